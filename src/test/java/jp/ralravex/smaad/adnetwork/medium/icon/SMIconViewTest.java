/*
 * Exercises SMIconView with stub zones. It fetches the zone's ad list, shows an ad's image and
 * title as children 0 and 1, reports the impression and opens click URLs carrying the advertising
 * id. It reuses the list on later loads, honours XML attributes and reports each failure, and
 * preloadAd fills ImageLoader's cache. Because either ad may come first, assertions go from the
 * shown title to an ad id.
 */
package jp.ralravex.smaad.adnetwork.medium.icon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import jp.ralravex.smaad.StubServerTest;
import jp.ralravex.smaad.util.image.ImageLoader;

import org.junit.Test;

/** The icon view loads the zone's ad list, shows an unseen ad, rotates and opens taps. */
public class SMIconViewTest extends StubServerTest {
	private final Activity activity = newActivity();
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

	private static String title(SMIconView view) {
		// Relies on the title being a TextView at child index 1.
		return ((TextView) view.getChildAt(1)).getText().toString();
	}

	/** The ad id for a shown title (the list's first title is HTML-decoded). */
	private static String idOf(String title) {
		// Only "Icon & A" has index 0 and gives "a1"; "Icon B", or any other title, gives "b2".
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
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		String di = AdvertisingIdClient.getAdvertisingIdInfo(activity).getId();
		// The click path takes the ad id's first letter, so "a1" gives click/icon/a, followed by
		// the advertising id and the SDK version.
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
		SMIconView view = new SMIconView(activity,
				attrs("zone_id", "iconxml", "title_visible", "false", "rotation_interval_second", "30"));
		view.setListener(listener);
		activity.setContentView(view);
		await(() -> events.contains("success"));
		// title_visible false hides the title view, but its text is still set, so a rotation can
		// still be detected through it.
		assertEquals(View.GONE, view.getChildAt(1).getVisibility());
		String first = title(view);

		// Advancing the main looper by the 30-second rotation interval from the attributes runs
		// the rotation.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		await(() -> !title(view).equals(first));
		await(() -> stub.requests().contains("/report/imp/?zoneid=iconxml&adid=" + idOf(title(view))));
	}

	@Test
	public void failuresReachTheListener() throws Exception {
		SMIconView view = new SMIconView(activity);
		view.setListener(listener);
		// An empty zone adds no event and sends no list request. The four failures asserted at the
		// end come from the three zones and the missing advertising id.
		view.loadAd("");
		// No ad lines, an image that cannot be fetched, a server error, then no advertising id.
		for (String zone : new String[] { "iconnone", "iconbroken", "iconerror" }) {
			SMIconView failing = new SMIconView(activity);
			failing.setListener(listener);
			if (zone.equals("iconerror")) {
				stub.setStatus("/icon/list", 500);
			}
			failing.loadAd(zone);
			// Waits for exactly one new event per zone, so each failure belongs to its zone before
			// the next zone starts.
			int count = events.size() + 1;
			await(() -> events.size() == count);
		}
		AdvertisingIdClient.setAvailable(false);
		// The first view is reused, this time with a valid zone but no advertising id.
		view.loadAd("icon");
		await(() -> events.size() == 4);
		assertEquals(Arrays.asList("failed", "failed", "failed", "failed"), events);
		assertFalse(stub.requests().contains("/icon/list?zoneid="));
	}

	@Test
	public void preloadAdFillsTheImageCache() throws Exception {
		SMIconView.preloadAd(activity, "iconpre");
		// Both ad images must end up in the cache, under the hashCode of each image URL.
		await(() -> ImageLoader.getCachedBitmap(activity, (stub.baseUrl() + "icon/a.png").hashCode()) != null
				&& ImageLoader.getCachedBitmap(activity, (stub.baseUrl() + "icon/b.png").hashCode()) != null);
	}
}
