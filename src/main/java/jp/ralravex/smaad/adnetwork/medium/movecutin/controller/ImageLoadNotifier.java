package jp.ralravex.smaad.adnetwork.medium.movecutin.controller;

import jp.ralravex.smaad.adnetwork.medium.movecutin.model3.MoveCutinAd;
import jp.ralravex.smaad.util.Log2;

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
                // Filled as title = ads id, imageUrl = rectangle image, linkUrl = landscape image,
                // thumbUrl = portrait image, iconUrl = zone ad type. An absent image leaves its
                // field unset.
                MoveCutinAd cutinAd = new MoveCutinAd();
                cutinAd.setTitle(callback.ad.getAdsId());
                if (null != callback.ad.getRectangleImage()) { cutinAd.setImageUrl(callback.ad.getRectangleImage().getUrl()); }
                if (null != callback.ad.getFullLandscapeImage()) { cutinAd.setLinkUrl(callback.ad.getFullLandscapeImage().getUrl()); }
                if (null != callback.ad.getFullPortraitImage()) { cutinAd.setThumbUrl(callback.ad.getFullPortraitImage().getUrl()); }
                cutinAd.setIconUrl(callback.controller.zoneData.getSettings().getAdType());
                callback.controller.listener.onCutinLoaded(cutinAd);
            } else {
                callback.controller.listener.onCutinFailed(callback.ad);
            }
        } catch(Exception e) {
            Log2.error(e);
        }
    }
}
