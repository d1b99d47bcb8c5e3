/*
 * Delayed runnable that answers waiters from a still-fresh cache entry through finishLoad.
 */
package jp.ralravex.smaad.core.cache;

class FinishLoadTask implements Runnable {

    final AdCache cache;

    final Listener listener;

    FinishLoadTask(AdCache cache, Listener listener) {
        this.cache = cache;
        this.listener = listener;
    }

    public void run() {
        cache.finishLoad(listener.key);
    }
}
