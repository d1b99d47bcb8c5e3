/*
 * Tests the wall screen and its conversion service with Robolectric against the local server.
 * `open` starts the activity with an SMWallParameter extra. The test finds the wall's WebView by
 * tag and calls its shadow client's `shouldOverrideUrlLoading` to simulate link taps. It checks
 * the intents that open landing pages and the click rows written to ClickLogDatabase. `rows` reads
 * those rows from the clickstatus table, and the service test inserts rows there directly before
 * running `onHandleIntent`.
 */
package jp.ralravex.smaad.adnetwork.medium.wall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.webkit.WebView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.ralravex.smaad.StubServerTest;
import jp.ralravex.smaad.adnetwork.medium.wall.db.ClickLogDatabase;
import jp.ralravex.smaad.adnetwork.medium.wall.db.entity.ConversionRecord;
import jp.ralravex.smaad.util.locale.SALocaleManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** The wall opens, shows the page built from its list, logs and opens clicks; its service sends conversions. */
public class SMWallActivityTest extends StubServerTest {
	@Before
	public void setUp() {
		// com.example.wall.installed is present in every test, and the page test expects h=101 in
		// the wall URL while it is installed.
		install("com.example.wall.installed");
	}

	/**
	 * Error dialogs are enabled, so load failures and parameter errors show a dialog instead of
	 * closing quietly. `setup()` takes the activity through create, start and resume before
	 * returning.
	 */
	private SMWallActivity open(String zone) {
		SMWallParameter params = new SMWallParameter();
		params.setZoneId(zone);
		params.setShowErrorDialog(true);
		return Robolectric.buildActivity(SMWallActivity.class, new Intent(app, SMWallActivity.class).putExtra("params", params)).setup().get();
	}

	/**
	 * Each row is read through `db.readRecord`, the same mapping the SDK uses. The cursor is
	 * closed after the last row.
	 */
	private List<ConversionRecord> rows(ClickLogDatabase db) {
		List<ConversionRecord> rows = new ArrayList<ConversionRecord>();
		Cursor cursor = db.getReadableDatabase().rawQuery("SELECT * FROM clickstatus", null);
		while (cursor.moveToNext()) {
			rows.add(db.readRecord(cursor));
		}
		cursor.close();
		return rows;
	}

	@Test
	public void showStartsTheServiceAndTheActivity() throws Exception {
		// `show` starts two things: the service, which gets the zone as a "zoneId" extra, and the
		// activity, which gets it inside the "params" parcelable.
		SMWallActivity.show(app, "wz1");
		await(() -> shadowOf(app).peekNextStartedActivity() != null);
		assertEquals("wz1", shadowOf(app).getNextStartedService().getStringExtra("zoneId"));
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(SMWallActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("wz1", ((SMWallParameter) intent.getParcelableExtra("params")).getZoneId());
	}

	@Test
	public void pageListsInstalledAdsAndLinksAreHandled() throws Exception {
		final SMWallActivity activity = open("wz1");
		final WebView view = (WebView) activity.getWindow().getDecorView().findViewWithTag("SmaadWallActivityAdWebView");
		await(() -> shadowOf(view).getLastLoadedUrl() != null);
		// The actual URL is passed as the assertion message, so a failing run shows what was
		// loaded.
		assertTrue(shadowOf(view).getLastLoadedUrl(), shadowOf(view).getLastLoadedUrl()
				.startsWith(stub.baseUrl() + "wall/wz1/?type=android&h=101&"));

		// An sdk ad (103) opens without a row; a paid ad (102) not installed stores its click.
		String base = stub.baseUrl();
		// Ad 103 opens at the redirected landing URL and writes no row.
		assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, base + "click/wall?adid=103&zoneid=wz1"));
		await(() -> shadowOf(app).peekNextStartedActivity() != null);
		assertEquals(base + "landing/click/wall?adid=103&zoneid=wz1", shadowOf(app).getNextStartedActivity().getDataString());
		assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, base + "click/wall?adid=102&zoneid=wz1"));
		final ClickLogDatabase db = new ClickLogDatabase(app);
		// Opening the page and writing the row happen after the call returns, so the test waits
		// until both have happened.
		await(() -> shadowOf(app).peekNextStartedActivity() != null && rows(db).size() == 1);
		ConversionRecord row = rows(db).get(0);
		// The stored row holds package com.example.wall.game, zone wz1, ad 102, status 1 and type
		// 2.
		assertEquals("com.example.wall.game wz1 102 1 2", row.getPackageName() + " " + row.getZoneId() + " "
				+ row.getAdId() + " " + row.getStatus() + " " + row.getType());
		assertTrue(row.getToken().startsWith("moreApps-wz1-"));
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		// The row's token is added to the click URL as u=. The server's redirect keeps the query,
		// so the token reaches the landing URL.
		assertEquals(base + "landing/click/wall?adid=102&zoneid=wz1&u=" + row.getToken(), opened.getDataString());

		// A link with no host, such as sms:, is left to the WebView.
		assertFalse(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "sms:0312345678"));
		// refreshMoreApps reloads the WebView exactly once and leaves the activity open;
		// closeMoreApps finishes it.
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, base + "wall/refreshMoreApps");
		assertEquals(1, shadowOf(view).getReloadInvocations());
		assertFalse(activity.isFinishing());
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, base + "wall/closeMoreApps");
		assertTrue(activity.isFinishing());
	}

	@Test
	public void failingListShowsTheNetworkErrorDialog() throws Exception {
		// Zone wz9's list fails to load, so the network error dialog appears only after the failed
		// fetch.
		open("wz9");
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// The expected text is looked up through SALocaleManager, so the assertion holds whatever
		// the test locale is.
		assertEquals(SALocaleManager.get("can_not_connect_network", "ネットワークに接続できません"),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void noZoneShowsTheParameterError() {
		// An empty zone is rejected during setup, so this dialog already exists when `open`
		// returns and no wait is needed.
		open("");
		assertEquals(SALocaleManager.get("parameter_is_incorrect", "パラメータが正しくありません"),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void serviceSendsConversionsOfInstalledClicks() throws Exception {
		// With this install, both rows below name installed packages.
		install("com.example.wall.game");
		ClickLogDatabase db = new ClickLogDatabase(app);
		// Two rows share the zone, status 1 and the click time. Type 1 is ad 101 for the game and
		// type 2 is ad 102 for the package from setUp; each has its own token.
		for (int type = 1; type <= 2; type++) {
			ConversionRecord record = new ConversionRecord();
			record.setPackageName(type == 1 ? "com.example.wall.game" : "com.example.wall.installed");
			record.setZoneId("wz1");
			record.setAdId(100 + type);
			record.setStatus(1);
			record.setType(type);
			record.setClickLog(1500000000000L);
			record.setToken("moreApps-wz1-t" + type);
			db.getWritableDatabase().insert("clickstatus", null, db.toContentValues(record));
		}
		SMWallService service = Robolectric.setupService(SMWallService.class);
		Intent intent = new Intent().putExtra("zoneId", "wz1");
		// The expected click time is the stored time formatted as yyyyMMddHHmmss in the default
		// time zone.
		String click = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(1500000000000L));
		String request = "/report/conversion/?adid=101&zoneid=wz1&u=moreApps-wz1-t1&click=" + click;

		// Type 1 is due at once and kept on an error; type 2 only gets its install time stamped.
		stub.setStatus("/report/conversion/", 500);
		// While the server answers 500, the run sends exactly one conversion, for the type 1 row,
		// and keeps both rows. The type 2 row only gets a non-zero time log.
		service.onHandleIntent(intent);
		assertEquals(1, stub.requests().size());
		assertEquals(request, stub.requests().get(0));
		assertEquals(2, rows(db).size());
		assertTrue(rows(db).get(1).getTimeLog() > 0);

		stub.setStatus("/report/conversion/", 200);
		// The same conversion is sent again. On 200 the type 1 row is deleted and only the type 2
		// row remains.
		service.onHandleIntent(intent);
		assertEquals(request, stub.requests().get(1));
		assertEquals(1, rows(db).size());
		assertEquals(2, rows(db).get(0).getType());
	}
}
