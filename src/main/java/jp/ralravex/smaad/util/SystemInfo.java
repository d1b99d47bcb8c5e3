/*
 * Reports whether an active network is connected, returning false rather than throwing when the
 * check fails.
 */
package jp.ralravex.smaad.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 端末の情報
 */
public final class SystemInfo {
	/**
	 * ネットワークに接続しているか
	 */
	public static boolean isNetworkAvailable(Context context) {
		try {
			// Without ACCESS_NETWORK_STATE the lookup throws a SecurityException, which lands in
			// the catch.
			ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = manager.getActiveNetworkInfo();
			return info != null && info.isConnected();
		} catch (Exception e) {
			SdkLog.error(e);
			return false;
		}
	}
}
