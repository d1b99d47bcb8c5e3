/*
 * A WebView that shows the reward wall page for one zone and user. The configure method enables
 * JavaScript and installs WallViewClient and ProgressChromeClient. The loadAd method stores the
 * zone and user and starts the asynchronous offer load, which ends with the page URL being loaded.
 * The click database created in the constructor is shared with WallViewClient, and release closes
 * it before detaching and destroying the view.
 */
package jp.ralravex.smaad.reward.medium.wall;

import android.app.ProgressDialog;
import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import java.util.HashMap;

import jp.ralravex.smaad.reward.medium.wall.db.ClickStatusDatabase;
import jp.ralravex.smaad.reward.medium.wall.api.OfferFacade;
import jp.ralravex.smaad.util.SdkLog;
import jp.ralravex.smaad.util.touch.DisplayUtils;

final class WallWebView extends WebView {
    ProgressBar progressBar = null;
    String user = null;
    private ProgressDialog progressDialog = null;
    String zoneId;
    /**
     * Starts as true, and WallViewClient updates it on page start, page finish and error.
     */
    boolean loading = true;
    ClickStatusDatabase database = null;

    private WebViewClient webViewClient = new WallViewClient(this);
    WebChromeClient chromeClient = new ProgressChromeClient(this);
    WallListener listener;

    public WallWebView(Context context) {
        super(context);
        if (database == null) {
            database = new ClickStatusDatabase(context);
        }
    }

    public void configure() {
        this.setVerticalScrollbarOverlay(true);
        this.getSettings().setJavaScriptEnabled(true);
        this.getSettings().setBuiltInZoomControls(false);
        // Without these two clients, the link handling, click recording and progress updates do
        // not happen.
        this.setWebViewClient(webViewClient);
        this.setWebChromeClient(chromeClient);
    }

    public void setProgressBar(ProgressBar v) {
        this.progressBar = v;
    }

    /**
     * Offers load asynchronously. The page URL is built and loaded only after the offer list
     * arrives through AdListCallback, with params passed along as extra request parameters.
     */
    public void loadAd(String zoneId, String user, HashMap params) {
        // Set before the load starts, because AdListTask and WallViewClient read these fields
        // later.
        this.zoneId = zoneId;
        this.user = user;
        OfferFacade.loadOffers(getContext(), zoneId, new AdListCallback(this, params));
    }

    public void setListener(WallListener listener) {
        this.listener = listener;
    }

    public void release() {
        try {
            database.close();
        } catch (Exception e) {
            SdkLog.error(e);
        }

        // Each teardown stage has its own try block, so a failure in one stage still lets the
        // later stages run.
        try {
            DisplayUtils.removeFromParent(this);
            this.removeAllViews();
            this.destroyDrawingCache();
            this.setWebViewClient(null);
            this.setWebChromeClient(null);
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
