package jp.ralravex.smaad.adnetwork.medium.niwall;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 表示を滑らかに更新するプログレスバーです。
 * 
 */
final class WallProgressBar extends ProgressBar {
	// setProgressValue Handler
	/** progress メッセージ */
	static final int MSG_SET_PROGRESS = 1;

	/** progress delay メッセージ */
	static final int MSG_SET_PROGRESS_DELAY = 2;

	/** スムーズなアニメーション */
	public boolean smoothProgress = true;

	/** internal ProgressBar values */
	int targetProgress = 0;

	/** step delay msec */
	int stepDelay = 0;

	/** status animating */
	boolean animating = false;

	/** handler for progress */
	Handler progressHandler = new ProgressHandler(this);

	/**
	 * コンストラクタです。
	 * 
	 * @param context
	 *            Context
	 * 
	 * @param attrs
	 *            属性
	 * 
	 * @param defStyle
	 *            スタイル
	 */
	public WallProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * プログレスをセットします。
	 * 
	 * @param progress
	 *            progress
	 */
	public void setProgressDirect(int progress) {
		super.setProgress(progress);
	}

	/**
	 * プログレスをセットします。
	 * 
	 * @param progress
	 *            progress
	 */
	@Override
	public void setProgress(int progress) {
		if (smoothProgress && progressHandler != null) {
			// 100 is set at once without animation, so completion is never shown late.
			if (progress >= 100) {
				setProgressDirect(progress);
			} else {
				// A value lower than the current one means a new load has begun. Restarting from 0
				// lets the animation climb toward the new target.
				if (getProgress() > progress) {
					setProgressDirect(0);
				}
				// Values below 100 go through the handler, which steps the bar one unit at a time
				// toward the target.
				progressHandler.sendMessage(Message.obtain(null,
						MSG_SET_PROGRESS, progress, 0));
			}
		} else {
			setProgressDirect(progress);
		}
	}
}
