package jp.ralravex.smaad.adnetwork.medium.nativead.loader;

import android.content.Context;

import java.io.File;

import jp.ralravex.smaad.adnetwork.medium.nativead.model.json.NativeAdResponse;
import jp.ralravex.smaad.core.AdRequestSender;
import jp.ralravex.smaad.util.FileIo;
import jp.ralravex.smaad.util.SdkLog;
import jp.ralravex.smaad.util.SystemInfo;
import jp.ralravex.smaad.util.StringUtil;
import jp.ralravex.smaad.util.http.FetchTask;

import org.json.JSONObject;

/**
 * Returns a zone's native-ad settings from a static in-memory copy or from a per-zone JSON cache
 * file, and starts a background fetch when nothing is cached or the copy is older than
 * cacheDuration. The static fields hold one zone at a time and are written by SettingsFileWriter
 * under the class lock. A stale copy is still returned, so a fetch only helps later calls, and a
 * call that finds no cache returns null.
 */
public class SettingsCache {
    static NativeAdResponse cachedSettings = null;
    static String cachedZoneId = null;
    static long cachedAt = 0;
    /**
     * 15 minutes: 1000 × 60 × 15 = 900000 ms.
     */
    private static long cacheDuration = 1000 * 60 * 15;

    private Context context;
    String zoneId;

    public SettingsCache(Context context, String zoneId) {
        this.context = context;
        this.zoneId = zoneId;
    }

    final NativeAdResponse parseSettings(String data) {
        NativeAdResponse result = null;
        try {
            result = NativeAdResponse.parse(new JSONObject(data));
            // A response lacking settings or ads yields null, as does malformed JSON or any
            // exception during parsing.
            if (result == null || result.getSettings() == null || result.getAds() == null) {
                result = null;
            }
        } catch (Exception e) {
            SdkLog.warn(e);
            result = null;
        }
        return result;
    }

    private void fetchRemote() {
        String url = AdRequestSender.getNativeAdBaseUrl() + zoneId;
        // The fetch runs on its own thread, and SettingsFileWriter handles its result for this
        // zone.
        FetchTask task = new FetchTask(url, null, 3000, 3000, new SettingsFileWriter(this));
        Thread thread = new Thread(task);
        thread.start();
    }

    final File getCacheFile() {
        File dir = FileIo.getCacheDirectory(context, "nativead_json");
        return new File(dir, zoneId);
    }

    public NativeAdResponse getSettings() {
        boolean isOnline = SystemInfo.isNetworkAvailable(context);
        // When offline, nothing is read or fetched.
        if (!isOnline) {
            return null;
        }
        synchronized (SettingsCache.class) {
            if (cachedSettings != null && zoneId.equals(cachedZoneId)) {
                long now = System.currentTimeMillis();
                if (now - cachedAt >= cacheDuration) {
                    fetchRemote();
                }
                return cachedSettings;
            }
        }

        File file = getCacheFile();
        // The file is read when there is no memory copy or it belongs to another zone; reading the
        // file does not fill the memory copy.
        if (file.exists()) {
            String data = FileIo.readText(file, "UTF-8");
            if (!StringUtil.isEmpty(data)) {
                long now = System.currentTimeMillis();
                if (now - file.lastModified() >= cacheDuration) {
                    fetchRemote();
                }
                return parseSettings(data);
            }
        }
        fetchRemote();
        return null;
    }
}
