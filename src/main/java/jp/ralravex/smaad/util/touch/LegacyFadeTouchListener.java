/*
 * Gives the same press fade with view animations, for older platforms. The listener keeps the
 * AlphaAnimation it last started, so a new touch can cancel one still running.
 */
package jp.ralravex.smaad.util.touch;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.animation.AlphaAnimation;

/**
 * レガシー系の場合はこちらを使う
 */
final class LegacyFadeTouchListener implements OnTouchListener {
	/**
	 * Last animation started; it is shared across touches, so each instance should serve only one
	 * view.
	 */
	AlphaAnimation currentAnimation = null;
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event != null) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (currentAnimation != null && !currentAnimation.hasEnded()) {
					currentAnimation.cancel();
				}
				
				currentAnimation = new AlphaAnimation(1.0f, 0.3f);
				currentAnimation.setDuration(300);
				currentAnimation.setStartTime(10);
				// Without fill-after, the view would snap back to full opacity when the fade ends.
				currentAnimation.setFillAfter(true);
				v.startAnimation(currentAnimation);
				break;
				
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_OUTSIDE:
				if (currentAnimation != null && !currentAnimation.hasEnded()) {
					currentAnimation.cancel();
				}
				
				// The release fade always starts from 0.3, so a release before the press fade
				// finishes jumps to 0.3 first.
				currentAnimation = new AlphaAnimation(0.3f, 1.0f);
				currentAnimation.setDuration(300);
				currentAnimation.setStartTime(10);
				currentAnimation.setFillAfter(true);
				v.startAnimation(currentAnimation);
				break;
			}
		}
		
		return false;
	}
}
