package jp.ralravex.smaad.adnetwork.medium.wall.api;

import android.content.Context;
import android.net.Uri;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.ralravex.smaad.adnetwork.medium.niwall.api.NiwallApi;
import jp.ralravex.smaad.adnetwork.medium.wall.model.WallRecord;
import jp.ralravex.smaad.core.AdRequestSender;
import jp.ralravex.smaad.core.ProductType;
import jp.ralravex.smaad.core.cache.AdCache;
import jp.ralravex.smaad.core.cache.LoadCallback;
import jp.ralravex.smaad.util.SdkLog;
import jp.ralravex.smaad.util.text.TextResource;

/**
 * One static loader, so every caller shares the same ad list cache, keyed by zone id.
 */
public class WallAdApi {
	
	private static final AdCache loader = new AdCache() {
		
		@Override
		protected long getCacheDuration() {
			return 10000L;
		}
		
		@Override
		protected Uri buildUrl(Context context, Object key) {
			return AdRequestSender.buildUri(context, ProductType.Media, AdRequestSender.getWallBaseUrl() + "list",
					new String[] { "zoneid", (String) key }, new String[] { "type", "android" });
		}
		
		/**
		 * One ad a line, "id,package,price,sdk"; lines WallRecord cannot parse are skipped.
		 */
		@Override
		protected List parseAds(String key, TextResource resource) {
			if (resource.responseCode != HttpURLConnection.HTTP_OK) {
				return null;
			}
			try {
				List ads = new ArrayList();
				String[] lines = resource.readText("UTF-8").replace("\r", "").split("\n");
				for (int i = 0; i < lines.length; i++) {
					WallRecord record = WallRecord.parse(lines[i]);
					if (record != null)
						ads.add(record);
				}
				return ads;
			} catch (Exception e) {
				SdkLog.error(e);
				return null;
			}
		}
	};
	
	public static void loadAds(Context context, String zoneId, LoadCallback callback) {
		loader.load(context, zoneId, zoneId, callback);
	}
	
	/**
	 * The wall page of the zone; h lists the ids of the ads whose package is installed, e.g. 12-34.
	 */
	public static String createPageUrl(Context context, String zoneId, List ads) {
		StringBuilder builder = new StringBuilder();
		for (Iterator iterator = ads.iterator(); iterator.hasNext();) {
			WallRecord record = (WallRecord) iterator.next();
			if (isInstalled(context, record.packageName)) {
				if (builder.length() > 0)
					builder.append("-");
				builder.append(record.id);
			}
		}
		return AdRequestSender.buildUri(context, ProductType.Media, true,
				AdRequestSender.getWallBaseUrl() + zoneId + "/",
				new String[] { "type", "android" },
				new String[] { "h", builder.toString() }).toString();
	}
	
	/**
	 * Searches only the cached list; null when the zone has none or no ad has the id.
	 */
	public static WallRecord findAd(String zoneId, String adId) {
		List ads = loader.getCachedAds(zoneId);
		if (ads != null) {
			for (Iterator iterator = ads.iterator(); iterator.hasNext();) {
				WallRecord record = (WallRecord) iterator.next();
				if (adId.equals(record.id))
					return record;
			}
		}
		return null;
	}
	
	public static boolean isInstalled(Context context, String packageName) {
		return NiwallApi.isInstalled(context, packageName);
	}
}
