/*
 * Background step of a banner load. It builds the banner request URI from the zone ID and a
 * tracking ID, then posts a LoadUrlTask to the handler, so the web view is touched only on that
 * handler's thread.
 */
package jp.ralravex.smaad.adnetwork.medium.banner;

import android.net.Uri;
import android.os.Handler;

import jp.ralravex.smaad.core.AdRequestSender;
import jp.ralravex.smaad.core.ProductType;
import jp.ralravex.smaad.util.TrackingIds;

class ZoneLoadTask implements Runnable {

    final BannerWebView webView;

    final String zoneId;

    final Handler handler;

    ZoneLoadTask(BannerWebView webView, String zoneId, Handler handler) {
        this.webView = webView;
        this.zoneId = zoneId;
        this.handler = handler;
    }

    public void run() {
        Uri uri = AdRequestSender.buildUri(webView.getContext(), ProductType.Media, true,
                AdRequestSender.getBannerPath(), new String[] {
                        "zoneid", zoneId
                }, new String[] {
                        "tmid",
                        TrackingIds.getTrackingId(webView.getContext(), true)
                });
        handler.post(new LoadUrlTask(this, uri));
    }
}
