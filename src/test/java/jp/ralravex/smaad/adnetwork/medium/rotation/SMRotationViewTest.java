package jp.ralravex.smaad.adnetwork.medium.rotation;

import static jp.ralravex.smaad.adnetwork.medium.banner.SMBannerViewTest.attrs;
import static jp.ralravex.smaad.adnetwork.medium.banner.SMBannerViewTest.pageAttribute;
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

/** J3: the rotation view sizes itself from the zone script, shows the zone's page, rotates it and opens taps. */
@RunWith(RobolectricTestRunner.class)
public class SMRotationViewTest {
	private AdServerStub stub;
	private Activity activity;
	private final List<String> events = new ArrayList<String>();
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

	private void await(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			assertTrue("timed out " + stub.requests(), System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
		}
	}

	private String loadedUrl(final WebView web) throws Exception {
		await(() -> shadowOf(web).getLastLoadedUrl() != null);
		return shadowOf(web).getLastLoadedUrl();
	}

	private String awaitOpened() throws Exception {
		final Intent[] opened = new Intent[1];
		await(() -> (opened[0] = shadowOf(activity.getApplication()).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, opened[0].getAction());
		return opened[0].getDataString();
	}

	@Test
	public void xmlZoneTakesTheScriptSizeLoadsThePageAndReloadsAtTheClampedInterval() throws Exception {
		SMRotationView view = new SMRotationView(activity, attrs("zone_id", "11", "rotation_interval_second", "10"));
		view.setListener(listener);
		activity.setContentView(view);
		WebView web = view.rotationWebView;
		String url = loadedUrl(web);
		assertEquals(stub.baseUrl() + "rotation/rotationAdFromSDK.php?zoneid=11", url);
		assertEquals(Arrays.asList("/rotation/zone11.js"), stub.requests());

		shadowOf(web).getWebViewClient().onPageFinished(web, url);
		assertEquals(Arrays.asList("loaded"), events);
		ViewGroup.LayoutParams params = web.getLayoutParams();
		assertEquals(300, params.width);
		assertEquals(250, params.height);

		// 10 s is raised to the 30 s floor
		web.loadUrl("about:blank");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
		assertEquals("about:blank", shadowOf(web).getLastLoadedUrl());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		shadowOf(web).getWebViewClient().onPageFinished(web, url);
		assertEquals(Arrays.asList("loaded"), events);

		// a paused view does not rotate until resumed
		view.pause();
		web.loadUrl("about:blank");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals("about:blank", shadowOf(web).getLastLoadedUrl());
		view.resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void aTapInThePageOrInANewWindowOpensTheLandingPage() throws Exception {
		SMRotationView view = new SMRotationView(activity);
		view.setListener(listener);
		activity.setContentView(view);
		view.loadAd("11");
		WebView web = view.rotationWebView;
		String link = pageAttribute(loadedUrl(web), "href");
		String landing = stub.baseUrl() + "landing/click/?zoneid=11&adid=r5";

		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
		assertEquals(landing, awaitOpened());

		WebView.WebViewTransport transport = web.new WebViewTransport();
		Message message = Message.obtain(new Handler(Looper.getMainLooper()), 0, transport);
		assertTrue(shadowOf(web).getWebChromeClient().onCreateWindow(web, false, true, message));
		WebView popup = transport.getWebView();
		shadowOf(popup).getWebViewClient().shouldOverrideUrlLoading(popup, link);
		assertEquals(landing, awaitOpened());
		assertEquals(Arrays.asList("tapped", "tapped"), events);
	}

	@Test
	public void noAdImageMissingScriptNoAdvertisingIdAndNoZoneTakeTheFailurePath() throws Exception {
		SMRotationView view = new SMRotationView(activity);
		view.setListener(listener);
		view.loadAd("10");
		WebView web = view.rotationWebView;
		String url = loadedUrl(web);
		WebViewClient client = shadowOf(web).getWebViewClient();
		client.onLoadResource(web, stub.baseUrl() + "core/image.png");
		assertEquals(Arrays.asList(), events);
		client.onLoadResource(web, pageAttribute(url, "src"));
		assertEquals(Arrays.asList("failed"), events);

		view.loadAd("99");
		await(() -> events.size() == 2);
		AdvertisingIdClient.setAvailable(false);
		view.loadAd("11");
		await(() -> events.size() == 3);
		new SMRotationView(activity, attrs());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("/rotation/zone10.js", "/rotation/rotationAdFromSDK.php?zoneid=10", "/rotation/zone99.js"),
				stub.requests());
	}
}
