/*
 * Posted by CutinZoneLoader when the zone is disabled or the rate draw fails; it calls onNoZone
 * and logs any exception.
 */
package jp.ralravex.smaad.adnetwork.medium.movecutin.controller;

import jp.ralravex.smaad.util.SdkLog;

class NoZoneNotifier implements Runnable {
    final CutinZoneLoader loader;

    NoZoneNotifier(CutinZoneLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        try {
            loader.listener.onNoZone();
        } catch (Exception e) {
            SdkLog.error(e);
        }
    }
}
