/*
 * Mirrors web view load progress onto the wall's progress bar, when one was set. The bar is shown
 * while progress is under 100 and hidden once it reaches 100.
 */
package jp.ralravex.smaad.adnetwork.medium.wall;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WallChromeClient extends WebChromeClient {
	final WallWebView webView;

	WallChromeClient(WallWebView webView) {
		super();
		this.webView = webView;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		if (webView.progressBar != null) {
			if (newProgress < 100
					&& webView.progressBar.getVisibility() != View.VISIBLE)
				webView.progressBar.setVisibility(View.VISIBLE);
			// At 100 this call sets full progress directly, just before the bar is hidden.
			webView.progressBar.setProgress(newProgress);
			if (newProgress >= 100)
				webView.progressBar.setVisibility(View.GONE);
		}
	}
}
