/*
 * Receives the URL that comes out of following an ad click's redirects and opens it through
 * IntentLauncher, using the web view's context.
 */
package jp.ralravex.smaad.adnetwork.medium.wall;

import jp.ralravex.smaad.core.StringCallback;
import jp.ralravex.smaad.util.intent.IntentLauncher;

class OpenUrlCallback implements StringCallback {
	final WallWebViewClient webViewClient;

	OpenUrlCallback(WallWebViewClient webViewClient) {
		super();
		this.webViewClient = webViewClient;
	}

	@Override
	public void onValue(String url) {
		IntentLauncher.openUrl(webViewClient.webView.getContext(), url);
	}
}
