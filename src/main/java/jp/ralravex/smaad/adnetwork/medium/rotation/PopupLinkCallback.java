/*
 * Opens the URL resolved from a click redirect that started in a popup window, using the popup's
 * context.
 */
package jp.ralravex.smaad.adnetwork.medium.rotation;

import jp.ralravex.smaad.core.StringCallback;
import jp.ralravex.smaad.util.intent.IntentLauncher;

class PopupLinkCallback implements StringCallback
{
	@Override
	public void onValue(String url)
	{
		IntentLauncher.openUrl(webView.getContext(), url);
	}

	final PopupWebView webView;

	PopupLinkCallback(PopupWebView webView)
	{
		this.webView = webView;
	}
}
