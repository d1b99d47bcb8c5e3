/*
 * Handles the background refresh that CutinZoneLoader starts after serving cached data. It
 * rewrites the cache file only when the server copy is newer, and it never notifies the listener,
 * so new data takes effect on a later load.
 */
package jp.ralravex.smaad.adnetwork.medium.movecutin.controller;

import java.io.File;

import jp.ralravex.smaad.adnetwork.medium.movecutin.model.AdResponse;
import jp.ralravex.smaad.util.FileIo;
import jp.ralravex.smaad.util.SdkLog;
import jp.ralravex.smaad.util.http.ResponseListener;
import jp.ralravex.smaad.util.text.TextResource;

import org.json.JSONObject;

class ZoneRefreshCallback implements ResponseListener {
    final CutinZoneLoader loader;

    ZoneRefreshCallback(CutinZoneLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onResponse(TextResource text) {
        try {
            File cache = loader.getCacheFile();
            long lastModified = cache.lastModified();
            // A missing file reports 0, so any positive server time replaces it. Stamping the file
            // with the server time makes the next comparison use that time.
            if (lastModified < text.lastModified) {
                String data = text.readText("UTF-8");
                AdResponse newData = AdResponse.parse(new JSONObject(data));
                // Unusable data throws before the write, so the old cache file stays as it was.
                if (newData == null || newData.getAds() == null || newData.getSettings() == null)
                    throw new Exception("failed to parse json data.");

                FileIo.writeText(cache, data, "UTF-8");
                cache.setLastModified(text.lastModified);
            }
        } catch (Exception e) {
            SdkLog.error(e);
        }
    }

    @Override
    public void onError(Exception error) {
        SdkLog.error(error);
    }

}
