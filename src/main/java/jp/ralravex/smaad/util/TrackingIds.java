/*
 * Keeps one random UUID in UniversalCache under a fixed key, creating it only when asked.
 */
package jp.ralravex.smaad.util;

import android.content.Context;

import java.util.UUID;

import jp.ralravex.smaad.util.cache.UniversalCache;

/**
 * 永続的なトラッキングID. UniversalCacheに保存する.
 */
public final class TrackingIds {
	private static final String KEY = "smaad_tracking_id";

	/**
	 * @param create まだない場合に作るかどうか
	 * @return トラッキングID. ない場合はnull
	 */
	public static synchronized String getTrackingId(Context context, boolean create) {
		// synchronized makes the read-then-create a single step, so callers in this process racing
		// for a new id all get the same one.
		String id = UniversalCache.get(context, KEY);
		if (id == null && create) {
			id = UUID.randomUUID().toString();
			UniversalCache.put(context, KEY, id);
		}
		return id;
	}
}
