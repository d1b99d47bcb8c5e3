/*
 * Thin wrapper over android.util.Base64 with fixed flags.
 */
package jp.ralravex.smaad.util.crypto.codec;

/**
 * Base64の変換。android.util.Base64に委譲します。
 */
public final class Base64 {

    /**
     * バイト列をBase64文字列にします。
     */
    public static String encode(byte[] data) {
        // NO_WRAP keeps the result on one line with no trailing newline.
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }

    /**
     * Base64文字列をバイト列に戻します。
     */
    public static byte[] decode(String value) {
        // DEFAULT accepts line breaks in the input; malformed input throws
        // IllegalArgumentException.
        return android.util.Base64.decode(value, android.util.Base64.DEFAULT);
    }
}
