/*
 * Background service that settles wall ad clicks for one zone. start() queues an intent carrying
 * the zone id. onHandleIntent opens ClickLogDatabase once, lets it compare stored clicks with the
 * installed packages, and then sends one conversion request for each record the zone query
 * returns. IntentService handles intents one at a time on its worker thread, so zoneId and db are
 * never used by two calls at once. onDestroy closes the database.
 */
package jp.ralravex.smaad.adnetwork.medium.wall;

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

import jp.ralravex.smaad.adnetwork.medium.wall.db.ClickLogDatabase;
import jp.ralravex.smaad.adnetwork.medium.wall.db.entity.ConversionRecord;
import jp.ralravex.smaad.core.AdRequestSender;
import jp.ralravex.smaad.core.ProductType;
import jp.ralravex.smaad.util.SdkLog;
import jp.ralravex.smaad.util.SAINoProguard;
import jp.ralravex.smaad.util.TaskCounter;
import jp.ralravex.smaad.util.db.helper.TableDatabaseHelper;
import jp.ralravex.smaad.util.http.FetchTask;

public final class SMWallService extends IntentService implements
		SAINoProguard {
	private String zoneId;
	ClickLogDatabase db = null;

	public SMWallService() {
		super("SmaadWallService");
	}

	public SMWallService(String name) {
		super(name);
	}

	private void sendConversion() {
		// Same yyyyMMddHHmmss pattern as the click token, applied here to the stored click time.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		Cursor cursor = null;
		try {
			cursor = db.queryByZone(zoneId);
			if (cursor.moveToFirst()) {
				TaskCounter tc = new TaskCounter();
				do {
					// The inner try lets a failing record be logged while the loop moves on to the
					// next one.
					try {
						ConversionRecord record = db.readRecord(cursor);
						Uri uri = AdRequestSender.buildUri(
								getApplicationContext(), ProductType.Media,
								AdRequestSender.getConversionPath(),
								new String[] { "adid",
										String.valueOf(record.getAdId()) },
								new String[] { "zoneid", zoneId },
								new String[] { "u", record.getToken() },
								new String[] {
										"click",
										dateFormat.format(new Date(record
												.getClickLog())) });
						// The counter is raised before each request, and ConversionCallback
						// receives the same counter together with the record.
						tc.increment();
						// run() is called directly rather than on a new thread, so the requests
						// are started one after another on the worker thread.
						new FetchTask(uri.toString(),
								AdRequestSender.getHeaders(getApplicationContext()),
								new ConversionCallback(this, tc, record)).run();
					} catch (Exception e) {
						SdkLog.error(e);
					}
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			SdkLog.error(e);
		} finally {
			// The cursor is closed whether the query, a record or the loop itself failed.
			TableDatabaseHelper.closeCursor(cursor);
		}
	}

	public static void start(Context context, String zoneId) {
		Intent intent = new Intent(context, SMWallService.class);
		intent.putExtra("zoneId", zoneId);
		context.startService(intent);
	}

	private void updateStatus() {
		// GET_META_DATA returns the installed applications; checkClicks matches this zone's click
		// records against that list before any conversion is sent.
		List<ApplicationInfo> applications = getPackageManager()
				.getInstalledApplications(PackageManager.GET_META_DATA);
		db.checkClicks(zoneId, applications);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (db != null) {
			try {
				db.close();
				db = null;
			} catch (Exception e) {
				SdkLog.error(e);
			}
		}
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// Intents without a zoneId extra are ignored.
		if (intent.hasExtra("zoneId")) {
			zoneId = intent.getStringExtra("zoneId");
			// The database opens lazily and stays open across intents until onDestroy.
			if (db == null) {
				db = new ClickLogDatabase(this);
			}
			updateStatus();
			sendConversion();
		}
	}
}
