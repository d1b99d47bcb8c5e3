package jp.ralravex.smaad.adnetwork.medium.wall;

import android.os.Handler;

import java.util.List;

import jp.ralravex.smaad.adnetwork.medium.wall.api.WallAdApi;

class HtmlLoadTask implements Runnable {
	final AdListCallback callback;
	final List ads;
	final Handler handler;

	HtmlLoadTask(AdListCallback adlistcallback, List adList, Handler handler1) {
		super();
		callback = adlistcallback;
		ads = adList;
		handler = handler1;
	}

	@Override
	public void run() {
		String str = WallAdApi.createPageUrl(callback.webView.getContext(), callback.webView.zoneId, ads);
		handler.post(new LoadUrlTask(this, str));
	}
}
