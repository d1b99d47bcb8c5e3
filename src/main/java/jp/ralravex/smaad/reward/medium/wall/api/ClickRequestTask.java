/*
 * Sends one click request. run() appends the given path to AdRequestSender's click URL, adds that
 * sender's headers for the context, and calls FetchTask.run() directly with a
 * ClickRequestCallback.
 */
package jp.ralravex.smaad.reward.medium.wall.api;

import android.content.Context;
import android.net.Uri;

import jp.ralravex.smaad.core.AdRequestSender;
import jp.ralravex.smaad.util.http.FetchTask;

final class ClickRequestTask implements Runnable {
	final String path;
	final Context context;

	ClickRequestTask(final String path, final Context context) {
		this.path = path;
		this.context = context;
	}

	@Override
	public void run() {
		// The path is joined by plain string concatenation, so any separator it needs must already
		// be in the path.
		Uri uri = Uri.parse(AdRequestSender.getClickUrl() + path);
		new FetchTask(uri.toString(), AdRequestSender.getHeaders(this.context), new ClickRequestCallback(this)).run();
	}
}
