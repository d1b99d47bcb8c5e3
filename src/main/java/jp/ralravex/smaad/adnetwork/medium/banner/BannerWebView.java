/*
 * A WebView that renders one banner ad and holds the state its client reads: the owning banner
 * view, the listener, a loadFailed flag and a timing log. loadAd builds the request on a
 * background thread and loads it back on the thread that called loadAd. pause, resume and destroy
 * wrap the platform lifecycle calls and log any exception instead of throwing it.
 */
package jp.ralravex.smaad.adnetwork.medium.banner;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import jp.ralravex.smaad.util.SdkLog;
import jp.ralravex.smaad.util.TaskCounter;
import jp.ralravex.smaad.util.touch.DisplayUtils;

final class BannerWebView extends WebView {

    private WebViewClient client;

    public BannerWebView(Context context, SMBannerView bannerView) {
        super(context);
        client = new BannerWebClient(this);
        this.bannerView = bannerView;
        setupWebView();
    }

    private String zoneId = null;

    SMBannerView bannerView = null;

    BannerListener listener = null;

    boolean loadFailed = false;

    TaskCounter log = new TaskCounter();

    private void setupWebView() {
        clearCache(true);
        setHorizontalScrollBarEnabled(false);
        setHorizontalScrollbarOverlay(true);
        setVerticalScrollBarEnabled(false);
        setVerticalScrollbarOverlay(true);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setUseWideViewPort(true);
        getSettings().setSupportZoom(false);
        setWebViewClient(client);
    }

    public void pauseWebView() {
        try {
            stopLoading();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                this.onPause();
            } else {
                try {
                    // Below Honeycomb, onPause is reached by reflection, and a failure is only
                    // logged.
                    WebView.class.getMethod("onPause").invoke(this);
                } catch (Exception e) {
                    SdkLog.error(e);
                }
            }
        } catch (Exception e) {
            SdkLog.error(e);
        }
    }

    public void loadAd(String zoneId) {
        // Reset before each load so that an error from an earlier attempt does not hide the new
        // banner.
        loadFailed = false;
        this.zoneId = zoneId;
        // Created on the calling thread, so it binds to that thread's looper; ZoneLoadTask posts
        // the URL load back through it, so loadAd needs a thread that has a looper.
        Handler handler = new Handler();
        new Thread(new ZoneLoadTask(this, zoneId, handler)).start();
    }

    public void setListener(BannerListener listener) {
        this.listener = listener;
    }

    public void resumeWebView() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                this.onResume();
            } else {
                try {
                    WebView.class.getMethod("onResume").invoke(this);
                } catch (Exception e) {
                    SdkLog.error(e);
                }
            }
        } catch (Exception e) {
            SdkLog.error(e);
        }
    }

    public void destroyWebView() {
        try {
            DisplayUtils.removeFromParent(this);
            this.removeAllViews();
            destroyDrawingCache();
            // The clients are detached before destroy so that no page callbacks reach the banner
            // afterwards.
            setWebViewClient(null);
            setWebChromeClient(null);
        } catch (Exception e) {
            SdkLog.error(e);
        }
        try {
            this.destroy();
        } catch (Exception e) {
            SdkLog.error(e);
        }
    }
}
