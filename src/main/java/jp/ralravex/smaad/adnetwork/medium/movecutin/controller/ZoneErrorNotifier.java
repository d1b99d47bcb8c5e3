/*
 * Posted by CutinZoneLoader after a failed fetch or unusable data; it calls onZoneError and logs
 * any exception.
 */
package jp.ralravex.smaad.adnetwork.medium.movecutin.controller;

import jp.ralravex.smaad.util.SdkLog;

class ZoneErrorNotifier implements Runnable {
    final CutinZoneLoader loader;

    ZoneErrorNotifier(CutinZoneLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        try {
            loader.listener.onZoneError();
        } catch (Exception e) {
            SdkLog.error(e);
        }
    }
}
