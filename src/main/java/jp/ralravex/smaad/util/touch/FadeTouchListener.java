/*
 * Fades a touched view to 30% opacity on press and back to full opacity on release, cancel or an
 * outside touch, using the view's property animator.
 */
package jp.ralravex.smaad.util.touch;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

/**
 * Honeycomb系の場合はこちらを使う
 */
final class FadeTouchListener implements OnTouchListener {
	@Override
	public boolean onTouch(final View v, MotionEvent event) {
		if (event != null) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Cancelling first lets the new fade start from whatever alpha the previous one
				// reached.
				v.animate().cancel();
				v.animate().setDuration(300).setStartDelay(10);
				v.animate().alpha(0.3f);
				break;
				
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_OUTSIDE:
				v.animate().cancel();
				v.animate().setDuration(300).setStartDelay(10);
				v.animate().alpha(1.0f);
				break;
			}
		}
		
		// Returning false leaves the event unconsumed, so the view's own click handling still
		// runs.
		return false;
	}

}
