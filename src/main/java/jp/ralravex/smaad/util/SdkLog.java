/*
 * Sends SDK log lines to Android's log under one tag, but only while output is switched on. Each
 * level can take a message, a throwable or both.
 */
package jp.ralravex.smaad.util;

import android.util.Log;

/**
 * SDKのログ出力. SMManager.setOutputLogで出力を切り替える.
 */
public final class SdkLog {
	private static final String TAG = "smaad";

	/**
	 * volatile so a switch made on one thread is seen by loggers on other threads.
	 */
	private static volatile boolean enabled = false;

	public static void setEnabled(boolean isOutput) {
		enabled = isOutput;
	}

	private static void print(int priority, String message, Throwable error) {
		if (!enabled) {
			return;
		}
		if (error != null) {
			// With both given, the message comes first, then a newline and the stack trace; a null
			// message with no error prints as "null".
			message = (message == null ? "" : message + "\n") + Log.getStackTraceString(error);
		}
		Log.println(priority, TAG, String.valueOf(message));
	}

	public static void debug(String message) {
		print(Log.DEBUG, message, null);
	}

	public static void debug(Throwable error) {
		print(Log.DEBUG, null, error);
	}

	public static void warn(String message) {
		print(Log.WARN, message, null);
	}

	public static void warn(Throwable error) {
		print(Log.WARN, null, error);
	}

	public static void error(String message) {
		print(Log.ERROR, message, null);
	}

	public static void error(Throwable error) {
		print(Log.ERROR, null, error);
	}

	public static void error(String message, Throwable error) {
		print(Log.ERROR, message, error);
	}
}
