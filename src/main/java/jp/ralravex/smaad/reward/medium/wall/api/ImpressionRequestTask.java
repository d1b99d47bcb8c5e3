/*
 * Sends one impression request. run() appends the given path to AdRequestSender's impression base
 * URL, adds that sender's headers for the context, and calls FetchTask.run() directly with an
 * ImpressionRequestCallback.
 */
package jp.ralravex.smaad.reward.medium.wall.api;

import android.content.Context;
import android.net.Uri;

import jp.ralravex.smaad.core.AdRequestSender;
import jp.ralravex.smaad.util.http.FetchTask;

final class ImpressionRequestTask implements Runnable {
	final String path;
	final Context context;

	ImpressionRequestTask(final String path, final Context context) {
		this.path = path;
		this.context = context;
	}

	@Override
	public void run() {
		Uri uri = Uri.parse(AdRequestSender.getImpressionBaseUrl() + path);
		new FetchTask(uri.toString(), AdRequestSender.getHeaders(this.context), new ImpressionRequestCallback(this)).run();
	}
}
