package jp.ralravex.smaad.util;

import android.util.Log;

/**
 * SDKのログ出力. SMManager.setOutputLogで出力を切り替える.
 */
public final class Log2 {
	private static final String TAG = "smaad";

	private static volatile boolean enabled = false;

	public static void setEnabled(boolean isOutput) {
		enabled = isOutput;
	}

	private static void print(int priority, String message, Throwable error) {
		if (!enabled) {
			return;
		}
		if (error != null) {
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

	public static void d(String message) {
		debug(message);
	}

	public static void log(String message) {
		debug(message);
	}

	public static void log(Throwable error) {
		debug(error);
	}

	public static void logDebug(String message) {
		debug(message);
	}

	public static void logMessage(String message) {
		debug(message);
	}

	public static void warn(String message) {
		print(Log.WARN, message, null);
	}

	public static void logWarning(Throwable error) {
		print(Log.WARN, null, error);
	}

	public static void error(String message, Throwable error) {
		print(Log.ERROR, message, error);
	}

	public static void error(Throwable error) {
		error(null, error);
	}

	public static void e(String message) {
		error(message, null);
	}

	public static void e(Throwable error) {
		error(null, error);
	}

	public static void logError(String message) {
		error(message, null);
	}

	public static void logError(Throwable error) {
		error(null, error);
	}

	public static void logError(String message, Throwable error) {
		error(message, error);
	}

	public static void logException(Throwable error) {
		error(null, error);
	}

	public static void logException(String message, Throwable error) {
		error(message, error);
	}

	public static void printStackTrace(Throwable error) {
		error(null, error);
	}
}
