/*
 * Runs on the controller's handler after an image load and reports the result to the listener. On
 * success it copies the ad's id, each available image URL and the zone's ad type into a new
 * MoveCutinAd for onCutinLoaded. On failure it passes the original AdInfo to onCutinFailed.
 * Listener exceptions are logged and not propagated.
 */
package jp.ralravex.smaad.adnetwork.medium.movecutin.controller;

import jp.ralravex.smaad.adnetwork.medium.movecutin.model3.MoveCutinAd;
import jp.ralravex.smaad.util.SdkLog;

class ImageLoadNotifier implements Runnable {
    final CutinImageCallback callback;
    final boolean success;

    ImageLoadNotifier(CutinImageCallback callback, boolean success) {
        this.callback = callback;
        this.success = success;
    }

    @Override
    public void run() {
        try {
            if (success) {
                // An absent image leaves its URL unset.
                MoveCutinAd cutinAd = new MoveCutinAd();
                cutinAd.setAdsId(callback.ad.getAdsId());
                if (null != callback.ad.getRectangleImage()) { cutinAd.setRectangleUrl(callback.ad.getRectangleImage().getUrl()); }
                if (null != callback.ad.getFullLandscapeImage()) { cutinAd.setLandscapeUrl(callback.ad.getFullLandscapeImage().getUrl()); }
                if (null != callback.ad.getFullPortraitImage()) { cutinAd.setPortraitUrl(callback.ad.getFullPortraitImage().getUrl()); }
                // This is the same zone setting that chose which image loadCutinImage fetched.
                cutinAd.setAdType(callback.controller.zoneData.getSettings().getAdType());
                callback.controller.listener.onCutinLoaded(cutinAd);
            } else {
                callback.controller.listener.onCutinFailed(callback.ad);
            }
        } catch(Exception e) {
            SdkLog.error(e);
        }
    }
}
