package jp.ralravex.smaad.adnetwork.medium.wall;

import jp.ralravex.smaad.core.StringCallback;
import jp.ralravex.smaad.util.intent.IntentLauncher;

/**
 * Opens the resolved click target through IntentLauncher, using the web view's context.
 */
class OpenUrlCallback implements StringCallback {
	final WallWebViewClient webViewClient;

	OpenUrlCallback(WallWebViewClient wallwebviewclient) {
		super();
		webViewClient = wallwebviewclient;
	}

	@Override
	public void onValue(String s) {
		IntentLauncher.openUrl(webViewClient.webView.getContext(), s);
	}
}
