/*
 * Delivers a zone response to onZoneReady on the loader's handler thread and logs any listener
 * exception. The zone is the one captured when the notifier was posted.
 */
package jp.ralravex.smaad.adnetwork.medium.movecutin.controller;

import jp.ralravex.smaad.adnetwork.medium.movecutin.model.AdResponse;
import jp.ralravex.smaad.util.SdkLog;

class ZoneReadyNotifier implements Runnable {
    final CutinZoneLoader loader;
    final AdResponse zone;

    ZoneReadyNotifier(CutinZoneLoader loader, AdResponse zone) {
        this.loader = loader;
        this.zone = zone;
    }

    @Override
    public void run() {
        try {
            loader.listener.onZoneReady(zone);
        } catch(Exception e) {
            SdkLog.error(e);
        }
    }
}
