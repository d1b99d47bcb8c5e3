package jp.ralravex.smaad.adnetwork.medium.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.XmlBlock;
import android.content.res.XmlResourceParser;
import android.net.Uri;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.ralravex.smaad.stub.AdServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.res.android.DataType;
import org.robolectric.res.android.ResourceTypes;
import org.robolectric.res.android.ResourceTypes.ResStringPool_header;
import org.robolectric.res.android.ResourceTypes.ResXMLTree_attrExt;
import org.robolectric.res.android.ResourceTypes.ResXMLTree_endElementExt;
import org.robolectric.res.android.ResourceTypes.ResXMLTree_header;
import org.robolectric.res.android.ResourceTypes.ResXMLTree_node;
import org.robolectric.res.android.ResourceTypes.Res_value;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** J2: the banner view loads the zone's page, reports it, and opens a tapped ad. */
@RunWith(RobolectricTestRunner.class)
public class SMBannerViewTest {
	private AdServerStub stub;
	private Activity activity;
	private final List<String> events = new ArrayList<String>();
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

	/**
	 * A layout tag's attributes in the SDK's namespace, compiled the way Robolectric's attribute set
	 * builder compiles its own (the builder itself takes only declared attrs, which the SDK has none of).
	 */
	public static AttributeSet attrs(String... nameValues) {
		ByteBuffer buf = ByteBuffer.allocate(4096).order(ByteOrder.LITTLE_ENDIAN);
		ResStringPool_header.Writer pool = new ResStringPool_header.Writer();
		ResXMLTree_attrExt.Writer start = new ResXMLTree_attrExt.Writer(buf, pool, null, "v");
		for (int i = 0; i < nameValues.length; i += 2) {
			int value = pool.string(nameValues[i + 1]);
			start.attr(pool.string("http://schemas.android.com/apk/lib/jp.ralravex"), pool.uniqueString(nameValues[i]), value,
					new Res_value(DataType.STRING.code(), value), "sai:" + nameValues[i]);
		}
		ResXMLTree_endElementExt.Writer end = new ResXMLTree_endElementExt.Writer(buf, pool, null, "v");
		ResXMLTree_header.write(buf, pool, () -> {
			ResXMLTree_node.write(buf, ResourceTypes.RES_XML_START_ELEMENT_TYPE, start::write);
			ResXMLTree_node.write(buf, ResourceTypes.RES_XML_END_ELEMENT_TYPE, end::write);
		});
		Object block = ReflectionHelpers.callConstructor(XmlBlock.class,
				ClassParameter.from(byte[].class, Arrays.copyOf(buf.array(), buf.position())));
		XmlResourceParser parser = ReflectionHelpers.callInstanceMethod(block, "newParser");
		ReflectionHelpers.callInstanceMethod(parser, "next");
		ReflectionHelpers.callInstanceMethod(parser, "next");
		return parser;
	}

	/** The first value of the HTML attribute in the page the WebView would load. */
	public static String pageAttribute(String url, String name) throws Exception {
		String html = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next();
		Matcher m = Pattern.compile(name + "=\"([^\"]+)\"").matcher(html);
		assertTrue(html, m.find());
		return m.group(1);
	}

	private String loadedUrl(final WebView web) throws Exception {
		await(() -> shadowOf(web).getLastLoadedUrl() != null);
		return shadowOf(web).getLastLoadedUrl();
	}

	@Test
	public void loadAdShowsTheZonePageAndATapOpensTheLandingPage() throws Exception {
		SMBannerView view = new SMBannerView(activity);
		view.setListener(listener);
		activity.setContentView(view);
		view.loadAd("11");
		WebView web = view.SABannerWebView;
		String url = loadedUrl(web);
		Uri uri = Uri.parse(url);
		assertEquals(stub.baseUrl() + "banner/page", url.substring(0, url.indexOf('?')));
		assertEquals("11", uri.getQueryParameter("zoneid"));
		assertFalse(uri.getQueryParameter("tmid").isEmpty());

		WebViewClient client = shadowOf(web).getWebViewClient();
		client.onPageFinished(web, url);
		assertEquals(Arrays.asList("success"), events);
		assertEquals(0, view.indexOfChild(web));

		assertFalse(client.shouldOverrideUrlLoading(web, stub.baseUrl() + "core/image.png"));
		assertTrue(client.shouldOverrideUrlLoading(web, pageAttribute(url, "href")));
		final Intent[] opened = new Intent[1];
		await(() -> (opened[0] = shadowOf(activity.getApplication()).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, opened[0].getAction());
		assertEquals(stub.baseUrl() + "landing/?zoneid=11&adid=b5", opened[0].getDataString());
		assertEquals(Arrays.asList("success", "tap"), events);
	}

	@Test
	public void xmlZoneLoadsAndANetworkErrorReportsFailure() throws Exception {
		SMBannerView view = new SMBannerView(activity, attrs("zone_id", "11"));
		view.setListener(listener);
		activity.setContentView(view);
		WebView web = view.SABannerWebView;
		String url = loadedUrl(web);
		assertEquals("11", Uri.parse(url).getQueryParameter("zoneid"));

		WebViewClient client = shadowOf(web).getWebViewClient();
		client.onReceivedError(web, WebViewClient.ERROR_CONNECT, "refused", url);
		client.onPageFinished(web, url);
		assertEquals(Arrays.asList("failed"), events);
		assertEquals(View.GONE, web.getVisibility());
		assertEquals(-1, view.indexOfChild(web));
	}

	@Test
	public void withoutZoneIdOrAdvertisingIdNothingLoads() throws Exception {
		SMBannerView noZone = new SMBannerView(activity, attrs());
		AdvertisingIdClient.setAvailable(false);
		SMBannerView view = new SMBannerView(activity);
		view.setListener(listener);
		view.loadAd("11");
		await(() -> !events.isEmpty());
		assertEquals(Arrays.asList("failed"), events);
		assertNull(shadowOf(view.SABannerWebView).getLastLoadedUrl());
		assertNull(shadowOf(noZone.SABannerWebView).getLastLoadedUrl());
	}
}
