/*
 * Shared helpers for HTTP tasks that run as Runnables. normalizeUrl rebuilds a URL from its parsed
 * parts, re-encoding every query value, and uses getQueryParameterNames to get the distinct keys
 * it walks through. The two readResponse overloads turn either an HttpURLConnection or an Apache
 * HttpResponse into one TextResource. Each copies the status code, content length, body stream and
 * every header value, so callers handle both client paths the same way.
 */
package jp.ralravex.smaad.util.http;

import android.net.Uri;
import android.os.Build;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map.Entry;
import java.util.Set;
import java.util.regex.Pattern;

import jp.ralravex.smaad.util.StringUtil;
import jp.ralravex.smaad.util.text.TextResource;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

public abstract class BaseHttpTask implements Runnable {
	protected String normalizeUrl(String url) {
		try {
			Uri uri = Uri.parse(url);
			// Starting from an empty Uri and copying each part through the builder makes
			// appendQueryParameter re-encode the query, so "a=x y" comes out as "a=x%20y".
			Uri.Builder builder = Uri.EMPTY.buildUpon();
			
			// scheme
			builder.scheme(uri.getScheme());

			// host
			builder.encodedAuthority(uri.getEncodedAuthority());
			
			// path
			builder.path(uri.getPath());
			
			// parameters
			for (String key : (List<String>) getQueryParameterNames(uri)) {
				// Every value of a repeated key is appended in order, so "?k=1&k=2" keeps both
				// pairs.
				List<String> values = uri.getQueryParameters(key);
				if (values != null) {
					for (String value : values) {
						builder.appendQueryParameter(key, value);
					}
				}
			}
			
			// fragment
			builder.fragment(uri.getFragment());
			
			// Any exception above leaves url as the caller passed it, so a string that cannot be
			// rebuilt is returned unchanged.
			url = builder.toString();
		} catch (Exception e) {
		}
		
		return url;
	}

	/**
	 * uri parameter names.
	 * 
	 * @param uri
	 *            uri
	 * @return uri parameter names
	 */
	protected List getQueryParameterNames(Uri uri) {
		List names = new ArrayList();
		
		// Uri.getQueryParameterNames exists from Honeycomb on; older releases split the raw query
		// by hand below.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			names.addAll(uri.getQueryParameterNames());
		} else {
			String query = uri.getQuery();
			if (!StringUtil.isEmpty(query)) {
				String[] keyValues = query.split(Pattern.quote("&"));
				for (String keyValue : keyValues) {
					// A pair without '=' is taken whole as the key, so "a&b=1" yields "a" and "b".
					// Duplicates are dropped to match the set the newer API returns.
					int index = keyValue.indexOf('=');
					String key = (index != -1) ? keyValue.substring(0, index)
							: keyValue;
					
					if (!names.contains(key)) {
						names.add(key);
					}
				}
			}
		}

		return names;
	}

	protected TextResource readResponse(HttpURLConnection con)
			throws IOException {
		TextResource resource = new TextResource();
		resource.responseCode = con.getResponseCode();
		resource.lastModified = con.getLastModified();
		resource.expiration = con.getExpiration();
		resource.contentLength = con.getContentLength();
		
		// get stream
		try {
			// getInputStream throws for error statuses, so the error stream is used instead; if
			// both fail, stream stays unset.
			resource.stream = con.getInputStream();
		} catch (Exception e) {
			try {
				resource.stream = con.getErrorStream();
			} catch (Exception ignored) {
				// ignore
			}
		}
		
		// headers
		Set<Entry<String, List<String>>> entrySet = con.getHeaderFields()
				.entrySet();
		for (Entry<String, List<String>> entry : entrySet) {
			// Each value under a header name is added separately, so multi-valued headers keep all
			// their values.
			for (String value : entry.getValue()) {
				resource.addValue(entry.getKey(), value);
			}
		}
		
		return resource;
	}
	
	protected TextResource readResponse(HttpResponse httpResponse)
			throws IOException {
		TextResource response = new TextResource();
		response.responseCode = httpResponse.getStatusLine().getStatusCode();
		response.contentLength = httpResponse.getEntity().getContentLength();
		response.stream = httpResponse.getEntity().getContent();
		
		// header
		Header[] headers = httpResponse.getAllHeaders();
		for (Header header : headers) {
			response.addValue(header.getName(), header.getValue());
		}
		
		return response;
	}
}
