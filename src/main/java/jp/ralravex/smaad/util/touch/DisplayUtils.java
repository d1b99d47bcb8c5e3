/*
 * Screen-size helpers and small view utilities based on the resources' display metrics.
 */
package jp.ralravex.smaad.util.touch;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * 画面サイズとビュー関連
 */
public final class DisplayUtils {
	/**
	 * dpをpxに変換する
	 */
	public static int dpToPx(Context context, float dp) {
		// Adding 0.5 before truncation rounds to nearest: 5 dp at density 1.5 is 7.5 + 0.5 = 8 px.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * 画面の幅と高さ(px)
	 */
	public static Point getScreenSize(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return new Point(metrics.widthPixels, metrics.heightPixels);
	}

	public static int getScreenWidth(View view) {
		return getScreenSize(view.getContext()).x;
	}

	/**
	 * ビューを親から外す
	 */
	public static void removeFromParent(View view) {
		ViewParent parent = view.getParent();
		// A view with no parent, or with a parent that is not a ViewGroup, is left as it is.
		if (parent instanceof ViewGroup) {
			((ViewGroup) parent).removeView(view);
		}
	}
}
