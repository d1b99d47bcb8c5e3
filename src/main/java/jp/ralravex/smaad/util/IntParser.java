/*
 * Lenient number parsing plus small int and string helpers.
 */
package jp.ralravex.smaad.util;

/**
 * 数値変換. 変換できない値(null, 空, 数字以外)は0になり, 例外は投げない.
 */
public final class IntParser {
	public static int parseInt(String value) {
		// The long is narrowed, so values past the int range wrap: "4294967297" gives 1.
		return (int) parseLong(value);
	}

	public static long parseLong(String value) {
		try {
			// trim lets " 42 " parse as 42; null raises a NullPointerException, caught like any
			// format error.
			return Long.parseLong(value.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * オブジェクトのハッシュ値. 画像キャッシュのキーになる.
	 */
	public static int toKey(Object value) {
		return value == null ? 0 : value.hashCode();
	}

	public static int clamp(int value, int min, int max) {
		// Example: clamp(15, 0, 10) takes min(10, 15) = 10, then max(0, 10) = 10.
		return Math.max(min, Math.min(max, value));
	}

	public static String concat(String... values) {
		StringBuilder sb = new StringBuilder();
		for (String value : values) {
			sb.append(value);
		}
		return sb.toString();
	}
}
