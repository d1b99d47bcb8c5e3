package jp.ralravex.smaad.core;

import android.content.Context;

import java.util.Map;

/**
 * Request settings.
 */
public final class RequestConfig {
    /**
     * The request headers.
     */
    public static Map from(Context context) {
        return AdRequestSender.getHeaders(context);
    }
}
