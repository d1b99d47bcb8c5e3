/*
 * Runs on the handler's thread, loading the ad URL into the web view and starting the timer that
 * onPageFinished marks.
 */
package jp.ralravex.smaad.adnetwork.medium.banner;

import android.net.Uri;

class LoadUrlTask implements Runnable {

    final ZoneLoadTask task;

    final Uri uri;

    LoadUrlTask(ZoneLoadTask task, Uri uri) {
        this.task = task;
        this.uri = uri;
    }

    public void run() {
        task.webView.loadUrl(uri.toString());
        task.webView.log.start();
    }
}
