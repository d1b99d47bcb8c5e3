package jp.ralravex.smaad.adnetwork.medium.niwall;

import android.content.DialogInterface;

/**
 * ダイアログを閉じるリスナです。
 * 
 */
class DialogCloseListener implements DialogInterface.OnClickListener {
	/** activity */
	final SMNiWallActivity activity;

	/**
	 * コンストラクタです。
	 * 
	 * @param activity
	 *            activity
	 */
	DialogCloseListener(SMNiWallActivity activity) {
		this.activity = activity;
	}

	/**
	 * クリック時の処理です。
	 * 
	 * @param dialog
	 *            ダイアログ
	 * 
	 * @param position
	 *            ポジション
	 */
	@Override
	public void onClick(DialogInterface dialog, int position) {
		// Any dialog button finishes the activity, and the position is ignored.
		activity.finish();
	}
}
