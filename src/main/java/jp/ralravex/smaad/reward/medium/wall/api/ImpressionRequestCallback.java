/*
 * Receives the outcome of an impression fetch started by ImpressionRequestTask and keeps that
 * task; both the response and the error handlers take no action.
 */
package jp.ralravex.smaad.reward.medium.wall.api;

import jp.ralravex.smaad.util.http.ResponseListener;
import jp.ralravex.smaad.util.text.TextResource;

final class ImpressionRequestCallback implements ResponseListener {
	final ImpressionRequestTask task;

	ImpressionRequestCallback(final ImpressionRequestTask task) {
		this.task = task;
	}

	@Override
	public void onResponse(final TextResource res) {
	}

	@Override
	public void onError(final Exception e) {
	}
}
