package jp.ralravex.smaad.adnetwork.medium.niwall;

import jp.ralravex.smaad.core.StringCallback;
import jp.ralravex.smaad.util.intent.IntentLauncher;

/**
 * 受け取った URL を起動するコールバックです。
 * 
 */
class ExternalUrlCallback implements StringCallback {
	/** クライアント */
	final WallWebViewClient client;

	/**
	 * コンストラクタです。
	 * 
	 * @param client
	 *            クライアント
	 */
	ExternalUrlCallback(WallWebViewClient client) {
		this.client = client;
	}

	/**
	 * 受け取った URL を開きます。
	 * 
	 * @param url
	 *            URL
	 */
	@Override
	public void onValue(String url) {
		// This opens the URL returned by the redirect request outside the wall WebView, using the
		// wall view's context.
		IntentLauncher.openUrl(client.wallView.getContext(), url);
	}
}
