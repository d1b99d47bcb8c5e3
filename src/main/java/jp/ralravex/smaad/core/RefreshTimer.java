/*
 * Runs a task once for each schedule call, after an interval in milliseconds, on the thread that
 * created the timer. It can pause and resume while keeping the time already spent. Each schedule
 * stamps a token into the posted RefreshTask. pause sets the token to 1, so the pending task finds
 * a mismatch and skips; resume then posts again for the remaining time.
 */
package jp.ralravex.smaad.core;

import android.os.Handler;

import jp.ralravex.smaad.util.IntParser;

public class RefreshTimer {

    private Handler handler;

    public RefreshTimer(Runnable task) {
        this.handler = new Handler();
        this.task = task;
    }

    Runnable task;

    public int interval = 0;

    // 1 marks the timer as paused; any other value identifies the pending run
    long scheduleToken = 0;

    private boolean running = false;

    private long runStart = 0;

    long elapsed = 0;

    /**
     * Zero or a negative value becomes 0, which schedule treats as disabled; positive values go
     * through IntParser.clamp with 30 and 120.
     */
    public static int clampInterval(int value) {
        if (value <= 0) {
            value = 0;
        } else {
            value = IntParser.clamp(value, 30, 120);
        }
        return value;
    }

    public void schedule() {
        synchronized (this) {
            if (this.interval > 0 && !isPaused()) {
                running = true;
                runStart = System.currentTimeMillis();
                scheduleToken = System.currentTimeMillis();
                long interval = this.interval;
                // After a pause, only the remainder is waited: an interval of 60000 with 20000
                // elapsed posts after 40000.
                if (elapsed > 0) {
                    interval = this.interval - elapsed;
                }
                if (interval < 0) {
                    interval = 1;
                }
                handler.postDelayed(new RefreshTask(this, scheduleToken), interval);
            }
        }
    }

    public void pause() {
        if (running) {
            synchronized (this) {
                scheduleToken = 1;
                if (runStart > 0) {
                    elapsed += System.currentTimeMillis() - runStart;
                    runStart = 0;
                }
            }
        }
    }

    public void resume() {
        if (running && isPaused()) {
            scheduleToken = 0;
            schedule();
        }
    }

    public boolean isPaused() {
        return scheduleToken == 1;
    }
}
