package jp.ralravex.smaad.util.http;

import jp.ralravex.smaad.util.text.TextResource;

/**
 * Callbacks run on the thread that executes FetchTask.run.
 */
public interface ResponseListener {
	/**
	 * response arrived.
	 * 
	 * @param textResource
	 *            text resource
	 */
	void onResponse(TextResource textResource);

	/**
	 * exception occurred.
	 * 
	 * @param e
	 *            exception
	 */
	void onError(Exception e);

}
