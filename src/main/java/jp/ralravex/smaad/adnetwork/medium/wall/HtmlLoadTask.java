/*
 * Builds the wall page URL from the zone id and the fetched ads on a worker thread. It then posts
 * a LoadUrlTask to the handler, so only the loadUrl call runs on the handler's thread.
 */
package jp.ralravex.smaad.adnetwork.medium.wall;

import android.os.Handler;

import java.util.List;

import jp.ralravex.smaad.adnetwork.medium.wall.api.WallAdApi;

class HtmlLoadTask implements Runnable {
	final AdListCallback callback;
	final List ads;
	final Handler handler;

	HtmlLoadTask(AdListCallback callback, List adList, Handler handler) {
		super();
		this.callback = callback;
		ads = adList;
		this.handler = handler;
	}

	@Override
	public void run() {
		String url = WallAdApi.createPageUrl(callback.webView.getContext(), callback.webView.zoneId, ads);
		handler.post(new LoadUrlTask(this, url));
	}
}
