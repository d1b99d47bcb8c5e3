/*
 * Runs on the worker thread that ImpressionTracker starts. It builds the impression URI for the
 * zone and ad, then fetches it with the SDK's request headers by calling FetchTask.run directly on
 * this thread, reporting through ImpressionCallback with a fresh counter.
 */
package jp.ralravex.smaad.core;

import android.content.Context;
import android.net.Uri;

import jp.ralravex.smaad.util.TaskCounter;
import jp.ralravex.smaad.util.http.FetchTask;

final class ImpressionTask implements Runnable {

    ImpressionTask(Context context, String zoneId, String adId) {
        this.context = context;
        this.zoneId = zoneId;
        this.adId = adId;
    }

    final Context context;

    final String zoneId;

    final String adId;

    public void run() {
        Uri uri = ImpressionTracker.buildImpressionUri(context, zoneId, adId);
        TaskCounter counter = new TaskCounter();
        new FetchTask(uri.toString(), AdRequestSender.getHeaders(context), new ImpressionCallback(this,
                counter)).run();
    }
}
