/*
 * Background fetch for AdCache. It asks the subclass for the request URI, logs it on a
 * TaskCounter, and runs a FetchTask on this thread with the SDK headers. FetchCallback then parses
 * the response and wakes the waiters for the listener's key.
 */
package jp.ralravex.smaad.core.cache;

import android.content.Context;
import android.net.Uri;

import jp.ralravex.smaad.core.AdRequestSender;
import jp.ralravex.smaad.util.TaskCounter;
import jp.ralravex.smaad.util.http.FetchTask;

class AdFetchTask implements Runnable {

    AdFetchTask(AdCache cache, Context context, Object extras, Listener listener) {
        this.cache = cache;
        this.context = context;
        this.extras = extras;
        this.listener = listener;
    }

    final AdCache cache;

    final Context context;

    final Object extras;

    final Listener listener;

    public void run() {
        TaskCounter log = new TaskCounter(false);
        Uri uri = cache.buildUrl(context, extras);
        log.mark(uri.toString());
        FetchTask task = new FetchTask(uri.toString(),
                AdRequestSender.getHeaders(context), new FetchCallback(this, log));
        task.run();
    }
}
