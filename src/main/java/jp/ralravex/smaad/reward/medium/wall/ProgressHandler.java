/*
 * Drives SmoothProgressBar's animation on the handler's thread. A target message records the new
 * target and step delay, and starts the step loop only if none is running. Each step message adds
 * one to the bar's progress and schedules the next step until the target is reached or the bar is
 * hidden. Because the bar's animating flag allows only one chain of step messages, a newer target
 * is picked up by the chain already running.
 */
package jp.ralravex.smaad.reward.medium.wall;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ProgressHandler extends Handler {
    final SmoothProgressBar bar;

    ProgressHandler(SmoothProgressBar bar) {
        this.bar = bar;
    }

    // Message 1 sets a new target, message 2 advances the bar one step towards it
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            bar.targetProgress = msg.arg1;
            int progress = bar.getProgress();
            if (bar.targetProgress > progress) {
                // Spreads the climb over about 150 ms. From 20 to 50 the delay is ceil(150 / 30) =
                // 5 ms per step, and any gap over 150 clamps to 1 ms.
                bar.stepDelay = (int) Math.max(1, Math.ceil(150d / (bar.targetProgress - progress)));
                if (!bar.animating) {
                    bar.animating = true;
                    bar.handler.sendEmptyMessageDelayed(2, bar.stepDelay);
                }
            }
            break;
        case 2:
            // A hidden bar stops the loop, and the next target message starts it again.
            if (bar.getVisibility() != View.VISIBLE) {
                bar.animating = false;
            } else {
                progress = bar.getProgress();
                if (progress < bar.targetProgress) {
                    progress++;
                    progress = Math.min(progress, bar.targetProgress);
                    bar.setProgressDirect(progress);
                    if (progress >= bar.targetProgress) {
                        bar.animating = false;
                    } else {
                        bar.handler.sendEmptyMessageDelayed(2, bar.stepDelay);
                    }
                } else {
                    bar.animating = false;
                }
            }
            break;
        }
    }
}
