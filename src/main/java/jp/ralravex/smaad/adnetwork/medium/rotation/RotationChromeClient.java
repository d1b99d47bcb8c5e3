/*
 * Supplies a PopupWebView whenever the ad page asks for a new window, copying the listener and
 * parent so that taps there are reported for the same SMRotationView.
 */
package jp.ralravex.smaad.adnetwork.medium.rotation;

import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/*package*/class RotationChromeClient extends WebChromeClient
{
	final RotationWebView webView;

	RotationChromeClient(RotationWebView webView)
	{
		super();
		this.webView = webView;
	}

	@Override
	public boolean onCreateWindow(WebView view, boolean isDialog,
			boolean isUserGesture, Message resultMsg)
	{
		PopupWebView newView = new PopupWebView(webView.getContext());
		newView.listener = webView.listener;
		newView.parentView = webView.parentView;
		WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
		transport.setWebView(newView);
		// Sending the message hands the new view back to the WebView that asked for the window.
		resultMsg.sendToTarget();
		return true;
	}
}
