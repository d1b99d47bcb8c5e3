package jp.ralravex.smaad.adnetwork.medium.icon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.XmlBlock;
import android.content.res.XmlResourceParser;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import jp.ralravex.smaad.stub.AdServerStub;
import jp.ralravex.smaad.util.image.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J4: the icon view loads the zone's ad list, shows an unseen ad, rotates and opens taps. */
@RunWith(RobolectricTestRunner.class)
public class SMIconViewTest {
	private AdServerStub stub;
	private Activity activity;
	private final List<String> events = new ArrayList<String>();
	private final OnSmaadIconViewListener listener = new OnSmaadIconViewListener() {
		public void onTapIconAd(SMIconView iconView) {
			events.add("tap");
		}

		public void onSuccessLoadingIconAdImage(SMIconView iconView) {
			events.add("success");
		}

		public void onFailedLoadingIconAdImage(SMIconView iconView) {
			events.add("failed");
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

	private static String title(SMIconView view) {
		return ((TextView) view.getChildAt(1)).getText().toString();
	}

	/** The ad id for a shown title (the list's first title is HTML-decoded). */
	private static String idOf(String title) {
		return Arrays.asList("Icon & A", "Icon B").indexOf(title) == 0 ? "a1" : "b2";
	}

	@Test
	public void loadAdShowsAnUnseenAdSendsItsImpressionAndOpensTheTap() throws Exception {
		SMIconView view = new SMIconView(activity);
		view.setListener(listener);
		activity.setContentView(view);
		view.loadAd("icon");
		await(() -> events.contains("success"));
		String first = title(view);
		assertNotNull(((ImageView) view.getChildAt(0)).getDrawable());
		assertEquals(true, Arrays.asList("Icon & A", "Icon B").contains(first));
		await(() -> stub.requests().contains("/report/imp/?zoneid=icon&adid=" + idOf(first)));

		view.getChildAt(0).performClick();
		await(() -> events.contains("tap"));
		Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		String di = AdvertisingIdClient.getAdvertisingIdInfo(activity).getId();
		assertEquals(stub.baseUrl() + "click/icon/" + idOf(first).substring(0, 1) + "?di=" + di + "&sdkver=4.0.6",
				intent.getDataString());

		// The next load takes the cached list and shows the other ad, without a second success.
		view.loadAd("icon");
		await(() -> !title(view).equals(first));
		await(() -> stub.requests().contains("/report/imp/?zoneid=icon&adid=" + idOf(title(view))));
		assertNotEquals(idOf(first), idOf(title(view)));
		assertEquals(1, Collections.frequency(events, "success"));
		assertEquals(1, Collections.frequency(stub.requests(), "/icon/list?zoneid=icon"));
	}

	@Test
	public void xmlAttributesLoadTheZoneHideTheTitleAndRotate() throws Exception {
		InputStream in = getClass().getResourceAsStream("icon_view.xml.bin");
		byte[] bytes = new byte[in.available()];
		in.read(bytes);
		XmlResourceParser attrs = new XmlBlock(bytes).newParser();
		attrs.next();
		attrs.next();
		SMIconView view = new SMIconView(activity, attrs);
		view.setListener(listener);
		activity.setContentView(view);
		await(() -> events.contains("success"));
		assertEquals(View.GONE, view.getChildAt(1).getVisibility());
		String first = title(view);

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		await(() -> !title(view).equals(first));
		await(() -> stub.requests().contains("/report/imp/?zoneid=iconxml&adid=" + idOf(title(view))));
	}

	@Test
	public void failuresReachTheListener() throws Exception {
		SMIconView view = new SMIconView(activity);
		view.setListener(listener);
		view.loadAd("");
		// No ad lines, an image that cannot be fetched, a server error, then no advertising id.
		for (String zone : new String[] { "iconnone", "iconbroken", "iconerror" }) {
			SMIconView failing = new SMIconView(activity);
			failing.setListener(listener);
			if (zone.equals("iconerror")) {
				stub.setStatus("/icon/list", 500);
			}
			failing.loadAd(zone);
			int count = events.size() + 1;
			await(() -> events.size() == count);
		}
		AdvertisingIdClient.setAvailable(false);
		view.loadAd("icon");
		await(() -> events.size() == 4);
		assertEquals(Arrays.asList("failed", "failed", "failed", "failed"), events);
		assertFalse(stub.requests().contains("/icon/list?zoneid="));
	}

	@Test
	public void preloadAdFillsTheImageCache() throws Exception {
		SMIconView.preloadAd(activity, "iconpre");
		await(() -> ImageLoader.getCachedBitmap(activity, (stub.baseUrl() + "icon/a.png").hashCode()) != null
				&& ImageLoader.getCachedBitmap(activity, (stub.baseUrl() + "icon/b.png").hashCode()) != null);
	}
}
