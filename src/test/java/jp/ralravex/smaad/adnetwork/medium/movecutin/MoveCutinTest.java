package jp.ralravex.smaad.adnetwork.medium.movecutin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.time.Duration;
import java.util.concurrent.Callable;

import jp.ralravex.smaad.adnetwork.medium.movecutin.db.ClickStatusDatabase;
import jp.ralravex.smaad.adnetwork.medium.movecutin.model2.CutinData;
import jp.ralravex.smaad.adnetwork.medium.movecutin.service.SMMoveCutinService;
import jp.ralravex.smaad.stub.AdServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MoveCutinTest {
	private AdServerStub stub;
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		stub = AdServerStub.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		stub.stop();
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	private void await(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out " + stub.requests());
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
		}
	}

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
		Intent opened = shadowOf(activity.getApplication()).getNextStartedActivity();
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
		Dialog dialog = show("movecutin0");
		awaitRequest("/core/image.png?ad=101&img=full_portrait");
		awaitRequest("/click/movecutin0");
		awaitRequest("/report/imp/?zoneid=movecutin0&adid=101");
		adView().getChildAt(5).performClick();
		awaitRequest("/report/imp/?zoneid=movecutin0&adid=102");
		await(() -> ((ImageView) adView().getChildAt(5)).getImageAlpha() == 255);
		swipeToNext();
		await(() -> count("/report/imp/?zoneid=movecutin0&adid=101") == 2);
		tap(((ViewGroup) centerPage().getChildAt(1)).getChildAt(1));
		await(() -> !dialog.isShowing());
		assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
	}

	/** Type "1": the popup view with the rectangle images; the right arrow and a swipe move on; a tap stores the click and opens. */
	@Test
	public void popupZoneSlidesAndTapOpensAd() throws Exception {
		Dialog dialog = show("movecutin1");
		awaitRequest("/core/image.png?ad=201&img=rectangle");
		awaitRequest("/report/imp/?zoneid=movecutin1&adid=201");
		adView().getChildAt(5).performClick();
		awaitRequest("/report/imp/?zoneid=movecutin1&adid=202");
		await(() -> ((ImageView) adView().getChildAt(5)).getImageAlpha() == 255);
		swipeToNext();
		await(() -> count("/report/imp/?zoneid=movecutin1&adid=201") == 2);
		tap(null);
		await(() -> !dialog.isShowing());
		Uri opened = Uri.parse(shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());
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

	/** J8: the clicked free app, now installed, is converted and its row deleted; a paid one waits. */
	@Test
	public void serviceSendsConversionForInstalledClick() throws Exception {
		String token = tapFirstAd("movecutin1").getQueryParameter("u");
		Intent started = shadowOf(activity.getApplication()).getNextStartedService();
		assertEquals(SMMoveCutinService.class.getName(), started.getComponent().getClassName());
		CutinData paid = new CutinData();
		paid.setAdId("jp.example.movecutin.paid");
		paid.setSlotName("movecutin1");
		paid.setMediaType(299);
		paid.setOrientation(1);
		paid.setShownCount(2);
		paid.setTrackingId("paid");
		new ClickStatusDatabase(activity).save(paid);
		for (String pkg : new String[] { "jp.example.movecutin.c", "jp.example.movecutin.paid" }) {
			PackageInfo info = new PackageInfo();
			info.packageName = pkg;
			info.applicationInfo = new ApplicationInfo();
			info.applicationInfo.packageName = pkg;
			shadowOf(activity.getPackageManager()).installPackage(info);
		}
		Robolectric.buildService(SMMoveCutinService.class, started).create().startCommand(0, 1);
		awaitRequest("/report/conversion/?adid=201&zoneid=movecutin1&click=");
		for (String sent : stub.requests()) {
			assertTrue(sent, !sent.startsWith("/report/conversion/") || sent.matches(".*&click=\\d{14}&u=" + token));
		}
		await(() -> clickRows() == 1);
		assertEquals(0, count("/report/conversion/?adid=299"));
	}
}
