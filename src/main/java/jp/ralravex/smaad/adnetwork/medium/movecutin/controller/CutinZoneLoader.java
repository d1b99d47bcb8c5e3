/*
 * Gets a zone's ad response for the cut-in and reports it through CutinZoneListener, using a
 * 15-minute file cache. The constructor starts loadZone at once, which reports an error when there
 * is no network. Otherwise it parses a fresh cache file and refreshes it from the server in the
 * background, or downloads on a new thread. Results pass through parseZoneJson, which checks the
 * data, applies the show rate and posts ready, no-zone or error to the handler built on the
 * constructing thread. destroy drops the references, after which results are dropped.
 */
package jp.ralravex.smaad.adnetwork.medium.movecutin.controller;

import android.content.Context;
import android.os.Handler;

import java.io.File;

import jp.ralravex.smaad.core.AdRequestSender;
import jp.ralravex.smaad.adnetwork.medium.movecutin.model.AdResponse;
import jp.ralravex.smaad.util.FileIo;
import jp.ralravex.smaad.util.SdkLog;
import jp.ralravex.smaad.util.StringUtil;
import jp.ralravex.smaad.util.SystemInfo;
import jp.ralravex.smaad.util.http.FetchTask;

import org.json.JSONObject;

/**
 * 広告のゾーンデータを読み込むコントローラです。
 */
public class CutinZoneLoader {
    /**
     * コンストラクタ
     * @param context 使用元アクティビティのインスタンス
     * @param zoneId ゾーンID
     * @param listener ゾーンデータ読み込み結果のリスナー
     */
    public CutinZoneLoader(Context context, String zoneId, CutinZoneListener listener) {
        this.context = context;
        this.zoneId = zoneId;
        this.listener = listener;
        this.handler = new Handler();
        // Loading starts here, so the listener must be passed to the constructor to receive the
        // first result.
        loadZone();
    }

    /**
     * ゾーンデータをロードします。15分以内に読み込みをしている場合はキャッシュを返却し、
     * バックグラウンドでデータを更新します。
     */
    private void loadZone() {
        if (!SystemInfo.isNetworkAvailable(context)) {
            if (listener != null) {
                listener.onZoneError();
            }
            return;
        }
        if (zoneData != null && System.currentTimeMillis() - loadedAt < cacheExpiryMillis) {
            refreshZoneFromServer();
            notifyZoneReady(zoneData);
            return;
        }

        File cache = getCacheFile();
        if (cache.exists() && System.currentTimeMillis() - cache.lastModified() < cacheExpiryMillis) {
            String data = FileIo.readText(cache, "UTF-8");
            if (!StringUtil.isEmpty(data)) {
                long dummyTime = 0;
                // Passing 0 skips the cache write in parseZoneJson, since this data came from that
                // file. Parsing runs on the constructing thread, but the result is still delivered
                // through a handler post.
                parseZoneJson(data, dummyTime);
                refreshZoneFromServer();
                return;
            }
        }

        Thread t = new Thread(new FetchTask(AdRequestSender.getZoneUrl() + zoneId, null, 3000, 3000, new ZoneFetchCallback(this)));
        t.start();
    }

    /**
     * Called from the fetch thread with the server's last-modified time, or from loadZone with 0.
     * Missing ads or settings count as a parse failure and end in notifyZoneError.
     */
    final void parseZoneJson(String data, long lastModified) {
        try {
            AdResponse newData = AdResponse.parse(new JSONObject(data));
            if (newData == null || newData.getAds() == null || newData.getSettings() == null)
                throw new Exception("failed to parse json data.");

            SdkLog.debug("Success to load zone data. test_mode:" + newData.getSettings().isTest() + " enable:" + newData.getSettings().isEnable() + " visible_rate:" + newData.getSettings().getRate());

            // Only a positive time writes the cache and stamps the file with it. The 15-minute
            // check in loadZone therefore measures from the server's modification time, not from
            // the write.
            if (lastModified > 0) {
                File cache = getCacheFile();
                FileIo.writeText(cache, data, "UTF-8");
                cache.setLastModified(lastModified);
                zoneData = newData;
                loadedAt = lastModified;
            }

            if (shouldShow(newData)) {
                notifyZoneReady(newData);
            } else {
                notifyNoZone();
            }
        } catch (Exception e) {
            SdkLog.error(e);
            notifyZoneError();
        }
    }

    /**
     * 出稿確率を満たしてるかどうか
     * @param zoneData ゾーンデータ
     * @return 満たしている場合True
     */
    private boolean shouldShow(AdResponse zoneData) {
        // Disabled or a rate of 0 or less never shows, and 100 or more always shows. Otherwise a
        // draw of 0 to 99 must be below the rate; rate 30 passes on 30 of 100 draws.
        return (zoneData.getSettings().isEnable() && zoneData.getSettings().getRate() > 0 && (zoneData.getSettings().getRate() >= 100 || (int)(Math.random() * 100) < zoneData.getSettings().getRate()));
    }

    /**
     * Results go to ZoneRefreshCallback, which only updates the cache file and never notifies the
     * listener.
     */
    private void refreshZoneFromServer() {
        Thread t = new Thread(new FetchTask(AdRequestSender.getZoneUrl() + zoneId, null, 3000, 3000, new ZoneRefreshCallback(this)));
        t.start();
    }

    private void notifyZoneReady(AdResponse data) {
        // After destroy, or with no listener, the result is dropped without any call.
        if (destroyed) {
            return;
        }
        if (listener == null) {
            return;
        }
        handler.post(new ZoneReadyNotifier(this, data));
    }

    private void notifyNoZone() {
        if (destroyed)
            return;
        if (listener == null)
            return;
        handler.post(new NoZoneNotifier(this));
    }

    final void notifyZoneError() {
        if (destroyed)
            return;
        if (listener == null)
            return;
        handler.post(new ZoneErrorNotifier(this));
    }

    final File getCacheFile() {
        // One file per zone id under the movecutin_json cache directory, shared with
        // ZoneRefreshCallback.
        File dir = FileIo.getCacheDirectory(context, "movecutin_json");
        return new File(dir, zoneId);
    }

    /**
     * リスナーなどの参照を解放します。Activityのライフサイクルが終了した時に呼び出してください。
     */
    public void destroy() {
        // Repeated calls do nothing. Because handler becomes null, the notify methods test
        // destroyed before posting.
        if (!destroyed) {
            destroyed = true;
            context = null;
            listener = null;
            handler = null;
        }
    }

    private long loadedAt = 0;
    private boolean destroyed = false;
    private AdResponse zoneData = null;
    private Context context;
    private String zoneId;
    private Handler handler;
    /**
     * 15 * 60 * 1000 = 900000 ms; this applies to both the file age and the in-memory age.
     */
    private static long cacheExpiryMillis = 15 * 60 * 1000;

    /**
     * ゾーンのリスナー
     */
    CutinZoneListener listener;
}
