package jp.ralravex.smaad.util.db.helper;

/**
 * トランザクション処理のコールバック
 */
public interface TransactionCallback {
	/**
	 * トランザクション処理の開始
	 * @param op DBオペレーター
	 */
	void onTransaction(TableOperator op);
	
	/**
	 * エラーが発生した際に呼ばれる
	 */
	void onError(Exception exception);
}
