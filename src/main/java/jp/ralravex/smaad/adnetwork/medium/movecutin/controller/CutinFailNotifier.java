/*
 * Posted to the controller's handler when an image view is detached, it tells the listener that
 * the ad failed; a listener exception is logged and not propagated.
 */
package jp.ralravex.smaad.adnetwork.medium.movecutin.controller;

import jp.ralravex.smaad.util.SdkLog;

class CutinFailNotifier implements Runnable {
    final CutinImageCallback callback;

    CutinFailNotifier(CutinImageCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            callback.controller.listener.onCutinFailed(callback.ad);
        } catch(Exception e) {
            SdkLog.error(e);
        }
    }
}
