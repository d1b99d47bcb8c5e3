/*
 * Drives the animation of SmoothProgressBar through two messages: 1 sets a new target and starts
 * stepping, and 2 raises the bar by one and reschedules itself. All state lives in the bar's
 * targetProgress, stepDelay and animating fields.
 */
package jp.ralravex.smaad.adnetwork.medium.wall;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ProgressHandler extends Handler {
	final SmoothProgressBar bar;

	ProgressHandler(SmoothProgressBar bar) {
		super();
		this.bar = bar;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		// new target progress
		case 1:
			bar.targetProgress = message.arg1;
			int progress = bar.getProgress();
			if (bar.targetProgress > progress) {
				// Spreads the climb over about 150 ms. From 20 to 50 this gives ceil(150/30) = 5
				// ms per step, and a gap over 150 hits the 1 ms floor.
				bar.stepDelay = (int) Math.max(1.0D, Math.ceil(150D
						/ (double) (bar.targetProgress - progress)));
				// animating keeps one step chain alive; a new target only changes the delay that
				// the running chain picks up.
				if (!bar.animating) {
					bar.animating = true;
					bar.handler.sendEmptyMessageDelayed(2, bar.stepDelay);
				}
			}
			break;
		// one animation step
		case 2:
			// Stepping stops while the bar is hidden, for example after WallChromeClient set it to
			// GONE at 100.
			if (bar.getVisibility() != View.VISIBLE) {
				bar.animating = false;
			} else {
				int i = bar.getProgress();
				if (i < bar.targetProgress) {
					int j = Math.min(i + 1, bar.targetProgress);
					bar.applyProgress(j);
					if (j >= bar.targetProgress) {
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
