/*
 * Abstract time-based cache of ad lists keyed by string; subclasses supply the request URL, the
 * parser and the cache lifetime. load queues a waiter, then either answers from a fresh entry
 * after a short delay or starts one background fetch per key. finishLoad later hands the entry to
 * every waiter for that key on its own handler: as success when ads are present, as failure
 * otherwise.
 */
package jp.ralravex.smaad.core.cache;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jp.ralravex.smaad.util.text.TextResource;

public abstract class AdCache {

    Map entries = Collections.synchronizedMap(new HashMap());

    public List getCachedAds(String key) {
        CacheEntry entry = (CacheEntry) entries.get(key);
        return entry == null ? null : entry.ads;
    }

    private final List waiters = new ArrayList();

    public void load(Context context, String key, Object extras, LoadCallback callback) {
        Listener listener = new Listener();
        listener.key = key;
        listener.handler = new Handler();
        listener.callback = callback;
        // The waiter is queued before the entry is checked, so a fetch that finishes right
        // afterwards still finds it.
        synchronized (waiters) {
            waiters.add(listener);
        }
        CacheEntry entry = (CacheEntry) entries.get(key);
        if (entry == null) {
            entry = new CacheEntry();
            entries.put(key, entry);
        }
        // A new entry has timestamp 0, which makes it stale and starts a fetch.
        if ((System.currentTimeMillis() - entry.timestamp) < getCacheDuration()) {
            // cached
            listener.handler
                    .postDelayed(new FinishLoadTask(this, listener), 10L);
        } else if (!entry.loading) {
            entry.loading = true;
            Thread t = new Thread(new AdFetchTask(this, context, extras, listener));
            t.setPriority(Thread.MIN_PRIORITY);
            t.start();
        }
    }

    final void finishLoad(String key) {
        synchronized (waiters) {
            CacheEntry entry = (CacheEntry) entries.get(key);
            for (Iterator i = waiters.iterator(); i.hasNext(); ) {
                Listener listener = (Listener) i.next();
                if (key.equals(listener.key)) {
                    i.remove();
                    if (listener.callback != null) {
                        if (entry != null && entry.ads != null) {
                            listener.handler.post(new SuccessTask(this, listener, entry));
                        } else {
                            listener.handler.post(new FailTask(this, listener));
                        }
                    }
                }
            }
            if (entry != null) {
                entry.loading = false;
            }
        }
    }

    protected abstract Uri buildUrl(Context context, Object extras);

    protected abstract List parseAds(String key, TextResource resource);

    protected abstract long getCacheDuration();
}
