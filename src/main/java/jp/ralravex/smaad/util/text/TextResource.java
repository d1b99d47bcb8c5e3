/*
 * Holds a fetched text resource: response fields, a stream decoded once into stored text, and
 * values grouped under lower-cased keys.
 */
package jp.ralravex.smaad.util.text;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.ralravex.smaad.util.FileIo;

/****
 * Resource of text type.
 */
public class TextResource {
	public int responseCode = 0;
	public long lastModified = 0;
	public long expiration = 0;
	public long contentLength = 0;
	public InputStream stream = null;
	// Text retrieved.
	private String text = null;
	// Values listed by lower-cased key.
	private final HashMap entries;

	public TextResource() {
		this.entries = new HashMap();
	}

	/**
	 * The first successful call reads the whole stream and closes it; later calls return the
	 * stored text without touching the stream. An unknown charset name or a read error returns
	 * null.
	 */
	public String readText(String charsetName) {
		if (text != null) {
			return text;
		}
		StringBuilder builder = new StringBuilder();
		InputStreamReader isr = null;
		BufferedReader reader = null;
		try {
			isr = new InputStreamReader(stream, charsetName);
			reader = new BufferedReader(isr);
			char[] chars = new char[1024];
			int size = 0;
			while ((size = reader.read(chars, 0, chars.length)) > -1) {
				builder.append(chars, 0, size);
			}
		} catch (Exception e) {
			// A failed read is not cached.
			return null;
		} finally {
			FileIo.closeQuietly(reader);
		}
		text = builder.toString();
		return text;
	}

	/**
	 * Keys that differ only in case share one list kept in call order, so "Content-Type" with "a"
	 * and then "content-type" with "b" gives ["a", "b"]. A null key is stored as null.
	 */
	public void addValue(String key, String value) {
		synchronized (entries) {
			if (key != null) {
				key = key.toLowerCase();
			}
			List values = (List) entries.get(key);
			if (values == null) {
				values = new ArrayList();
				entries.put(key, values);
			}
			values.add(value);
		}
	}
}
