/*
 * Treats null and the zero-length string alike as empty; whitespace counts as content.
 */
package jp.ralravex.smaad.util;

/**
 * 文字列関連
 */
public final class StringUtil {
	public static boolean isEmpty(String value) {
		return value == null || value.length() == 0;
	}
}
