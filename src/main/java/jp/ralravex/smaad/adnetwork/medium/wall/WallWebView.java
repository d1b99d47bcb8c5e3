/*
 * WebView that hosts the wall page. setup enables JavaScript and installs WallWebViewClient and
 * WallChromeClient. loadZone stores the zone id and starts the ad fetch, whose result later loads
 * the page. Those clients and callbacks read the package fields directly, and release closes the
 * click database and tears the view down.
 */
package jp.ralravex.smaad.adnetwork.medium.wall;

import android.app.ProgressDialog;
import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import jp.ralravex.smaad.adnetwork.medium.wall.api.WallAdApi;
import jp.ralravex.smaad.adnetwork.medium.wall.db.ClickLogDatabase;
import jp.ralravex.smaad.util.SdkLog;
import jp.ralravex.smaad.util.touch.DisplayUtils;

final class WallWebView extends WebView {
	WallEventListener listener;
	String zoneId;
	ProgressBar progressBar = null;
	private ProgressDialog progressDialog = null;
	/**
	 * Set by WallWebViewClient when a page starts, finishes or fails.
	 */
	boolean loading = true;
	/**
	 * Opened in the constructor; WallWebViewClient saves click records into it.
	 */
	ClickLogDatabase database = null;
	private WebViewClient webViewClient = new WallWebViewClient(this);
	WebChromeClient chromeClient = new WallChromeClient(this);

	public WallWebView(Context context) {
		super(context);
		if (database == null)
			database = new ClickLogDatabase(context);
	}

	public void setup() {
		setVerticalScrollbarOverlay(true);
		getSettings().setJavaScriptEnabled(true);
		getSettings().setBuiltInZoomControls(false);
		setWebViewClient(webViewClient);
		setWebChromeClient(chromeClient);
	}

	public void setProgressBar(ProgressBar bar) {
		progressBar = bar;
	}

	public void loadZone(String zoneId) {
		// The zone id has to be stored before the fetch, because HtmlLoadTask and click handling
		// read it from this field.
		this.zoneId = zoneId;
		WallAdApi.loadAds(getContext(), zoneId, new AdListCallback(this));
	}

	public void setListener(WallEventListener listener) {
		this.listener = listener;
	}

	public void release() {
		// Each teardown stage has its own try, so a failure in one stage still lets the later
		// ones, including destroy, run.
		try {
			database.close();
		} catch (Exception e) {
			SdkLog.error(e);
		}
		try {
			DisplayUtils.removeFromParent(this);
			removeAllViews();
			destroyDrawingCache();
			setWebViewClient(null);
			setWebChromeClient(null);
		} catch (Exception e) {
			SdkLog.error(e);
		}
		try {
			destroy();
		} catch (Exception e) {
			SdkLog.error(e);
		}
	}
}
