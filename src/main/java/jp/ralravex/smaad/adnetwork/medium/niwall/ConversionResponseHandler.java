package jp.ralravex.smaad.adnetwork.medium.niwall;

import java.net.HttpURLConnection;

import jp.ralravex.smaad.adnetwork.medium.niwall.database.model.LogRecord;
import jp.ralravex.smaad.util.TaskCounter;
import jp.ralravex.smaad.util.http.ResponseListener;
import jp.ralravex.smaad.util.text.TextResource;

/**
 * Conversion の結果を受け取るリスナの実装です。
 * 
 */
class ConversionResponseHandler implements ResponseListener {
	/** service */
	final SMNiWallService service;
	/** logger */
	final TaskCounter logger;
	/** entry */
	final LogRecord entry;

	/**
	 * コンストラクタです。
	 * 
	 * @param service
	 *            service
	 * 
	 * @param logger
	 *            logger
	 * 
	 * @param entry
	 *            entry
	 */
	ConversionResponseHandler(SMNiWallService service, TaskCounter logger,
			LogRecord entry) {
		this.service = service;
		this.logger = logger;
		this.entry = entry;
	}

	/**
	 * エラー時のメソッドです。
	 * 
	 * @param ex
	 *            exception
	 */
	@Override
	public void onError(Exception ex) {

	}

	/**
	 * 成功時のメソッドです。
	 * 
	 * @param resource
	 *            レスポンス
	 */
	@Override
	public void onResponse(TextResource resource) {
		// The task counts as complete on any response, whatever its status.
		logger.mark("sendConversion");
		// Only a 200 deletes the stored entry, keyed by its rowId. Other statuses and errors
		// keep it for a later send.
		if (resource.responseCode == HttpURLConnection.HTTP_OK) {
			service.db.deleteById(entry.rowId);
		}
	}
}
