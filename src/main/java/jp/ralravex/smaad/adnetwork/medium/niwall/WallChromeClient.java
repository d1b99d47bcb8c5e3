/*
 * Mirrors WebView load progress onto the wall view's optional progress bar, showing the bar while
 * a page loads and hiding it once loading completes.
 */
package jp.ralravex.smaad.adnetwork.medium.niwall;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * WallView による ChromeClient の実装です。
 * 
 */
class WallChromeClient extends WebChromeClient {

	/** WallView */
	final NiWallWebView wallView;

	/**
	 * コンストラクタです。
	 * 
	 * @param view
	 *            WallView
	 */
	WallChromeClient(NiWallWebView view) {
		wallView = view;
	}

	/**
	 * プログレス更新時の処理です。
	 * 
	 * @param view
	 *            WebView
	 * 
	 * @param progress
	 *            プログレス
	 */
	@Override
	public void onProgressChanged(WebView view, int progress) {
		super.onProgressChanged(view, progress);
		// Below 100 the bar is made visible before it is set; at 100 or more it is set and then
		// hidden. For example, 30 shows the bar at 30, and 100 sets 100 and hides it.
		if (wallView.progressBar != null) {
			if (progress < 100
					&& wallView.progressBar.getVisibility() != ProgressBar.VISIBLE) {
				wallView.progressBar.setVisibility(ProgressBar.VISIBLE);
			}
			wallView.progressBar.setProgress(progress);
			if (progress >= 100) {
				wallView.progressBar.setVisibility(ProgressBar.GONE);
			}
		}
	}
}
