/*
 * Sends affiliate conversions for stored ad clicks of one zone. start puts the zone id into an
 * intent. onHandleIntent, which IntentService runs on its worker thread, opens the click database
 * once, passes it the current installed-app list, then sends one conversion request per row the
 * installed query returns for that zone. Each request's ConversionCallback deletes its row on HTTP
 * 200, so unconfirmed clicks remain for a later start.
 */
package jp.ralravex.smaad.adnetwork.medium.movecutin.service;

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

import jp.ralravex.smaad.adnetwork.medium.movecutin.db.ClickStatusDatabase;
import jp.ralravex.smaad.adnetwork.medium.movecutin.model2.CutinData;
import jp.ralravex.smaad.core.AdRequestSender;
import jp.ralravex.smaad.core.ProductType;
import jp.ralravex.smaad.util.SdkLog;
import jp.ralravex.smaad.util.SAINoProguard;
import jp.ralravex.smaad.util.TaskCounter;
import jp.ralravex.smaad.util.db.helper.TableDatabaseHelper;
import jp.ralravex.smaad.util.http.FetchTask;

/**
 *  アフィリエイトコンバージョン送信を行うIntentServiceです。
 */
public final class SMMoveCutinService extends IntentService implements SAINoProguard {
	private String zoneId;
	/**
	 * Package-visible so ConversionCallback can delete sent rows. It is opened by the first intent
	 * that carries a zoneId, kept for later ones, and closed in onDestroy.
	 */
	ClickStatusDatabase db = null;

	/**
	 * コンストラクタです。
	 */
	public SMMoveCutinService() {
		// Android creates the service through this no-argument constructor; the string becomes the
		// worker thread's name.
		super("SmaadMoveCutinService");
	}

	/**
	 * コンストラクタです。
	 * @param name サービス名
	 */
	public SMMoveCutinService(String name) {
		super(name);
	}

	/**
	 * 渡されたzoneIdでコンバージョンを送信します。
	 */
	private void sendConversion() {
		// Formats each click time in the device's default time zone as fourteen digits for the
		// click parameter.
		final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		Cursor c = null;
		try {
			c = db.queryInstalledByZoneId(zoneId);
			if (c.moveToFirst()) {
				final TaskCounter logger = new TaskCounter();
				do {
					// The per-row try lets a bad row or a failed request be logged while the loop
					// moves on to the next row.
					try {
						CutinData ad = db.fromCursor(c);
						Uri conversionUrl = AdRequestSender.buildUri(getApplicationContext(),
								ProductType.Media,
								AdRequestSender.getConversionBaseUrl(),
								new String[] { "adid", String.valueOf(ad.getAdId()) },
								new String[] { "zoneid", zoneId },
								new String[] { "click", sdf.format(new Date(ad.getClickLog())) },
								new String[] { "u", ad.getTrackingId() });
						// Counted before the request is sent; ConversionCallback marks the same
						// counter when the response arrives.
						logger.increment();
						// run is called directly, so each request completes on this worker thread,
						// one row after another.
						new FetchTask(conversionUrl.toString(),
								AdRequestSender.getHeaders(getApplicationContext()),
								new ConversionCallback(this, logger, ad))
								.run();
					} catch (Exception e) {
						SdkLog.error(e);
					}
				} while (c.moveToNext());
			}
		} catch (Exception e) {
			SdkLog.error(e);
		} finally {
			// The cursor is closed even when the query or the loop throws.
			TableDatabaseHelper.closeCursor(c);
		}
	}

	public static void start(Context context, String zoneId) {
		Intent service = new Intent(context, SMMoveCutinService.class);
		service.putExtra("zoneId", zoneId);
		context.startService(service);
	}
	private void updateStatus() {
		PackageManager pm = getPackageManager();
		List<ApplicationInfo> packages =
				pm.getInstalledApplications(PackageManager.GET_META_DATA);
		db.checkInstalled(zoneId, packages);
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
		// Intents without a zoneId extra are ignored and leave db unopened.
		if (intent.hasExtra("zoneId")) {
			zoneId = intent.getStringExtra("zoneId");
			if (db == null) {
				db = new ClickStatusDatabase(this);
			}
			// updateStatus runs first, so the query in sendConversion reads the rows after the
			// database has been given the apps installed now.
			updateStatus();
			sendConversion();
		}
	}
}
