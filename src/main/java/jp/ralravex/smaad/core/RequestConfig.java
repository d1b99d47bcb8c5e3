package jp.ralravex.smaad.core;

import android.content.Context;

import java.util.Map;

/**
 * リクエストの設定
 */
public final class RequestConfig {
	/**
	 * リクエストヘッダ
	 */
	public static Map from(Context context) {
		return AdRequestSender.getHeaders(context);
	}
}
