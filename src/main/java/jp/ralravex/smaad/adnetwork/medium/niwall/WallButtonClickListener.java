/*
 * Handles a tap on the wall button by reporting an install event for its zone and then opening the
 * wall activity for that same zone.
 */
package jp.ralravex.smaad.adnetwork.medium.niwall;

import android.view.View;

import jp.ralravex.smaad.adnetwork.medium.niwall.api.NiwallReporter;

/**
 * click リスナの実装です。
 * 
 */
class WallButtonClickListener implements View.OnClickListener {
	/** ボタン */
	final SMNiWallButton button;

	/**
	 * コンストラクタです。
	 * 
	 * @param button
	 *            ボタン
	 */
	WallButtonClickListener(SMNiWallButton button) {
		this.button = button;
	}

	/**
	 * クリック時の処理をします。
	 * 
	 * @param view
	 *            view
	 */
	@Override
	public void onClick(View view) {
		// Sent before the activity opens, on every tap.
		NiwallReporter.reportInstall(button.getContext(), button.zoneId);
		SMNiWallActivity.show(button.getContext(), button.zoneId);
	}
}
