/*
 * Receives the outcome of a click fetch started by ClickRequestTask and keeps that task; both the
 * response and the error handlers take no action.
 */
package jp.ralravex.smaad.reward.medium.wall.api;

import jp.ralravex.smaad.util.http.ResponseListener;
import jp.ralravex.smaad.util.text.TextResource;

final class ClickRequestCallback implements ResponseListener {
	final ClickRequestTask task;

	ClickRequestCallback(final ClickRequestTask task) {
		this.task = task;
	}

	@Override
	public void onResponse(final TextResource res) {
	}

	@Override
	public void onError(final Exception e) {
	}
}
