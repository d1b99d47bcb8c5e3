package jp.ralravex.smaad.adnetwork.medium.niwall;

import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;

/**
 * プログレスの表示を更新するハンドラの実装です。
 * 
 */
class ProgressHandler extends Handler {
	/** WallProgressBar */
	final WallProgressBar bar;

	/**
	 * コンストラクタです。
	 * 
	 * @param bar
	 *            bar
	 */
	ProgressHandler(WallProgressBar bar) {
		this.bar = bar;
	}

	/**
	 * ハンドラです。
	 * 
	 * @param msg
	 *            メッセージ
	 */
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case WallProgressBar.MSG_SET_PROGRESS:
			// The target is updated even when it is below the current value. In that case no step
			// is scheduled.
			bar.targetProgress = msg.arg1;
			int progress = bar.getProgress();

			// check status
			if (bar.targetProgress > progress) {
				// calculate step delay
				bar.stepDelay = (int) Math.max(1, Math.ceil(150
						/ (double) (bar.targetProgress - progress)));

				// call progress on next step
				if (!bar.animating) {
					// The delay spreads the remaining distance over about 150 ms, with at least 1
					// ms per step. For example, from 20 to 50 it is ceil(150/30) = 5 ms. The
					// animating flag keeps only one delayed chain running.
					bar.animating = true;
					bar.progressHandler.sendEmptyMessageDelayed(
							WallProgressBar.MSG_SET_PROGRESS_DELAY,
							bar.stepDelay);
				}
			}
			break;

		case WallProgressBar.MSG_SET_PROGRESS_DELAY:
			// check visibility
			if (bar.getVisibility() != ProgressBar.VISIBLE) {
				// Animation stops while the bar is hidden. The next MSG_SET_PROGRESS starts it
				// again.
				bar.animating = false;
				break;
			}

			// get current progress
			progress = bar.getProgress();

			if (progress < bar.targetProgress) {
				// set progress
				progress = Math.min(progress + 1, bar.targetProgress);
				bar.setProgressDirect(progress);

				// call progress on next step
				if (progress < bar.targetProgress) {
					// Each step reads stepDelay afresh, so a new target changes the pace mid-run.
					bar.progressHandler.sendEmptyMessageDelayed(
							WallProgressBar.MSG_SET_PROGRESS_DELAY, bar.stepDelay);
				} else {
					bar.animating = false;
				}
			} else {
				// stop animation
				bar.animating = false;
			}
			break;
		}
	}
}
