/*
 * Delayed run posted by RefreshTimer. It resets the elapsed time and runs the task only if its
 * token still matches, so a pause or a later schedule cancels it.
 */
package jp.ralravex.smaad.core;

class RefreshTask implements Runnable {

    final RefreshTimer timer;
    final long token;
    RefreshTask(RefreshTimer timer, long token) {
        this.timer = timer;
        this.token = token;
    }

    public void run() {
        if (token == timer.scheduleToken) {
            timer.elapsed = 0;
            if (timer.task != null) {
                timer.task.run();
            }
        }
    }
}
