/*
 * Receives the result of the settings request from SettingsPrefetchTask; its error and response
 * handlers leave every state unchanged.
 */
package jp.ralravex.smaad.adnetwork.medium.nativead.loader;

import jp.ralravex.smaad.util.http.ResponseListener;
import jp.ralravex.smaad.util.text.TextResource;

class SettingsFetchCallback implements ResponseListener {
	final SettingsPrefetchTask task;

	SettingsFetchCallback(SettingsPrefetchTask task) {
		this.task = task;
	}

	@Override
	public void onError(Exception e) {

	}

	@Override
	public void onResponse(TextResource tr) {

	}
}
