/*
 * Mirrors page-load progress onto the wall view's progress bar, if one is set, showing the bar
 * while progress is below 100 and hiding it at 100.
 */
package jp.ralravex.smaad.reward.medium.wall;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressChromeClient extends WebChromeClient {
    final WallWebView wallView;

    ProgressChromeClient(WallWebView wallView) {
        this.wallView = wallView;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (wallView.progressBar != null) {
            if (newProgress < 100 && wallView.progressBar.getVisibility() != View.VISIBLE) {
                wallView.progressBar.setVisibility(View.VISIBLE);
            }
            wallView.progressBar.setProgress(newProgress);
            // WallViewClient.onPageFinished also calls this method with 100, so the bar is hidden
            // when the page finishes.
            if (newProgress >= 100) {
                wallView.progressBar.setVisibility(View.GONE);
            }
        }
    }
}
