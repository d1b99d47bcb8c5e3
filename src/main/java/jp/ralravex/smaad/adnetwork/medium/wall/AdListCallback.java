/*
 * Receives the result of the ad list fetch started by WallWebView.loadZone. Errors go to the
 * view's listener as onFetchError. On success the page URL is built on a new thread and then
 * loaded through a Handler bound to the calling thread.
 */
package jp.ralravex.smaad.adnetwork.medium.wall;

import android.os.Handler;

import java.util.List;

import jp.ralravex.smaad.core.cache.LoadCallback;

class AdListCallback implements LoadCallback {
	final WallWebView webView;

	AdListCallback(WallWebView webView) {
		super();
		this.webView = webView;
	}

	@Override
	public void onError() {
		if (webView.listener != null) {
			webView.listener.onFetchError();
		}
	}

	@Override
	public void onSuccess(List adList) {
		Handler handler = new Handler();
		HtmlLoadTask task = new HtmlLoadTask(this, adList, handler);
		(new Thread(task)).start();
	}
}
