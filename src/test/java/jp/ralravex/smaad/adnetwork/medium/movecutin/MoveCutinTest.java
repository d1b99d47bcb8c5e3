package jp.ralravex.smaad.adnetwork.medium.movecutin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.time.Duration;

import jp.ralravex.smaad.StubServerTest;
import jp.ralravex.smaad.adnetwork.medium.movecutin.db.ClickStatusDatabase;
import jp.ralravex.smaad.adnetwork.medium.movecutin.model2.CutinData;
import jp.ralravex.smaad.adnetwork.medium.movecutin.service.SMMoveCutinService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class MoveCutinTest extends StubServerTest {
	private final Activity activity = newActivity();

	private void awaitRequest(final String pathAndQuery) throws Exception {
		await(() -> count(pathAndQuery) > 0);
	}

	private int count(String prefix) {
		int n = 0;
		for (String r : stub.requests()) {
			n += r.startsWith(prefix) ? 1 : 0;
		}
		return n;
	}

	/** The cut-in view: three pages, the swipe overlay, the left and right arrows. */
	private ViewGroup adView() {
		return (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
	}

	private ViewGroup centerPage() {
		for (int i = 0; i < 3; i++) {
			if (adView().getChildAt(i).getTranslationX() == 0) {
				return (ViewGroup) adView().getChildAt(i);
			}
		}
		return null;
	}

	/** Shows the zone's dialog and waits until the first ad and the next one have their images. */
	private Dialog show(String zone) throws Exception {
		SMMoveCutinDialog.showAdDialog(activity, zone);
		await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ((ImageView) adView().getChildAt(5)).getImageAlpha() == 255);
		assertNotNull(((ImageView) centerPage().getChildAt(0)).getDrawable());
		return ShadowDialog.getLatestDialog();
	}

	/** Shows the zone, awaits the requests and the first ad's impression, moves on by the right arrow and back by a swipe. */
	private Dialog showAndSlide(String zone, int ad, String... requests) throws Exception {
		Dialog dialog = show(zone);
		for (String request : requests) {
			awaitRequest(request);
		}
		String imp = "/report/imp/?zoneid=" + zone + "&adid=";
		awaitRequest(imp + ad);
		adView().getChildAt(5).performClick();
		awaitRequest(imp + (ad + 1));
		await(() -> ((ImageView) adView().getChildAt(5)).getImageAlpha() == 255);
		swipeToNext();
		await(() -> count(imp + ad) == 2);
		return dialog;
	}

	private void touch(int action, long down, long at, float x, float y) {
		MotionEvent event = MotionEvent.obtain(down, at, action, x, y, 0);
		adView().getChildAt(3).dispatchTouchEvent(event);
		event.recycle();
	}

	private void swipeToNext() {
		long t = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, t, t, 300, 100);
		touch(MotionEvent.ACTION_MOVE, t, t + 20, 200, 100);
		touch(MotionEvent.ACTION_MOVE, t, t + 40, 100, 100);
		touch(MotionEvent.ACTION_UP, t, t + 60, 20, 100);
	}

	/** A finger tap on the swipe overlay over the given view (the page itself when null). */
	private void tap(View target) {
		int[] at = { 100, 100 };
		if (target != null) {
			int[] origin = new int[2];
			adView().getLocationInWindow(origin);
			target.getLocationInWindow(at);
			at[0] += target.getWidth() / 2 - origin[0];
			at[1] += target.getHeight() / 2 - origin[1];
		}
		long t = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, t, t, at[0], at[1]);
		touch(MotionEvent.ACTION_UP, t, t + 50, at[0], at[1]);
	}

	/** Taps the first ad of the zone and returns the URL opened. */
	private Uri tapFirstAd(String zone) throws Exception {
		Dialog dialog = show(zone);
		tap(null);
		await(() -> !dialog.isShowing());
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		return opened.getData();
	}

	private long clickRows() {
		return DatabaseUtils.queryNumEntries(new ClickStatusDatabase(activity).getReadableDatabase(), "niclickstatus");
	}

	@Test
	public void buttonReportsOpenWhenBuiltAndCloseWhenTapped() throws Exception {
		SMMoveCutinButton button = new SMMoveCutinButton(activity, "movecutin0");
		awaitRequest("/report/open/movecutin0");
		assertEquals(0, count("/report/close/"));
		button.performClick();
		awaitRequest("/report/close/movecutin0");
		await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
	}

	/** Type "0": the full-screen view with the portrait images; the right arrow and a swipe move on; close dismisses. */
	@Test
	public void fullScreenZoneSlidesAndCloses() throws Exception {
		Dialog dialog = showAndSlide("movecutin0", 101, "/core/image.png?ad=101&img=full_portrait", "/click/movecutin0");
		tap(((ViewGroup) centerPage().getChildAt(1)).getChildAt(1));
		await(() -> !dialog.isShowing());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	/** Type "1": the popup view with the rectangle images; the right arrow and a swipe move on; a tap stores the click and opens. */
	@Test
	public void popupZoneSlidesAndTapOpensAd() throws Exception {
		Dialog dialog = showAndSlide("movecutin1", 201, "/core/image.png?ad=201&img=rectangle");
		tap(null);
		await(() -> !dialog.isShowing());
		Uri opened = Uri.parse(shadowOf(app).getNextStartedActivity().getDataString());
		assertTrue(opened.toString().startsWith(stub.baseUrl() + "click/movecutin?ad=201&u=moveCutin-movecutin1-"));
		assertNotNull(opened.getQueryParameter("di"));
		assertEquals(1, clickRows());
	}

	@Test
	public void disabledZoneShowsNothing() throws Exception {
		SMMoveCutinDialog.showAdDialog(activity, "movecutinoff");
		awaitRequest("/cutin/zone/movecutinoff");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(0, count("/core/image.png"));
	}

	/** The clicked free app, now installed, is converted and its row deleted; a paid one waits. */
	@Test
	public void serviceSendsConversionForInstalledClick() throws Exception {
		String token = tapFirstAd("movecutin1").getQueryParameter("u");
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(SMMoveCutinService.class.getName(), started.getComponent().getClassName());
		CutinData paid = new CutinData();
		paid.setPackageName("jp.example.movecutin.paid");
		paid.setZoneId("movecutin1");
		paid.setAdId(299);
		paid.setStatus(1);
		paid.setType(2);
		paid.setTrackingId("paid");
		new ClickStatusDatabase(activity).save(paid);
		install("jp.example.movecutin.c");
		install("jp.example.movecutin.paid");
		Robolectric.buildService(SMMoveCutinService.class, started).create().startCommand(0, 1);
		awaitRequest("/report/conversion/?adid=201&zoneid=movecutin1&click=");
		for (String sent : stub.requests()) {
			assertTrue(sent, !sent.startsWith("/report/conversion/") || sent.matches(".*&click=\\d{14}&u=" + token));
		}
		await(() -> clickRows() == 1);
		assertEquals(0, count("/report/conversion/?adid=299"));
	}
}
