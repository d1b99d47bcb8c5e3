package jp.ralravex.smaad.util;

import android.content.Context;

/**
 * ネットワーク関連
 */
public final class NetworkUtils {
	public static boolean isOnline(Context context) {
		return SystemInfo.isNetworkAvailable(context);
	}

	public static String getDeviceId(Context context, boolean advertising) {
		return DeviceIdentifier.get(context, advertising);
	}
}
