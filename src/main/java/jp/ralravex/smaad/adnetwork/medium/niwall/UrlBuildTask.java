package jp.ralravex.smaad.adnetwork.medium.niwall;

import android.os.Handler;

import java.util.List;

import jp.ralravex.smaad.adnetwork.medium.niwall.api.NiwallApi;

/**
 * URL の生成タスクです。
 * 
 */
class UrlBuildTask implements Runnable {
	/** コールバック */
	final WallViewCallback parent;

	/** 広告リスト */
	final List ads;

	/** スレッドを生成したスレッドのハンドラ */
	final Handler handler;

	/**
	 * コンストラクタです。
	 * 
	 * @param parent
	 *            コールバック
	 * @param ads
	 *            広告リスト
	 * @param handler
	 *            ハンドラ
	 */
	UrlBuildTask(WallViewCallback parent, List ads, Handler handler) {
		this.parent = parent;
		this.ads = ads;
		this.handler = handler;
	}

	/**
	 * URL を生成し、読み込みをハンドラに送ります。
	 */
	public void run() {
		// zoneId is read when this runs, not when the task was made, so a later loadWall() before
		// this point changes the zone used.
		String url = NiwallApi.buildHitUrl(parent.view.getContext(),
				parent.view.zoneId, ads);
		// The URL is posted back so that loadUrl runs on the handler's thread instead of this
		// worker thread.
		handler.post(new LoadUrlTask(this, url));
	}
}
