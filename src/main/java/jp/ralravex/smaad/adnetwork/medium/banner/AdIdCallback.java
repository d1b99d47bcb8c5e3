/*
 * Holds a banner view and a zone id until a yes-or-no result arrives through onResult. A false
 * result reports a load failure through the banner's listener, and a true one starts the banner's
 * web view load for that zone.
 */
package jp.ralravex.smaad.adnetwork.medium.banner;

import jp.ralravex.smaad.core.BooleanCallback;
import jp.ralravex.smaad.util.SdkLog;

class AdIdCallback implements BooleanCallback {

    final SMBannerView bannerView;

    final String zoneId;
    AdIdCallback(SMBannerView bannerView, String zoneId) {
        this.bannerView = bannerView;
        this.zoneId = zoneId;
    }

    /**
     * A false result reports onLoadFailed, and the web view load never starts.
     */
    public void onResult(boolean enabled) {
        if (!enabled) {
            SdkLog.debug("failed to get advertising id");
            // The listener may be null; with none set, the failure is only logged.
            if (bannerView.listener != null) {
                bannerView.listener.onLoadFailed(bannerView);
            }
        } else {
            bannerView.webView.loadAd(zoneId);
        }
    }
}
