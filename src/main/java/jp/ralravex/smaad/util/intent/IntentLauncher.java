/*
 * Starts activities and turns exceptions into a false return: it makes a plain attempt first, then
 * retries as a new task. openUrl builds a view intent for a URL and sends it through the same
 * path.
 */
package jp.ralravex.smaad.util.intent;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import jp.ralravex.smaad.util.SdkLog;

/**
 * Intent関連
 */
public final class IntentLauncher {
	/**
	 * 指定したIntentをできる限り強制的に起動させる
	 */
	public static boolean startActivitySafely(Context context, Intent intent) {
		try {
			context.startActivity(intent);
			return true;
		} catch (Exception ex) {
			SdkLog.error(ex);
		}
		
		try {
			/*
			 * 失敗した場合、新しいタスクとして起動し直す
			 */
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			return true;
		} catch (Exception ex) {
			SdkLog.error(ex);
		}
		
		return false;
	}
	
	public static boolean openUrl(Context context, String urlString) {
		try {
			Intent newIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlString));
			return startActivitySafely(context, newIntent);
		} catch (Exception ex) {
			SdkLog.error(ex);
		}
		
		return false;
	}
}
