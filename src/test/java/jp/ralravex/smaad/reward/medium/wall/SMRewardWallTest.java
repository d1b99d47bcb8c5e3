/*
 * Tests the reward wall activity, its button and its conversion service with Robolectric against
 * the local server. `open` starts the activity with an SMRewardWallParameter extra, and `page`
 * waits until the wall's WebView has been given a URL. The test simulates taps by calling the
 * shadow client. It counts click rows in ClickStatusDatabase, then runs the service on an intent
 * to check that a stored click becomes a conversion report and the row is deleted.
 */
package jp.ralravex.smaad.reward.medium.wall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebViewClient;

import java.util.HashMap;

import jp.ralravex.smaad.StubServerTest;
import jp.ralravex.smaad.reward.medium.wall.db.ClickStatusDatabase;
import jp.ralravex.smaad.util.locale.SALocaleManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** The reward wall, its button and its conversion service. */
public class SMRewardWallTest extends StubServerTest {
	/**
	 * A null user or zone goes straight into the parameter; the error-dialog flag decides whether
	 * failures show a dialog or close the wall.
	 */
	private SMRewardWallActivity open(String zone, String user, boolean errorDialog) {
		SMRewardWallParameter param = new SMRewardWallParameter();
		param.setZoneId(zone);
		param.setUser(user);
		param.setShowErrorDialog(errorDialog);
		return Robolectric.buildActivity(SMRewardWallActivity.class,
				new Intent(app, SMRewardWallActivity.class).putExtra("params", param)).setup().get();
	}

	/** The wall page once it is loaded. */
	private WallWebView page(SMRewardWallActivity activity) throws Exception {
		// The lookup depends on the layout: the content view's first child is a frame, and that
		// frame's first child is the WallWebView.
		ViewGroup frame = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		final WallWebView web = (WallWebView) frame.getChildAt(0);
		await(() -> shadowOf(web).getLastLoadedUrl());
		return web;
	}

	private int rows() {
		// Only the row count matters here. The cursor is closed before returning.
		Cursor c = new ClickStatusDatabase(app).getReadableDatabase().rawQuery("SELECT * FROM rewardclickstatus", null);
		int count = c.getCount();
		c.close();
		return count;
	}

	@Test
	public void showStartsServiceAndLoadsPageForZoneUserInstalledIdsAndParams() throws Exception {
		// With com.example.reward.two installed, the page is expected to carry h=2.
		install("com.example.reward.two");
		HashMap p = new HashMap();
		p.put("point", "50");
		// The raw map's "point" entry becomes a query parameter of the page URL.
		SMRewardWallActivity.show(app, "reward1", "user1", p);
		Intent started = await(() -> shadowOf(app).getNextStartedActivity());
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(SMRewardWallService.class.getName(), service.getComponent().getClassName());
		assertEquals("user1", service.getStringExtra("user"));

		// Robolectric records the started intent without launching it, so the test builds the
		// activity from that intent itself.
		SMRewardWallActivity activity = Robolectric.buildActivity(SMRewardWallActivity.class, started).setup().get();
		Uri page = Uri.parse(shadowOf(page(activity)).getLastLoadedUrl());
		assertEquals("/reward/page/reward1/user1/", page.getPath());
		assertEquals("2", page.getQueryParameter("h"));
		assertEquals("50", page.getQueryParameter("point"));
	}

	@Test
	public void offerClickStoresRowOpensFinalUrlAndServiceSendsConversion() throws Exception {
		WallWebView web = page(open("reward1", "user1", false));
		// The tapped offer's landing URL arrives with a rewardWall-reward1- token after the
		// redirect, and one click row is stored.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
				stub.baseUrl() + "click/redirectAd.php?adid=1&zoneid=reward1"));
		Uri opened = await(() -> shadowOf(app).getNextStartedActivity()).getData();
		assertEquals("/landing/click/redirectAd.php", opened.getPath());
		String token = opened.getQueryParameter("token");
		assertTrue(token, token.startsWith("rewardWall-reward1-"));
		await(() -> rows() == 1);

		// The clicked app is installed: the service sends the conversion and drops the row on 200.
		install("com.example.reward.one");
		// The service is created and `onHandleIntent` is called on the test thread, so the report
		// has been sent by the time the call returns.
		Intent intent = new Intent(app, SMRewardWallService.class).putExtra("zoneId", "reward1").putExtra("user", "user1");
		Robolectric.buildService(SMRewardWallService.class, intent).create().get().onHandleIntent(intent);
		// The last request is the conversion. It carries the ad, the zone and the click time, and
		// ends with the same token as u=.
		String sent = stub.requests().get(stub.requests().size() - 1);
		assertTrue(sent, sent.startsWith("/report/conversion/?adid=1&zoneid=reward1&click="));
		assertTrue(sent, sent.endsWith("&u=" + token));
		assertEquals(0, rows());
	}

	@Test
	public void linksRefreshCloseAndOfferWithoutClickRecord() throws Exception {
		SMRewardWallActivity activity = open("reward1", "user1", false);
		WallWebView web = page(activity);
		WebViewClient client = shadowOf(web).getWebViewClient();
		// An offer of another sdk opens without a token and stores nothing.
		client.shouldOverrideUrlLoading(web, stub.baseUrl() + "click/redirectAd.php?adid=3&zoneid=reward1");
		// Ad 3 still opens, but its landing URL has no token parameter.
		assertNull(await(() -> shadowOf(app).getNextStartedActivity()).getData().getQueryParameter("token"));
		assertEquals(0, rows());

		// refreshWindow is consumed and reloads the page once; closeWindow finishes the activity.
		assertTrue(client.shouldOverrideUrlLoading(web, stub.baseUrl() + "refreshWindow"));
		assertEquals(1, shadowOf(web).getReloadInvocations());
		client.shouldOverrideUrlLoading(web, stub.baseUrl() + "closeWindow");
		assertTrue(activity.isFinishing());
	}

	@Test
	public void noUserShowsParameterErrorAndServerErrorFinishes() throws Exception {
		// A null user is rejected with the parameter-error dialog because error dialogs are on.
		// Pressing its positive button finishes the wall.
		SMRewardWallActivity activity = open("reward1", null, true);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(SALocaleManager.get("parameter_is_incorrect", null), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(() -> activity.isFinishing());

		// No offers for the zone: the load fails and, without error dialogs, the wall closes.
		SMRewardWallActivity failed = open("reward404", "user1", false);
		// Zone reward404 has no offers, so the load fails and the wall finishes without showing a
		// dialog.
		await(() -> failed.isFinishing());
	}

	@Test
	public void buttonSendsImpressionAndClickReportThenOpensWall() throws Exception {
		// Once the button is built for the zone, an impression report /report/imp/reward1 is sent.
		SMRewardWallButton button = new SMRewardWallButton(app, "reward1");
		button.setUser("user1");
		await(() -> stub.requests().contains("/report/imp/reward1"));
		// A click sends /click/reward1 and then starts SMRewardWallActivity.
		button.performClick();
		await(() -> stub.requests().contains("/click/reward1"));
		Intent started = await(() -> shadowOf(app).getNextStartedActivity());
		assertEquals(SMRewardWallActivity.class.getName(), started.getComponent().getClassName());
	}
}
