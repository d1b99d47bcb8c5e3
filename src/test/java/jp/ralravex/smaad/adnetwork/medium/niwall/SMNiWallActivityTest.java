/*
 * Covers the NI wall. SMNiWallButton reports an impression when built and an install when tapped,
 * then starts a service and the wall activity. The activity loads the offers page and turns ad
 * links into a stored click row and a landing intent carrying its token. It also handles refresh
 * and close links and shows error dialogs. SMNiWallService sends conversions for installed clicked
 * apps and deletes a row only after the server accepts it.
 */
package jp.ralravex.smaad.adnetwork.medium.niwall;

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
import jp.ralravex.smaad.adnetwork.medium.niwall.database.ClickLogDatabase;
import jp.ralravex.smaad.adnetwork.medium.niwall.database.model.LogRecord;
import jp.ralravex.smaad.util.locale.SALocaleManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** The NI wall button reports and opens the wall; the wall shows its offers page, logs and opens clicks; its service sends conversions. */
public class SMNiWallActivityTest extends StubServerTest {
	@Before
	public void setUp() {
		install("com.example.niwall.installed");
	}

	/**
	 * Builds the activity through its full setup with the parameters under the "params" extra.
	 * Error dialogs are switched on so the error tests can find them.
	 */
	private SMNiWallActivity open(String zone) {
		SMNiWallParameter params = new SMNiWallParameter();
		params.setZoneId(zone);
		params.setShowErrorDialog(true);
		return Robolectric.buildActivity(SMNiWallActivity.class, new Intent(app, SMNiWallActivity.class).putExtra("params", params)).setup().get();
	}

	/**
	 * Reads every row of niclickstatus through the database's own toRecord mapping, then closes
	 * the cursor.
	 */
	private List<LogRecord> rows(ClickLogDatabase db) {
		List<LogRecord> rows = new ArrayList<LogRecord>();
		Cursor cursor = db.getReadableDatabase().rawQuery("SELECT * FROM niclickstatus", null);
		while (cursor.moveToNext()) {
			rows.add(db.toRecord(cursor));
		}
		cursor.close();
		return rows;
	}

	@Test
	public void buttonReportsImpressionThenInstallAndOpensTheWall() throws Exception {
		SMNiWallButton button = new SMNiWallButton(app, "nz1");
		// The impression is sent on construction, before any tap.
		await(() -> stub.requests().contains("/report/imp/nz1"));
		button.performClick();
		// peek leaves the intent queued, so the started service and activity can still be read in
		// order below. The install report is expected by the time the activity starts.
		await(() -> shadowOf(app).peekNextStartedActivity() != null);
		assertTrue(stub.requests().contains("/report/install/nz1"));
		assertEquals("nz1", shadowOf(app).getNextStartedService().getStringExtra("zoneId"));
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(SMNiWallActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("nz1", ((SMNiWallParameter) intent.getParcelableExtra("params")).getZoneId());
	}

	@Test
	public void pageListsInstalledOffersAndLinksAreHandled() throws Exception {
		final SMNiWallActivity activity = open("nz1");
		final WebView view = (WebView) activity.getWindow().getDecorView().findViewWithTag("SmaadWallActivityAdWebView");
		await(() -> shadowOf(view).getLastLoadedUrl() != null);
		String base = stub.baseUrl();
		assertTrue(shadowOf(view).getLastLoadedUrl(), shadowOf(view).getLastLoadedUrl()
				.startsWith(base + "niwall/page/nz1/?type=android&h=201&"));

		// Returning true means the activity takes the click link itself. The row and the landing
		// intent come asynchronously, so both are awaited.
		assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, base + "click/redirectAd.php?adid=202&zoneid=nz1"));
		final ClickLogDatabase db = new ClickLogDatabase(app);
		await(() -> shadowOf(app).peekNextStartedActivity() != null && rows(db).size() == 1);
		LogRecord row = rows(db).get(0);
		assertEquals("com.example.niwall.game nz1 202 1 2", row.getPackageName() + " " + row.getZoneId() + " "
				+ row.getAdId() + " " + row.getStatus() + " " + row.getType());
		assertTrue(row.getToken().startsWith("niWall-nz1-"));
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		// The landing URL is the click path and query placed under landing/, with the row's token
		// appended as u.
		assertEquals(base + "landing/click/redirectAd.php?adid=202&zoneid=nz1&u=" + row.getToken(), opened.getDataString());

		// refreshWindow reloads the page once and keeps the activity open; closeWindow finishes
		// it.
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, base + "niwall/page/refreshWindow");
		assertEquals(1, shadowOf(view).getReloadInvocations());
		assertFalse(activity.isFinishing());
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, base + "niwall/page/closeWindow");
		assertTrue(activity.isFinishing());
	}

	@Test
	public void failingOffersShowTheNetworkErrorDialog() throws Exception {
		open("nz9");
		// Zone nz9's offers fail to load, so the network error dialog appears asynchronously.
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals(SALocaleManager.get("can_not_connect_network", "ネットワークに接続できません"),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void noZoneShowsTheParameterError() {
		// A null zone is rejected during setup, so the dialog exists without any waiting.
		open(null);
		assertEquals(SALocaleManager.get("parameter_is_incorrect", "パラメータが正しくありません"),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void serviceSendsTheConversionOfAnInstalledClick() throws Exception {
		install("com.example.niwall.game");
		ClickLogDatabase db = new ClickLogDatabase(app);
		LogRecord record = new LogRecord();
		record.setPackageName("com.example.niwall.game");
		record.setZoneId("nz1");
		record.setAdId(202);
		record.setStatus(1);
		record.setType(1);
		record.setClickLog(1500000000000L);
		record.setToken("niWall-nz1-t");
		db.getWritableDatabase().insert("niclickstatus", null, db.toContentValues(record));
		SMNiWallService service = Robolectric.setupService(SMNiWallService.class);
		Intent intent = new Intent().putExtra("zoneId", "nz1");
		// The click time is formatted as yyyyMMddHHmmss in the default time zone, the form the
		// conversion request is expected to carry.
		String request = "/report/conversion/?adid=202&zoneid=nz1&click="
				+ new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(1500000000000L)) + "&u=niWall-nz1-t";

		// onHandleIntent runs synchronously, so with the server answering 500 the request has
		// already been sent and the row must remain.
		stub.setStatus("/report/conversion/", 500);
		service.onHandleIntent(intent);
		assertEquals(request, stub.requests().get(0));
		assertEquals(1, rows(db).size());

		// Once the server answers 200, the same request is sent again and the row is deleted.
		stub.setStatus("/report/conversion/", 200);
		service.onHandleIntent(intent);
		assertEquals(request, stub.requests().get(1));
		assertEquals(0, rows(db).size());
	}
}
