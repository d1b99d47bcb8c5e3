/*
 * Completes an AdCache fetch. It parses the response with the subclass, stores the list and a
 * fresh timestamp in the key's entry, then calls finishLoad. On error it logs and still calls
 * finishLoad, so the waiters are answered and the loading flag clears.
 */
package jp.ralravex.smaad.core.cache;

import java.util.List;

import jp.ralravex.smaad.util.SdkLog;
import jp.ralravex.smaad.util.TaskCounter;
import jp.ralravex.smaad.util.http.ResponseListener;
import jp.ralravex.smaad.util.text.TextResource;

class FetchCallback implements ResponseListener {

    final AdFetchTask task;

    final TaskCounter log;

    FetchCallback(AdFetchTask task, TaskCounter log) {
        this.task = task;
        this.log = log;
    }

    public void onResponse(TextResource resource) {
        log.mark("loadAdData");
        List list = task.cache.parseAds(task.listener.key, resource);
        // A null parse leaves the earlier ads and timestamp in place.
        if (list != null) {
            CacheEntry entry = (CacheEntry) task.cache.entries.get(task.listener.key);
            if (entry != null) {
                entry.ads = list;
                entry.timestamp = System.currentTimeMillis();
            }
        }
        log.mark("parseAdData");
        log.stop();
        task.cache.finishLoad(task.listener.key);
    }

    public void onError(Exception e) {
        SdkLog.error("failed to load ad data.", e);
        task.cache.finishLoad(task.listener.key);
    }
}
