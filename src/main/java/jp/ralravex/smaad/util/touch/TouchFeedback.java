/*
 * Attaches a press-fade touch listener: the property-animator version on Honeycomb and later, the
 * view-animation version before.
 */
package jp.ralravex.smaad.util.touch;

import android.os.Build;
import android.view.View;

/**
 * タッチしたときに透明度が変わるやつ
 */
public final class TouchFeedback {
	/**
	 * 透明度が変わるタッチエフェクトを使用する
	 * @param view ビュー
	 */
	public static void addFadeOnTouch(View view) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// Replaces any touch listener already set on the view.
			view.setOnTouchListener(new FadeTouchListener());
		} else {
			view.setOnTouchListener(new LegacyFadeTouchListener());
		}
	}
}
