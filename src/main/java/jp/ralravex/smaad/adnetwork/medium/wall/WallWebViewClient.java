/*
 * Handles navigation inside the wall web view. Page start, finish and error update the view's
 * loading flag, and finish also pushes progress to 100 so the bar hides. shouldOverrideUrlLoading
 * routes each URL by scheme and content. mailto and tel go to external apps, and the close and
 * refresh markers act on the wall. Pages on the wall host, or on hosts other than the click host,
 * load normally. Click-host URLs with an adid count as ad clicks: they are logged when eligible
 * and opened through redirect following.
 */
package jp.ralravex.smaad.adnetwork.medium.wall;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;

import jp.ralravex.smaad.adnetwork.medium.wall.api.WallAdApi;
import jp.ralravex.smaad.adnetwork.medium.wall.db.entity.ConversionRecord;
import jp.ralravex.smaad.adnetwork.medium.wall.model.WallRecord;
import jp.ralravex.smaad.core.AdRequestSender;
import jp.ralravex.smaad.core.StringCallback;
import jp.ralravex.smaad.util.IntParser;
import jp.ralravex.smaad.util.SdkLog;
import jp.ralravex.smaad.util.StringUtil;
import jp.ralravex.smaad.util.http.UrlUtil;
import jp.ralravex.smaad.util.intent.IntentLauncher;

class WallWebViewClient extends WebViewClient {
	final WallWebView webView;

	WallWebViewClient(WallWebView webView) {
		super();
		this.webView = webView;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		webView.loading = false;
		// Pushes 100 so the bar ends full and hidden even when the last reported progress was
		// lower.
		webView.chromeClient.onProgressChanged(view, 100);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap icon) {
		super.onPageStarted(view, url, icon);
		webView.loading = true;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		SdkLog.debug("failed to load wall ad page.");
		webView.loading = false;
		// Page load failures reach onError; ad list fetch failures go to onFetchError instead.
		if (webView.listener != null)
			webView.listener.onError();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true stops the web view from loading the URL itself, and every branch that
		// acts on the URL keeps it true.
		boolean handled = true;
		// Empty URLs and javascript: URLs are left to the web view.
		if (StringUtil.isEmpty(url)) {
			handled = false;
		} else if (url.startsWith("javascript:")) {
			handled = false;
		} else if (url.startsWith("mailto:")) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
			IntentLauncher.startActivitySafely(webView.getContext(), intent);
		} else if (url.startsWith("tel:")) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_DIAL, uri);
			IntentLauncher.startActivitySafely(webView.getContext(), intent);
		} else if (url.contains("closeMoreApps")) {
			if (webView.listener != null)
				webView.listener.onClose();
		} else if (url.contains("refreshMoreApps")) {
			webView.reload();
		} else {
			String host = UrlUtil.getHostPath(url);
			String basehost = UrlUtil.getHostPath(AdRequestSender.getWallBaseUrl());
			// For example, a link on the wall's own base host, or one to any host other than the
			// click host, gets default handling. Only click-host URLs outside the wall base are
			// treated as ad clicks.
			if (host.startsWith(basehost)
					|| !UrlUtil.isSameHost(url, AdRequestSender.getClickUrl())) {
				handled = super.shouldOverrideUrlLoading(view, url);
			} else {
				// Ad click: log it for not yet installed apps so the conversion can be reported later
				Uri uri = Uri.parse(url);
				String adid = uri.getQueryParameter("adid");
				// A click URL without adid is loaded by the web view itself.
				if (StringUtil.isEmpty(adid)) {
					handled = false;
				} else {
					WallRecord record = WallAdApi.findAd(webView.zoneId, adid);
					// A record is logged only for a known ad whose package is not installed and
					// whose sdk is "0". Other ads still open but leave no record.
					if (record != null && !WallAdApi.isInstalled(webView.getContext(), record.packageName) && "0".equals(record.sdk)) {
						Date now = new Date();
						SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
						// The token is "moreApps-", the zone id, a dash, the timestamp, a dash,
						// then six random decimal digits appended by the loop.
						String token = "moreApps-" + webView.zoneId + "-" + sdf.format(now) + "-";
						SecureRandom random = new SecureRandom();
						for (int i = 0; i < 6; i++) {
							token = token + Integer.toString(random.nextInt(10));
						}
						// The same token goes into the click URL and the record, tying a later
						// conversion to this click. "&" is correct because the URL already has a
						// query, since adid came from it.
						url = url + "&u=" + token;
						ConversionRecord conversion = new ConversionRecord();
						conversion.setPackageName(record.packageName);
						conversion.setZoneId(webView.zoneId);
						conversion.setAdId(IntParser.parseInt(adid));
						conversion.setStatus(1);
						// Type 2 when price parses to a positive number, otherwise 1.
						int convType = 1;
						if (IntParser.parseInt(record.price) > 0)
							convType = 2;
						conversion.setType(convType);
						// Click time in milliseconds; SMWallService later formats this same value
						// into the click parameter of the conversion request.
						conversion.setClickLog(now.getTime());
						conversion.setToken(token);
						// The record is saved before the redirect is followed, so it exists even
						// if opening the URL fails.
						webView.database.saveRecord(conversion);
					}
					// Every click with an adid is opened, whether or not a record was saved; the
					// URL carries the u token only when one was.
					StringCallback callback = new OpenUrlCallback(this);
					// followRedirect resolves the click URL, and OpenUrlCallback opens the result
					// through IntentLauncher instead of inside the wall.
					AdRequestSender.followRedirect(webView.getContext(),
							url, callback);
				}
			}
		}
		return handled;
	}
}
