/*
 * Checks SMNativeAd against zone settings served by the stub. getAdList drops some ads and filters
 * the rest by OR-ed flags, and getAd hands out each ad in turn. impressionAd reports, clickAd
 * opens a link with the device id, and a disabled zone or no network gives null. Reads are
 * asynchronous, so results are polled.
 */
package jp.ralravex.smaad.adnetwork.medium.nativead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jp.ralravex.smaad.StubServerTest;
import jp.ralravex.smaad.adnetwork.medium.nativead.model.SMNativeAdData;
import jp.ralravex.smaad.adnetwork.medium.nativead.model.SMNativeAdImageData;
import jp.ralravex.smaad.core.AdRequestSender;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** Native ads read from the zone's settings JSON (stubs/data/native/settings/nat1, natoff). */
public class SMNativeAdTest extends StubServerTest {
	@Before
	public void setUp() {
		// Marks this package installed before each test; the ad lists asserted below are the ones
		// seen with it installed.
		install("jp.example.nativeinstalled");
	}

	/** The first call may only start the fetch; an app asks again. */
	private List<SMNativeAdData> load(int filter) throws Exception {
		// Polls until the list is non-null, then asks once more for the value that is returned.
		await(() -> SMNativeAd.getAdList(app, "nat1", filter) != null);
		return SMNativeAd.getAdList(app, "nat1", filter);
	}

	private List<String> ids(List<SMNativeAdData> ads) {
		List<String> ids = new ArrayList<String>();
		for (SMNativeAdData ad : ads) {
			ids.add(ad.getAdId());
		}
		return ids;
	}

	@Test
	public void adListDropsInstalledCpiAndUntrackedAdsAndAppliesFlags() throws Exception {
		List<SMNativeAdData> ads = load(SMNativeAd.FILTER_ALL);
		assertEquals("[n1, n4, n5]", ids(ads).toString());
		SMNativeAdImageData banner = ads.get(0).getBannerImageData();
		assertEquals(true, banner.getImageUrl().endsWith("/native/n1_banner.png"));
		assertEquals(320, banner.getAdSizeX());
		assertEquals(640, ads.get(0).getFullscreenLandscapeImageData().getAdSizeY());
		// The second ad, n4, has no banner, so its banner data is null.
		assertNull(ads.get(1).getBannerImageData());
		assertEquals("[n1, n5]", ids(load(SMNativeAd.FILTER_HAVE_CONTENT)).toString());
		// Combined flags need every bit to match: n5 has content but no banner, so only n1 passes.
		assertEquals("[n1]", ids(load(SMNativeAd.FILTER_HAVE_CONTENT | SMNativeAd.FILTER_HAVE_BANNER_IMAGE)).toString());
		assertEquals("[n1]", ids(load(SMNativeAd.FILTER_HAVE_FULL_LANDSCAPE_IMAGE)).toString());
	}

	@Test
	public void getAdGivesEachUnseenAdThenStartsOver() throws Exception {
		load(SMNativeAd.FILTER_ALL);
		List<String> seen = new ArrayList<String>();
		for (int i = 0; i < 4; i++) {
			seen.add(SMNativeAd.getAd(app, "nat1", SMNativeAd.FILTER_ALL).getAdId());
		}
		// Four calls over three ads give each ad once in list order, then start again at n1.
		assertEquals("[n1, n4, n5, n1]", seen.toString());
	}

	/** The click URL that clickAd opened. */
	private Uri click(SMNativeAdData ad) {
		SMNativeAd.clickAd(app, ad);
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// Only the first ad, n1, can be passed here, since its click path is asserted.
		assertEquals("/click/native/n1", intent.getData().getPath());
		return intent.getData();
	}

	@Test
	public void impressionReachesServerAndClickOpensLinkWithDeviceId() throws Exception {
		// A native-only app: no other format has read the advertising id.
		ReflectionHelpers.setStaticField(AdRequestSender.class, "advertisingId", null);
		AdvertisingIdClient.setAvailable(false);
		// With no stored id and the client unavailable, the di parameter is still present but
		// empty.
		assertEquals("", click(load(SMNativeAd.FILTER_ALL).get(0)).getQueryParameter("di"));
		AdvertisingIdClient.setAvailable(true);
		SMNativeAdData ad = load(SMNativeAd.FILTER_ALL).get(0);
		SMNativeAd.impressionAd(app, "nat1", ad);
		await(() -> stub.requests().contains("/report/imp/?zoneid=nat1&adid=n1"));
		// Once the client is available again, the next click carries its id.
		assertEquals(AdvertisingIdClient.getAdvertisingIdInfo(app).getId(), click(ad).getQueryParameter("di"));
	}

	@Test
	public void disabledZoneAndOfflineGiveNull() throws Exception {
		load(SMNativeAd.FILTER_ALL);
		// The first call for natoff starts the fetch and gives null. Once its settings file is
		// cached, the disabled zone still gives null.
		assertNull(SMNativeAd.getAdList(app, "natoff", SMNativeAd.FILTER_ALL));
		await(() -> new File(app.getCacheDir(), "nativead_json/natoff").exists());
		assertNull(SMNativeAd.getAdList(app, "natoff", SMNativeAd.FILTER_ALL));
		assertNull(SMNativeAd.getAd(app, "natoff", SMNativeAd.FILTER_ALL));
		// The other zone still gets its own settings.
		load(SMNativeAd.FILTER_ALL);
		// Without an active network, nat1 gives null even though its settings were already loaded.
		shadowOf((ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertNull(SMNativeAd.getAdList(app, "nat1", SMNativeAd.FILTER_ALL));
		assertNull(SMNativeAd.getAd(app, "nat1", SMNativeAd.FILTER_ALL));
	}
}
