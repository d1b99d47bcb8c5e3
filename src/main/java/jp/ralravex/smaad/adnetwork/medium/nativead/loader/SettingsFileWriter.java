package jp.ralravex.smaad.adnetwork.medium.nativead.loader;

import java.io.File;

import jp.ralravex.smaad.adnetwork.medium.nativead.model.json.NativeAdResponse;
import jp.ralravex.smaad.util.FileIo;
import jp.ralravex.smaad.util.SdkLog;
import jp.ralravex.smaad.util.http.ResponseListener;
import jp.ralravex.smaad.util.text.TextResource;

/**
 * Stores a fetched settings response for the zone of the SettingsCache that requested it, both in
 * the static memory fields and in the zone's cache file.
 */
class SettingsFileWriter implements ResponseListener {
	final SettingsCache cache;
	SettingsFileWriter(SettingsCache cache) {
		this.cache = cache;
	}

	@Override
	public void onError(Exception e) {
		SdkLog.warn(e);
	}

	@Override
	public void onResponse(TextResource tr) {
		try {
			File file = cache.getCacheFile();
			// Only a response newer than the file is stored; the file time is then set to the
			// server's lastModified, so SettingsCache measures staleness from that time, not from
			// fetch time.
			if (!file.exists() ||
					file.lastModified() < tr.lastModified) {
				String json = tr.readText("UTF-8");
				NativeAdResponse response = cache.parseSettings(json);
				if (response == null || response.getSettings() == null || response.getAds() == null) {
					// Thrown to reach the catch below, which logs it and leaves memory and file
					// unchanged.
					throw new Exception("failed to parse json data.");
				} else {
					// Set together under the lock that getSettings reads them with.
					synchronized (SettingsCache.class) {
						SettingsCache.cachedSettings = response;
						SettingsCache.cachedZoneId = cache.zoneId;
						SettingsCache.cachedAt = tr.lastModified;
					}
					FileIo.writeText(file, json, "UTF-8");
					file.setLastModified(tr.lastModified);
				}
			}
		} catch (Exception e) {
			SdkLog.warn(e);
		}
	}
}
