/*
 * Receives the zone fetch result for a NiWallWebView. An error goes to the view's listener as
 * onFetchError, and success starts building the hit URL.
 */
package jp.ralravex.smaad.adnetwork.medium.niwall;

import android.os.Handler;

import java.util.List;

import jp.ralravex.smaad.core.cache.LoadCallback;

/**
 * 広告リスト取得の結果を受け取るコールバックです。
 * 
 */
class WallViewCallback implements LoadCallback {
	/** WebView */
	final NiWallWebView view;

	/**
	 * コンストラクタです。
	 * 
	 * @param view
	 *            WebView
	 */
	WallViewCallback(NiWallWebView view) {
		this.view = view;
	}

	/**
	 * エラー時の処理をする。
	 */
	@Override
	public void onError() {
		if (view.eventListener != null) {
			view.eventListener.onFetchError();
		}
	}

	/**
	 * 成功時の処理をする。
	 * 
	 * @param ads
	 *            取得した広告リスト
	 */
	@Override
	@SuppressWarnings("rawtypes")
	public void onSuccess(List ads) {
		// WebView へのアドレスを別スレッドで生成
		Handler handler = new Handler();
		// new Handler() binds to the calling thread's Looper, so LoadUrlTask posts loadUrl back to
		// this thread; it must have a Looper.
		new Thread(new UrlBuildTask(this, ads, handler)).start();
	}
}
