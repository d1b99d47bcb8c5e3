/*
 * Posted to a waiter's handler to report that its key has no ads.
 */
package jp.ralravex.smaad.core.cache;

class FailTask implements Runnable {

    FailTask(AdCache cache, Listener listener) {
        this.cache = cache;
        this.listener = listener;
    }

    final AdCache cache;

    final Listener listener;

    public void run() {
        listener.callback.onError();
    }
}
