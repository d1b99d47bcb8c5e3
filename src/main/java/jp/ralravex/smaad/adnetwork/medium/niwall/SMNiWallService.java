/*
 * IntentService that works on the zone named in each start intent. It first gives the
 * installed-application list to ClickLogDatabase, then sends one conversion request per stored
 * click record for that zone. Intents are handled one at a time on the service's worker thread,
 * and the zoneId and db fields carry over between them. The database stays open until onDestroy.
 */
package jp.ralravex.smaad.adnetwork.medium.niwall;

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

import jp.ralravex.smaad.adnetwork.medium.niwall.database.ClickLogDatabase;
import jp.ralravex.smaad.adnetwork.medium.niwall.database.model.LogRecord;
import jp.ralravex.smaad.core.AdRequestSender;
import jp.ralravex.smaad.core.ProductType;
import jp.ralravex.smaad.util.SdkLog;
import jp.ralravex.smaad.util.SAINoProguard;
import jp.ralravex.smaad.util.TaskCounter;
import jp.ralravex.smaad.util.db.helper.TableDatabaseHelper;
import jp.ralravex.smaad.util.http.FetchTask;

public final class SMNiWallService extends IntentService implements SAINoProguard {

	private String zoneId;

	ClickLogDatabase db = null;

	public SMNiWallService() {
		super("SmaadNiWallService");
	}

	public SMNiWallService(String name) {
		super(name);
	}

	private void sendConversion() {

		// Click times are sent as local-time digits from year down to second, using the default
		// time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		Cursor c = null;

		try {
			c = db.queryByZone(zoneId);

			if (c.moveToFirst()) {
				// The counter is incremented before each request and passed to that request's
				// ConversionResponseHandler along with its record.
				TaskCounter counter = new TaskCounter();
				do {
					try {
						LogRecord record = db.toRecord(c);
						Uri cvURI = AdRequestSender.buildUri(getApplicationContext(),
								ProductType.Media, AdRequestSender.getConversionPath(),
								new String[] { "adid",
										String.valueOf(record.getAdId()) },
								new String[] { "zoneid", zoneId }, new String[] {
										"click",
										sdf.format(new Date(record
												.getClickLog())) },
								new String[] { "u", record.getToken() });
						counter.increment();
						FetchTask task = new FetchTask(cvURI.toString(),
								AdRequestSender.getHeaders(getApplicationContext()),
								new ConversionResponseHandler(this, counter,
										record));
						// run() is called directly, so requests execute one after another on this
						// worker thread.
						task.run();

					} catch (Exception e) {
						// A failure for one record is logged, and the loop continues with the next
						// row.
						SdkLog.error(e);
					}
				} while (c.moveToNext());
			}

		} catch (Exception e) {
			SdkLog.error(e);
		} finally {
			// The cursor is closed on every path, including when the query itself threw.
			TableDatabaseHelper.closeCursor(c);
		}
	}

	public static void start(Context context, String zoneid) {
		Intent i = new Intent(context, SMNiWallService.class);
		i.putExtra("zoneId", zoneid);
		context.startService(i);
	}

	private void updateStatus() {
		PackageManager mgr = getPackageManager();
		List<ApplicationInfo> list = mgr.getInstalledApplications(PackageManager.GET_META_DATA);
		// GET_META_DATA loads each app's meta-data along with its info before the list reaches
		// checkPackages.
		db.checkPackages(zoneId, list);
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
		// An intent without the zoneId extra is ignored.
		if (intent.hasExtra("zoneId")) {
			zoneId = intent.getStringExtra("zoneId");
			// The database is opened by the first intent and kept; it is closed only in onDestroy.
			if (db == null) {
				db = new ClickLogDatabase(this);
			}
			// Package status is updated first, so sendConversion queries the rows after
			// checkPackages has run.
			updateStatus();
			sendConversion();
		}
	}

}
