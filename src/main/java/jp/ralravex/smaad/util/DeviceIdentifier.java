/*
 * Gives callers the advertising id that AdRequestSender already holds, turning a missing id into
 * an empty string.
 */
package jp.ralravex.smaad.util;

import android.content.Context;

import jp.ralravex.smaad.core.AdRequestSender;

/**
 * 端末の識別子
 */
public final class DeviceIdentifier {
	/**
	 * 取得済みの広告ID. 待たずに返す. 未取得の場合は空文字.
	 */
	public static String get(Context context, boolean advertising) {
		String id = AdRequestSender.getAdvertisingId();
		return id == null ? "" : id;
	}
}
