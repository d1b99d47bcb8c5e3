/*
 * Exercises SMRotationView with Robolectric against the local test server. Each test builds a view
 * on `activity` and attaches `listener`, which appends "loaded", "failed" or "tapped" to the
 * shared `events` list. It then drives the view's `rotationWebView` by calling the shadow's
 * WebViewClient and WebChromeClient callbacks by hand. The tests check the URLs the WebView was
 * given, `events`, and the server's request log. Timed reloads fire only when the test advances
 * the main looper, so the `idleFor` durations define the rotation schedule.
 */
package jp.ralravex.smaad.adnetwork.medium.rotation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.time.Duration;
import java.util.Arrays;

import jp.ralravex.smaad.StubServerTest;

import org.junit.Test;

/** The rotation view sizes itself from the zone script, shows the zone's page, rotates it and opens taps. */
public class SMRotationViewTest extends StubServerTest {
	private final Activity activity = newActivity();
	/**
	 * Every test compares the whole `events` list, so both the order and the number of callbacks
	 * are asserted, not just whether a callback happened.
	 */
	private final RotationListener listener = new RotationListener() {
		public void onRotationLoaded(SMRotationView v) {
			events.add("loaded");
		}

		public void onRotationFailed(SMRotationView v) {
			events.add("failed");
		}

		public void onRotationTapped(SMRotationView v) {
			events.add("tapped");
		}
	};

	/**
	 * `getNextStartedActivity` removes the intent it returns, so each call checks the next
	 * ACTION_VIEW intent and hands back its URL.
	 */
	private String awaitOpened() throws Exception {
		Intent opened = await(() -> shadowOf(app).getNextStartedActivity());
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		return opened.getDataString();
	}

	@Test
	public void xmlZoneTakesTheScriptSizeLoadsThePageAndReloadsAtTheClampedInterval() throws Exception {
		// No `loadAd` call follows: the zone from the attributes is enough to start the load once
		// the view is built and attached.
		SMRotationView view = new SMRotationView(activity, attrs("zone_id", "11", "rotation_interval_second", "10"));
		view.setListener(listener);
		activity.setContentView(view);
		WebView web = view.rotationWebView;
		// The WebView is handed the rotation page URL for zone 11, but the shadow records it
		// without fetching it, so only the zone script reaches the server.
		String url = await(() -> shadowOf(web).getLastLoadedUrl());
		assertEquals(stub.baseUrl() + "rotation/rotationAdFromSDK.php?zoneid=11", url);
		assertEquals(Arrays.asList("/rotation/zone11.js"), stub.requests());

		// The shadow never finishes a page by itself, so `onPageFinished` is called directly; that
		// call is what reports "loaded" and applies the size.
		shadowOf(web).getWebViewClient().onPageFinished(web, url);
		assertEquals(Arrays.asList("loaded"), events);
		ViewGroup.LayoutParams params = web.getLayoutParams();
		// The 300 by 250 size comes from the zone script's response, not from the attributes.
		assertEquals(300, params.width);
		assertEquals(250, params.height);

		// 10 s is raised to the 30 s floor
		web.loadUrl("about:blank");
		// After 29 s the `about:blank` marker is still the last URL, so no reload has happened
		// yet; one more second brings the zone page back.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
		assertEquals("about:blank", shadowOf(web).getLastLoadedUrl());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		// A second finished load after a rotation adds no further "loaded" event, so the listener
		// hears about the first load only.
		shadowOf(web).getWebViewClient().onPageFinished(web, url);
		assertEquals(Arrays.asList("loaded"), events);

		// a paused view does not rotate until resumed
		view.pause();
		web.loadUrl("about:blank");
		// Sixty seconds covers two full periods and still shows no reload while the view is
		// paused.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals("about:blank", shadowOf(web).getLastLoadedUrl());
		view.resume();
		// After `resume` one 30 s period is enough for the next reload.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void aTapInThePageOrInANewWindowOpensTheLandingPage() throws Exception {
		SMRotationView view = new SMRotationView(activity);
		view.setListener(listener);
		activity.setContentView(view);
		// This view is built without attributes, so `loadAd` supplies the zone.
		view.loadAd("11");
		WebView web = view.rotationWebView;
		// The tap target is the link found in the loaded page's href attribute.
		String link = pageAttribute(await(() -> shadowOf(web).getLastLoadedUrl()), "href");
		// The server answers a /click/ link with a 302 to /landing plus the same path and query,
		// so this is the address the link resolves to once the redirect is followed.
		String landing = stub.baseUrl() + "landing/click/?zoneid=11&adid=r5";

		// Returning true keeps the WebView from navigating. The view follows the redirect itself
		// and opens the final URL in an ACTION_VIEW intent.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
		assertEquals(landing, awaitOpened());

		// This mimics a page calling window.open. The chrome client must put a new WebView into
		// the transport and return true.
		WebView.WebViewTransport transport = web.new WebViewTransport();
		Message message = Message.obtain(new Handler(Looper.getMainLooper()), 0, transport);
		assertTrue(shadowOf(web).getWebChromeClient().onCreateWindow(web, false, true, message));
		WebView popup = transport.getWebView();
		// The popup's own client handles the same link, which opens the landing page again and
		// reports a second "tapped".
		shadowOf(popup).getWebViewClient().shouldOverrideUrlLoading(popup, link);
		assertEquals(landing, awaitOpened());
		assertEquals(Arrays.asList("tapped", "tapped"), events);
	}

	@Test
	public void noAdImageMissingScriptNoAdvertisingIdAndNoZoneTakeTheFailurePath() throws Exception {
		// The view is never attached here; `loadAd` still starts a load.
		SMRotationView view = new SMRotationView(activity);
		view.setListener(listener);
		view.loadAd("10");
		WebView web = view.rotationWebView;
		String url = await(() -> shadowOf(web).getLastLoadedUrl());
		WebViewClient client = shadowOf(web).getWebViewClient();
		// Loading an unrelated image is not treated as a failure.
		client.onLoadResource(web, stub.baseUrl() + "core/image.png");
		assertEquals(Arrays.asList(), events);
		// Loading the resource named by the page's src attribute is what reports "failed".
		client.onLoadResource(web, pageAttribute(url, "src"));
		assertEquals(Arrays.asList("failed"), events);

		// Zone 99 has no script, so the script fetch fails and no page request follows.
		view.loadAd("99");
		await(() -> events.size() == 2);
		// With the advertising id unavailable, zone 11 fails before any request is made, which is
		// why zone11.js is absent from the log.
		AdvertisingIdClient.setAvailable(false);
		view.loadAd("11");
		await(() -> events.size() == 3);
		// A view with no zone attribute sends nothing, even after the looper is idled.
		new SMRotationView(activity, attrs());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("/rotation/zone10.js", "/rotation/rotationAdFromSDK.php?zoneid=10", "/rotation/zone99.js"),
				stub.requests());
	}
}
