/*
 * Runs as an IntentService, so each start() call is queued and handled one at a time on a worker
 * thread, and the service stops itself once the queue is empty. For each intent with a zone id,
 * ClickStatusDatabase first marks the zone's rows against the current list of installed
 * applications. The service then walks the rows still pending for the zone and user and fires one
 * conversion request per row. The database handle is opened lazily, kept across intents, and
 * closed in onDestroy.
 */
package jp.ralravex.smaad.reward.medium.wall;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import jp.ralravex.smaad.core.AdRequestSender;
import jp.ralravex.smaad.core.ProductType;
import jp.ralravex.smaad.reward.medium.wall.db.ClickStatusDatabase;
import jp.ralravex.smaad.reward.medium.wall.db.record.ClickRecord;
import jp.ralravex.smaad.util.SdkLog;
import jp.ralravex.smaad.util.SAINoProguard;
import jp.ralravex.smaad.util.TaskCounter;
import jp.ralravex.smaad.util.db.helper.TableDatabaseHelper;
import jp.ralravex.smaad.util.http.FetchTask;

/**
 * Promotes the zone's clicked rows whose packages are now installed, then sends a conversion for
 * each installed row of the zone and user.
 */
public final class SMRewardWallService extends IntentService implements SAINoProguard {
    private String zoneId;
    private String user;
    ClickStatusDatabase db = null;

    public SMRewardWallService() {
        super("SmaadRewardWallService");
    }

    public static void start(Context context, String zoneId, String user) {
        Intent i = new Intent(context, SMRewardWallService.class);
        i.putExtra("zoneId", zoneId);
        i.putExtra("user", user);
        context.startService(i);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Intents without a zone id are ignored; the user extra may be absent and then stays null.
        if (intent.hasExtra("zoneId")) {
            zoneId = intent.getStringExtra("zoneId");
            user = intent.getStringExtra("user");
            if (db == null) {
                db = new ClickStatusDatabase(this);
            }
            List<ApplicationInfo> list = getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
            // Status is refreshed before the query so an app installed since the last run is
            // reported in this same pass.
            db.updateStatusForZone(zoneId, list);
            sendConversion();
        }
    }

    private void sendConversion() {
        // Click times are sent as local time, yyyyMMddHHmmss.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        Cursor c = null;
        try {
            c = db.queryPendingByZoneAndUser(zoneId, user);
            if (c.moveToFirst()) {
                TaskCounter counter = new TaskCounter();
                do {
                    // One bad row or request does not stop the rest.
                    try {
                        ClickRecord record = db.cursorToRecord(c);
                        // Each request carries the ad id, the zone, the click time (clickLog is
                        // milliseconds since the epoch, formatted as fourteen digits, year first)
                        // and the row's token as u.
                        Uri uri = AdRequestSender.buildUri(getApplicationContext(), ProductType.Media, AdRequestSender.getConversionPath(),
                                new String[] { "adid", String.valueOf(record.getAdId()) }, new String[] { "zoneid", zoneId },
                                new String[] { "click", sdf.format(new Date(record.getClickLog())) }, new String[] { "u", record.getToken() });
                        // One counter is shared by every callback of this pass.
                        counter.increment();
                        // Runs on this worker thread, one record after another.
                        new FetchTask(uri.toString(), AdRequestSender.getHeaders(getApplicationContext()), new ConversionCallback(this, counter, record)).run();
                    } catch (Exception e) {
                        SdkLog.error(e);
                    }
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            SdkLog.error(e);
        } finally {
            // Runs whether the loop finished or failed, so the cursor is not left open.
            TableDatabaseHelper.closeCursor(c);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The handle is still null if no intent with a zone id arrived; a failed close is only
        // logged.
        if (db != null) {
            try {
                db.close();
                db = null;
            } catch (Exception e) {
                SdkLog.error(e);
            }
        }
    }
}
