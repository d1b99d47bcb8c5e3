/*
 * Runs on the waiter's handler thread and passes the entry's ad list to its callback, reading the
 * list at run time.
 */
package jp.ralravex.smaad.core.cache;

class SuccessTask implements Runnable {

    SuccessTask(AdCache cache, Listener listener, CacheEntry entry) {
        this.cache = cache;
        this.listener = listener;
        this.entry = entry;
    }

    final AdCache cache;

    final Listener listener;

    final CacheEntry entry;

    public void run() {
        listener.callback.onSuccess(entry.ads);
    }
}
