/*
 * Hosts the ad wall in a WebView. loadWall stores the zone id and asks NiwallApi for the zone, and
 * WallViewCallback later builds the hit URL off the UI thread and loads it here. The two clients
 * created with the view drive the loading flag, the progress bar, link handling and the listener
 * callbacks. They share this view's zoneId, eventListener and database. Call initSettings before
 * loadWall so the clients are installed, and call release once when done.
 */
package jp.ralravex.smaad.adnetwork.medium.niwall;

import android.app.ProgressDialog;
import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import jp.ralravex.smaad.adnetwork.medium.niwall.api.NiwallApi;
import jp.ralravex.smaad.adnetwork.medium.niwall.database.ClickLogDatabase;
import jp.ralravex.smaad.util.SdkLog;
import jp.ralravex.smaad.util.touch.DisplayUtils;

/**
 * SMAD 内での niWall の表示を行う WebView の実装です。
 * 
 */
final class NiWallWebView extends WebView {
	/** zoneId */
	String zoneId;

	/** イベントリスナ */
	WallEventListener eventListener;

	/** プログレスバー */
	ProgressBar progressBar = null;

	/** プログレスダイアログ */
	private ProgressDialog progressDialog = null;

	/** 読み込み中フラグ */
	boolean loading = true;

	/** click log database */
	ClickLogDatabase database = null;
	
	/**
	 * Created with the view but installed only by initSettings; until then, links and errors are
	 * not intercepted.
	 */
	private WebViewClient webViewClient = new WallWebViewClient(this);
	
	WebChromeClient chromeClient = new WallChromeClient(this);

	/**
	 * コンストラクタです。
	 * 
	 * @param context
	 *            Context
	 */
	public NiWallWebView(Context context) {
		super(context);
		if (database == null) {
			database = new ClickLogDatabase(context);
		}
	}

	/**
	 * WebView の初期化を行う。
	 */
	public void initSettings() {
		setVerticalScrollbarOverlay(true);

		// 有効にしないと広告が機能しない
		getSettings().setJavaScriptEnabled(true);
		// ズームコントロールを提供しない
		getSettings().setBuiltInZoomControls(false);

		setWebViewClient(webViewClient);
		setWebChromeClient(chromeClient);
	}

	/**
	 * プログレスバーを設定する。
	 * 
	 * @param progressBar
	 *            プログレスバーの実装
	 */
	public void setProgressBar(ProgressBar progressBar) {
		this.progressBar = progressBar;
	}

	/**
	 * wall を表示する。
	 * 
	 * @param zoneId
	 *            zone id
	 */
	public void loadWall(String zoneId) {
		// Stored before the request because the URL builder and the click handler read zoneId from
		// this view.
		this.zoneId = zoneId;
		NiwallApi.requestZone(getContext(), zoneId,
				new WallViewCallback(this));
	}

	/**
	 * イベントリスナを設定する。
	 * 
	 * @param listener
	 *            イベントリスナ
	 */
	public void setListener(WallEventListener listener) {
		eventListener = listener;
	}

	/**
	 * リソースを解放する。
	 */
	public void release() {
		// Each cleanup step has its own try, so a failure closing the database or detaching the
		// view still lets destroy run last.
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
