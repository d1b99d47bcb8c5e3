package jp.ralravex.smaad.adnetwork.medium.niwall;

/**
 * Wall での WebView イベントを受け取るリスナです。
 * 
 */
public interface WallEventListener {
	/**
	 * URL の取得に失敗したときに呼び出されます。
	 */
	void onFetchError();

	/**
	 * Wall 上でエラーが発生したときに呼び出されます。
	 */
	void onPageError();

	/**
	 * 画面を閉じる場合に呼び出されます。
	 */
	void onClose();
}
