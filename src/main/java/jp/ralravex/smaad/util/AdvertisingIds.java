package jp.ralravex.smaad.util;

import android.content.Context;

/**
 * 広告ID
 */
public final class AdvertisingIds {
	public static String get(Context context, boolean advertising) {
		return DeviceIdentifier.get(context, advertising);
	}
}
