/*
 * Runnable posted by notifyNoAd. It calls the listener's onNoAd on the handler's thread and logs
 * any exception instead of letting it propagate.
 */
package jp.ralravex.smaad.adnetwork.medium.movecutin.slider;

import jp.ralravex.smaad.util.SdkLog;

class NoAdNotifier
implements Runnable {
    final AbstractAdView view;

    NoAdNotifier(AbstractAdView abstractAdView) {
        this.view = abstractAdView;
    }

    @Override
    public void run() {
        try {
            view.listener.onNoAd();
            return;
        }
        catch (Exception exception) {
            SdkLog.error(exception);
            return;
        }
    }
}
