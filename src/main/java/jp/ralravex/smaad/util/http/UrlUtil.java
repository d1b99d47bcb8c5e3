package jp.ralravex.smaad.util.http;

import android.net.Uri;

public class UrlUtil {
	public static String getHostPath(String url) {
		if (url == null) {
			url = "";
		} else {
			try {
				Uri uri = Uri.parse(url);
				StringBuilder pathUrl = new StringBuilder();
				pathUrl.append(uri.getHost());
				if (!pathUrl.toString().endsWith("/")) {
					pathUrl.append("/");
				}
				pathUrl.append(uri.getPath());
				url = pathUrl.toString();
			} catch (Exception e) {
				int begin = url.indexOf(":");
				if (begin != -1) {
					begin += 3;
					int queryIndex = url.indexOf("?");
					int ampersandIndex = url.indexOf("&");
					int fragmentIndex = url.indexOf("#");
					int min = Integer.MAX_VALUE;
					if (queryIndex != -1) {
						min = queryIndex;
					}
					if (ampersandIndex != -1 && ampersandIndex < min) {
						min = ampersandIndex;
					}
					if (fragmentIndex != -1 && fragmentIndex < min) {
						min = fragmentIndex;
					}
					// When no '?', '&' or '#' is found, everything after the scheme is kept.
					if (min == Integer.MAX_VALUE) {
						url = url.substring(begin);
					} else {
						url = url.substring(begin, min);
					}
				}
			}
		}
		
		return url;
	}

	public static boolean isSameHostPath(String url1, String url2) {
		url1 = getHostPath(url1);
		url2 = getHostPath(url2);
		// Only the reduced forms are compared, so query strings and fragments never affect the
		// result.
		return url1.equalsIgnoreCase(url2);
	}

	/**
	 * Returns only the host part, or "" for null input or a URL without a host.
	 */
	public static String getHost(String url) {
		if (url == null) {
			url = "";
		} else {
			try {
				Uri uri = Uri.parse(url);
				url = uri.getHost() == null ? "" : uri.getHost();
			} catch (Exception e) {
				int begin = url.indexOf(":");
				if (begin != -1) {
					begin += 3;
					int index = url.indexOf("/", begin);
					if (index == -1) {
						url = url.substring(begin);
					} else {
						url = url.substring(begin, index);
					}
				}
			}
		}
		
		return url;
	}

	public static boolean isSameHost(String url1, String url2) {
		url1 = getHost(url1);
		url2 = getHost(url2);
		return url1.equalsIgnoreCase(url2);
	}

}
