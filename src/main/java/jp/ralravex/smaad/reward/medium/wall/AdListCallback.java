/*
 * Receives the result of the offer load started by WallWebView.loadAd. A failure is reported to
 * the view's listener, if one is set, and a success hands the list to AdListTask on a new thread.
 */
package jp.ralravex.smaad.reward.medium.wall;

import android.os.Handler;

import java.util.HashMap;
import java.util.List;

import jp.ralravex.smaad.core.cache.LoadCallback;

class AdListCallback implements LoadCallback {
    final WallWebView wallView;
    final HashMap params;

    AdListCallback(WallWebView wallView, HashMap params) {
        this.wallView = wallView;
        this.params = params;
    }

    @Override
    public void onError() {
        if (wallView.listener != null) {
            wallView.listener.onLoadFailed();
        }
    }

    @Override
    public void onSuccess(List ads) {
        // Bound to the calling thread's looper, so the page load that AdListTask posts runs back
        // on this thread.
        Handler handler = new Handler();
        new Thread(new AdListTask(this, ads, handler)).start();
    }

}
