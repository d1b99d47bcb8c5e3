/*
 * Fires click and impression requests, each on a new minimum-priority thread. The caller returns
 * at once and never sees the outcome.
 */
package jp.ralravex.smaad.reward.medium.wall.api;

import android.content.Context;

public class RequestLauncher {
	public static void sendClick(final Context context, final String path) {
		Thread thread = new Thread(new ClickRequestTask(path, context));
		thread.setPriority(Thread.MIN_PRIORITY);
		thread.start();
	}
	
	public static void sendImpression(final Context context, final String path) {
		Thread thread = new Thread(new ImpressionRequestTask(path, context));
		thread.setPriority(Thread.MIN_PRIORITY);
		thread.start();
	}
}
