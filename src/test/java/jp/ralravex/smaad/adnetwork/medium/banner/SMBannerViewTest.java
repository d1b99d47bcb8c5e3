/*
 * Drives SMBannerView against the stub server. loadAd or a zone_id attribute makes its WebView
 * load banner/page with the zone and a tmid, and the WebViewClient's page-finished or error
 * callbacks reach BannerListener. Following the page's ad link opens the landing page. Without a
 * zone or an advertising id no page is loaded.
 */
package jp.ralravex.smaad.adnetwork.medium.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.Arrays;

import jp.ralravex.smaad.StubServerTest;

import org.junit.Test;

/** The banner view loads the zone's page, reports it, and opens a tapped ad. */
public class SMBannerViewTest extends StubServerTest {
	private final Activity activity = newActivity();
	/**
	 * Each callback appends its name to the shared events list, so the tests can assert the order
	 * in which callbacks came.
	 */
	private final BannerListener listener = new BannerListener() {
		public void onLoadSuccess(SMBannerView v) {
			events.add("success");
		}

		public void onLoadFailed(SMBannerView v) {
			events.add("failed");
		}

		public void onTap(SMBannerView v) {
			events.add("tap");
		}
	};

	@Test
	public void loadAdShowsTheZonePageAndATapOpensTheLandingPage() throws Exception {
		SMBannerView view = new SMBannerView(activity);
		view.setListener(listener);
		activity.setContentView(view);
		view.loadAd("11");
		WebView web = view.webView;
		// Loading starts asynchronously, so the test waits until the shadow has recorded a URL.
		String url = await(() -> shadowOf(web).getLastLoadedUrl());
		Uri uri = Uri.parse(url);
		assertEquals(stub.baseUrl() + "banner/page", url.substring(0, url.indexOf('?')));
		assertEquals("11", uri.getQueryParameter("zoneid"));
		assertFalse(uri.getQueryParameter("tmid").isEmpty());

		WebViewClient client = shadowOf(web).getWebViewClient();
		// With no error before it, finishing the page reports success and keeps the WebView as
		// child 0.
		client.onPageFinished(web, url);
		assertEquals(Arrays.asList("success"), events);
		assertEquals(0, view.indexOfChild(web));

		// A plain resource URL is left to the WebView. The page's ad link is taken over, opens the
		// landing page and reports the tap after success.
		assertFalse(client.shouldOverrideUrlLoading(web, stub.baseUrl() + "core/image.png"));
		assertTrue(client.shouldOverrideUrlLoading(web, pageAttribute(url, "href")));
		Intent opened = await(() -> shadowOf(app).getNextStartedActivity());
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals(stub.baseUrl() + "landing/?zoneid=11&adid=b5", opened.getDataString());
		assertEquals(Arrays.asList("success", "tap"), events);
	}

	@Test
	public void xmlZoneLoadsAndANetworkErrorReportsFailure() throws Exception {
		SMBannerView view = new SMBannerView(activity, attrs("zone_id", "11"));
		view.setListener(listener);
		activity.setContentView(view);
		WebView web = view.webView;
		String url = await(() -> shadowOf(web).getLastLoadedUrl());
		assertEquals("11", Uri.parse(url).getQueryParameter("zoneid"));

		WebViewClient client = shadowOf(web).getWebViewClient();
		// An error before the page finishes turns that finish into a failure, and the WebView is
		// hidden and removed from the banner.
		client.onReceivedError(web, WebViewClient.ERROR_CONNECT, "refused", url);
		client.onPageFinished(web, url);
		assertEquals(Arrays.asList("failed"), events);
		assertEquals(View.GONE, web.getVisibility());
		assertEquals(-1, view.indexOfChild(web));
	}

	@Test
	public void withoutZoneIdOrAdvertisingIdNothingLoads() throws Exception {
		// attrs() carries no zone_id, so this view never loads anything.
		SMBannerView noZone = new SMBannerView(activity, attrs());
		AdvertisingIdClient.setAvailable(false);
		SMBannerView view = new SMBannerView(activity);
		view.setListener(listener);
		view.loadAd("11");
		await(() -> !events.isEmpty());
		assertEquals(Arrays.asList("failed"), events);
		assertNull(shadowOf(view.webView).getLastLoadedUrl());
		assertNull(shadowOf(noZone.webView).getLastLoadedUrl());
	}
}
