/*
 * ProgressBar that climbs gradually. setProgress sends targets to its ProgressHandler, which
 * raises the real progress one step at a time through applyProgress, using the package fields as
 * shared state.
 */
package jp.ralravex.smaad.adnetwork.medium.wall;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ProgressBar;

final class SmoothProgressBar extends ProgressBar {
	public boolean smooth = true;
	int targetProgress = 0;
	int stepDelay = 0;
	boolean animating = false;
	Handler handler = new ProgressHandler(this);

	public SmoothProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Sets progress directly with no animation; ProgressHandler calls this for each step.
	 */
	public void applyProgress(int i) {
		super.setProgress(i);
	}

	// Values below 100 are animated step by step through the handler
	@Override
	public void setProgress(int i) {
		if (smooth && handler != null) {
			// 100 or more is applied at once, so a finished load shows a full bar right away.
			if (i >= 100) {
				applyProgress(i);
			} else {
				// A lower target first resets the bar to 0, because the handler only steps upward.
				if (getProgress() > i)
					applyProgress(0);
				Message message = Message.obtain(null, 1, i, 0);
				handler.sendMessage(message);
			}
		} else {
			applyProgress(i);
		}
	}
}
