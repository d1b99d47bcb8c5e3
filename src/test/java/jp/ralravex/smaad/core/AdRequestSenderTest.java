/*
 * Tests AdRequestSender and its helpers against the local server. It covers URL building for
 * relative and absolute paths, the advertising-id fetch and which thread reports it, following a
 * click redirect, and sending an impression. It also covers an AdCache subclass that fetches once
 * and then serves its cached copy. The asynchronous calls report through callbacks that fill local
 * lists or arrays, and the test waits until those fill.
 */
package jp.ralravex.smaad.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.ralravex.smaad.StubServerTest;
import jp.ralravex.smaad.core.cache.AdCache;
import jp.ralravex.smaad.core.cache.LoadCallback;
import jp.ralravex.smaad.util.DeviceIdentifier;
import jp.ralravex.smaad.util.text.TextResource;

import org.junit.Test;

public class AdRequestSenderTest extends StubServerTest {
	@Test
	public void buildUriResolvesRelativePathsAndKeepsAbsoluteOnes() {
		// A relative path is resolved against the server's base URL, and the name/value pairs
		// become the query.
		Uri relative = AdRequestSender.buildUri(app, ProductType.Media, "icon/list", new String[] { "zoneid", "7" });
		assertEquals(stub.baseUrl() + "icon/list?zoneid=7", relative.toString());
		// An absolute URL keeps its own query. The given pairs are appended with the space encoded
		// as %20, and with this boolean set, sdkver=4.0.6 follows them.
		Uri absolute = AdRequestSender.buildUri(app, ProductType.Media, true, "http://example.invalid/a?x=1",
				new String[][] { { "di", "d 1" } });
		assertEquals("http://example.invalid/a?x=1&di=d%201&sdkver=4.0.6", absolute.toString());
	}

	@Test
	public void advertisingIdIsReportedOnceOnTheMainThread() throws Exception {
		final List<Boolean> results = new ArrayList<Boolean>();
		final List<Boolean> onMain = new ArrayList<Boolean>();
		// The callback records the result and whether it ran on the main looper, so the test can
		// check both for each call.
		BooleanCallback callback = new BooleanCallback() {
			public void onResult(boolean result) {
				results.add(result);
				onMain.add(Looper.myLooper() == Looper.getMainLooper());
			}
		};
		AdRequestSender.fetchAdvertisingId(app, callback);
		await(() -> results.size() == 1);
		assertEquals(Arrays.asList(true), results);
		// The advertising-id client keeps its id in SharedPreferences, so calling it again returns
		// the same id the fetch stored through DeviceIdentifier.
		assertEquals(AdvertisingIdClient.getAdvertisingIdInfo(app).getId(), DeviceIdentifier.get(app, true));

		// With the client unavailable, `getAdvertisingIdInfo` throws IOException. The fetch then
		// reports false, and still does so on the main thread.
		AdvertisingIdClient.setAvailable(false);
		AdRequestSender.fetchAdvertisingId(app, callback);
		await(() -> results.size() == 2);
		assertEquals(Arrays.asList(true, false), results);
		assertEquals(Arrays.asList(true, true), onMain);
	}

	@Test
	public void clickLinkResolvesToTheFinalUrl() throws Exception {
		final String[] value = new String[1];
		// The server answers click/ad?id=3 with a 302 to landing/click/ad?id=3, and the callback
		// receives that final address.
		AdRequestSender.followRedirect(app, stub.baseUrl() + "click/ad?id=3", new StringCallback() {
			public void onValue(String url) {
				value[0] = url;
			}
		});
		await(() -> value[0] != null);
		assertEquals(stub.baseUrl() + "landing/click/ad?id=3", value[0]);
	}

	@Test
	public void impressionReachesTheServer() throws Exception {
		// The impression becomes GET /report/imp/?zoneid=z1&adid=a2, which the server answers with
		// 200.
		ImpressionTracker.sendImpression(app, "z1", "a2");
		await(() -> stub.requests().contains("/report/imp/?zoneid=z1&adid=a2"));
	}

	@Test
	public void adCacheServesTheListThenItsCachedCopy() throws Exception {
		// The list is core/list.txt split into lines, only when the response is 200. A 60000 ms
		// cache duration keeps the second load within its lifetime.
		AdCache cache = new AdCache() {
			protected Uri buildUrl(Context context, Object extras) {
				return AdRequestSender.buildUri(context, ProductType.Media, "core/list.txt");
			}

			protected List parseAds(String key, TextResource resource) {
				return resource.responseCode == 200 ? Arrays.asList(resource.readText("UTF-8").split("\n")) : null;
			}

			protected long getCacheDuration() {
				return 60000;
			}
		};
		final List<List> loaded = new ArrayList<List>();
		LoadCallback callback = new LoadCallback() {
			public void onSuccess(List ads) {
				loaded.add(ads);
			}

			public void onError() {
			}
		};
		cache.load(app, "k", null, callback);
		await(() -> loaded.size() == 1);
		// The second load for key "k" is served from the cache, so the request log still holds one
		// fetch.
		cache.load(app, "k", null, callback);
		await(() -> loaded.size() == 2);
		assertEquals(Arrays.asList("ad1", "ad2"), loaded.get(1));
		assertEquals(1, stub.requests().size());
		// `startsWith` allows for any query the request carries.
		assertTrue(stub.requests().get(0).startsWith("/core/list.txt"));
	}
}
