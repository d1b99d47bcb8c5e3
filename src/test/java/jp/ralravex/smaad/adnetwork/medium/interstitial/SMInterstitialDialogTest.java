package jp.ralravex.smaad.adnetwork.medium.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import jp.ralravex.smaad.stub.AdServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J5: the interstitial dialog shows the zone's ad with open and close buttons. */
@RunWith(RobolectricTestRunner.class)
public class SMInterstitialDialogTest {
	private AdServerStub stub;
	private Activity activity;
	private final List<String> events = new ArrayList<String>();
	private final OnSmaadInterstitialViewListener listener = new OnSmaadInterstitialViewListener() {
		public void onSuccessLoadingIconAdImage() {
			events.add("success");
		}

		public void onFailedLoadingIconAdImage() {
			events.add("failed");
		}

		public void onTapIconAd() {
			events.add("tap");
		}
	};

	@Before
	public void setUp() throws Exception {
		stub = AdServerStub.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		stub.stop();
		AdvertisingIdClient.setAvailable(true);
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	private void await(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out " + events + " " + stub.requests());
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
		}
	}

	@Test
	public void showAdDialogShowsTheAdAndItsButtonsOpensAndCloses() throws Exception {
		SMInterstitialDialog.showAdDialog(activity, "inter", 0, listener);
		await(() -> events.contains("success"));
		SMInterstitialDialog dialog = (SMInterstitialDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		ViewGroup root = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		assertNotNull(((ImageView) root.getChildAt(0)).getDrawable());
		Button open = (Button) ((ViewGroup) root.getChildAt(1)).getChildAt(0);
		Button close = (Button) ((ViewGroup) root.getChildAt(1)).getChildAt(1);
		assertEquals("Open", open.getText().toString());
		assertEquals("Close", close.getText().toString());
		await(() -> stub.requests().contains("/report/imp/?zoneid=inter&adid=i1"));

		open.performClick();
		await(() -> events.contains("tap"));
		Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		String di = AdvertisingIdClient.getAdvertisingIdInfo(activity).getId();
		assertEquals(stub.baseUrl() + "click/interstitial/1?di=" + di + "&sdkver=4.0.6", intent.getDataString());

		close.performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void noAdOrNoAdvertisingIdFailsWithoutADialog() throws Exception {
		SMInterstitialDialog.showAdDialog(activity, "internone", 0, listener);
		await(() -> events.size() == 1);
		AdvertisingIdClient.setAvailable(false);
		SMInterstitialDialog.showAdDialog(activity, "inter", 0, listener);
		await(() -> events.size() == 2);
		assertEquals(Arrays.asList("failed", "failed"), events);
		assertNull(ShadowDialog.getLatestDialog());
	}
}
