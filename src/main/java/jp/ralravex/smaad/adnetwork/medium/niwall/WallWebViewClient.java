/*
 * Intercepts the wall page's load events and link clicks. It keeps the view's loading flag and
 * progress bar in step and passes page errors and close requests to the view's listener. Ad clicks
 * are routed through AdRequestSender.followRedirect, whose result goes to IntentLauncher.openUrl.
 * An ad click for an uninstalled offer whose sdk is "0" first gets a token and a saved click
 * record.
 */
package jp.ralravex.smaad.adnetwork.medium.niwall;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;

import jp.ralravex.smaad.adnetwork.medium.niwall.api.NiwallApi;
import jp.ralravex.smaad.adnetwork.medium.niwall.database.model.LogRecord;
import jp.ralravex.smaad.adnetwork.medium.niwall.offer.Offer;
import jp.ralravex.smaad.core.AdRequestSender;
import jp.ralravex.smaad.util.IntParser;
import jp.ralravex.smaad.util.SdkLog;
import jp.ralravex.smaad.util.StringUtil;
import jp.ralravex.smaad.util.intent.IntentLauncher;

/**
 * WebView 内で発生したイベントを捕捉する WebViewClient の実装です。
 * 
 */
class WallWebViewClient extends WebViewClient {
	/** WebView */
	final NiWallWebView wallView;

	/**
	 * コンストラクタです。
	 * 
	 * @param view
	 *            WebView
	 */
	WallWebViewClient(NiWallWebView view) {
		this.wallView = view;
	}

	/**
	 * ページ読み込み完了時の処理をします。
	 * 
	 * @param view
	 *            WebView
	 * 
	 * @param url
	 *            URL
	 */
	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		wallView.loading = false;
		// Forcing 100 hides the progress bar even when the WebView never reported full progress
		// itself.
		wallView.chromeClient.onProgressChanged(view, 100);
	}

	/**
	 * ページの読み込みを開始した時の処理をします。
	 * 
	 * @param view
	 *            WebView
	 * 
	 * @param url
	 *            URL
	 * 
	 * @param favicon
	 *            ファビコン
	 */
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		wallView.loading = true;
	}

	/**
	 * WebView でエラーを捕捉したときの処理をします。
	 * 
	 * @param view
	 *            WebView
	 * 
	 * @param errorCode
	 *            エラーコード
	 * 
	 * @param description
	 *            エラーの説明
	 * 
	 * @param failingUrl
	 *            失敗した URL
	 */
	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);

		SdkLog.error("failed to load wall ad page.");
		wallView.loading = false;
		if (wallView.eventListener != null) {
			wallView.eventListener.onPageError();
		}
	}

	// 別なアプリを起動するようにする
	// すべてのリンクがクリックされた際の処理を上書きする
	/**
	 * URL をロードします。
	 * 
	 * @param view
	 *            WebView
	 * 
	 * @param url
	 *            URL
	 * 
	 * @return WebView での読み込みを行わないなら true
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning false lets the WebView load the URL itself; returning true means the URL was
		// handled here.
		if (StringUtil.isEmpty(url)) {
			return false;
		}

		if (url.startsWith("mailto:")) {
			// メーラー起動
			IntentLauncher.startActivitySafely(wallView.getContext(),
					new Intent(Intent.ACTION_SENDTO, Uri.parse(url)));
			return true;
		}

		// 電話アプリ起動
		if (url.startsWith("tel:")) {
			IntentLauncher.startActivitySafely(wallView.getContext(),
					new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
			return true;
		}

		// closeWindow => 画面を閉じる
		if (url.contains("closeWindow")) {
			if (wallView.eventListener != null) {
				wallView.eventListener.onClose();
			}
			return true;
		}

		// refreshWindow => 画面をリフレッシュ
		if (url.contains("refreshWindow")) {
			wallView.reload();
			return true;
		}

		// aタグをクリックした時
		if (url.contains("redirectAd.php")) {
			// クリックされたアプリを取得
			String id = Uri.parse(url).getQueryParameter("adid");
			// Without an adid, the click is neither tracked nor redirected, and the WebView loads
			// it normally.
			if (StringUtil.isEmpty(id)) {
				return false;
			}
			Offer offer = NiwallApi.findOffer(wallView.zoneId, id);
			// Only an offer found for this zone, not yet installed, with sdk equal to "0" gets a
			// token and a record; any other ad link is still redirected below.
			if (offer != null
					&& !NiwallApi.isInstalled(wallView.getContext(),
							offer.packageId) && "0".equals(offer.sdk)) {
				// sdk参加でないなら、トークンを付加
				SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
				Date date = new Date();
				// The token is "niWall-", the zone id, a dash, a 14-digit yyyyMMddHHmmss timestamp
				// and a dash, followed by six SecureRandom decimal digits. With zone z1 it looks
				// like niWall-z1-<timestamp>-042917.
				String token = "niWall-" + wallView.zoneId + "-"
						+ format.format(date) + "-";
				SecureRandom r = new SecureRandom();
				for (int i = 0; i < 6; i++) {
					token += Integer.toString(r.nextInt(10));
				}
				// The URL already has a query, since adid was read from it, so the token is joined
				// with &.
				url += "&u=" + token;

				// クリックログの保存
				LogRecord record = new LogRecord();
				record.setPackageName(offer.packageId);
				record.setZoneId(wallView.zoneId);
				record.setAdId(IntParser.parseInt(id));
				record.setStatus(1);
				// Type is 2 when the parsed price is above zero and 1 otherwise; the click time
				// reuses the Date from the token.
				record.setType(IntParser.parseInt(offer.price) > 0 ? 2 : 1);
				record.setClickLog(date.getTime());
				record.setToken(token);
				wallView.database.saveRecord(record);
			}

			// リダイレクト処理実行
			AdRequestSender.followRedirect(wallView.getContext(),
					url,
					new ExternalUrlCallback(this));

			return true;
		}

		return super.shouldOverrideUrlLoading(view, url);
	}
}
