/*
 * Connects wall view events to the hosting SMNiWallActivity. Fetch errors and page errors both
 * open the same network error dialog, and a close request finishes the activity.
 */
package jp.ralravex.smaad.adnetwork.medium.niwall;

/**
 * WallListener の実装クラスです。
 * 
 */
class ActivityWallListener implements WallEventListener {
	/** activity */
	final SMNiWallActivity activity;

	/**
	 * コンストラクタです。
	 * 
	 * @param activity
	 *            activity
	 */
	ActivityWallListener(SMNiWallActivity activity) {
		this.activity = activity;
	}

	/**
	 * 取得エラー発生時の処理をします。
	 */
	@Override
	public void onFetchError() {
		activity.showNetworkErrorDialog();
	}

	/**
	 * ページエラー発生時の処理をします。
	 */
	@Override
	public void onPageError() {
		activity.showNetworkErrorDialog();
	}

	/**
	 * 終了時の処理をします。
	 */
	@Override
	public void onClose() {
		activity.finish();
	}
}
