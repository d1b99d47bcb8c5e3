/*
 * Public FrameLayout that hosts a banner ad. Construction creates the web view and its internal
 * listener. loadAd first fetches the advertising ID and passes the zone to AdIdCallback, and the
 * web view joins this layout only after its first successful load. pause, resume and close forward
 * to the web view.
 */
package jp.ralravex.smaad.adnetwork.medium.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import jp.ralravex.smaad.core.AdRequestSender;
import jp.ralravex.smaad.util.SdkLog;
import jp.ralravex.smaad.util.SAINoProguard;
import jp.ralravex.smaad.util.StringUtil;
import jp.ralravex.smaad.util.touch.DisplayUtils;

public final class SMBannerView extends FrameLayout implements SAINoProguard {

    /**
     * Requested banner size, 320x48 dp converted to pixels; InternalListener scales it down when
     * the view is narrower.
     */
    int defaultWidth = DisplayUtils.dpToPx(getContext(), 320);

    int defaultHeight = DisplayUtils.dpToPx(getContext(), 48);

    public SMBannerView(Context context) {
        super(context);
        init(context);
    }

    public SMBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        if (attrs != null) {
            // When the view is built from XML, the zone_id attribute in this namespace starts a
            // load at once; without it, the view stays empty until loadAd is called.
            String zoneId = attrs.getAttributeValue("http://schemas.android.com/apk/lib/jp.ralravex",
                    "zone_id");
            if (!StringUtil.isEmpty(zoneId)) {
                loadAd(zoneId);
                return;
            }
        }
        SdkLog.debug("not found zone_id.");
    }

    BannerListener listener = null;

    BannerWebView webView = null;

    /**
     * Creates the web view before any loadAd, because AdIdCallback calls into it.
     */
    private void init(Context context) {
        webView = new BannerWebView(context, this);
        webView.setListener(new InternalListener(this));
    }

    public void close() {
        if (webView != null) {
            webView.destroyWebView();
        }
    }

    public void loadAd(String zoneId) {
        AdRequestSender.fetchAdvertisingId(getContext(), new AdIdCallback(this, zoneId));
    }

    public void pause() {
        if (webView != null) {
            webView.pauseWebView();
        }
    }

    public void resume() {
        if (webView != null) {
            webView.resumeWebView();
        }
    }

    public void setListener(BannerListener listener) {
        this.listener = listener;
    }
}
