/*
 * Base for Robolectric tests that need the ad server stub. Each test gets a fresh AdServerStub,
 * which is stopped afterwards, and advertising id availability is set back to true so one test's
 * change does not reach the next. Helpers build a running Activity, poll a condition while driving
 * the main looper, register installed packages, compile attributes into an AttributeSet and read
 * an attribute from a served HTML page.
 */
package jp.ralravex.smaad;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.XmlBlock;
import android.content.res.XmlResourceParser;
import android.os.Looper;
import android.util.AttributeSet;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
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
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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

/** A Robolectric test with the ad-server stand-in running and the advertising id available. */
@RunWith(RobolectricTestRunner.class)
public abstract class StubServerTest {
	protected final Application app = RuntimeEnvironment.getApplication();
	/** What a test's listener was told, in order. */
	protected final List<String> events = new ArrayList<String>();
	protected AdServerStub stub;

	@Before
	public void startStub() throws Exception {
		stub = AdServerStub.start();
	}

	@After
	public void stopStub() {
		stub.stop();
		AdvertisingIdClient.setAvailable(true);
	}

	protected static Activity newActivity() {
		// setup drives the activity through creation and resume so it is ready for views.
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** Runs the main looper until the check gives neither null nor false, for at most ten seconds, and returns it. */
	protected <T> T await(Callable<T> check) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		T value;
		// Boolean results wait for true; results of any other type wait for non-null.
		while ((value = check.call()) == null || Boolean.FALSE.equals(value)) {
			// The failure message lists the listener events and the requests the stub saw, to show
			// how far a flow got.
			assertTrue("timed out " + events + " " + stub.requests(), System.currentTimeMillis() < end);
			// Idling advances the main looper by 20 ms of scheduled time, and the real sleep gives
			// background threads time to answer.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
		}
		return value;
	}

	protected void install(String pkg) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		// Lets code that lists installed applications, such as the reward wall service, see this
		// package.
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	/**
	 * A layout tag's attributes in the SDK's namespace, compiled the way Robolectric's attribute set
	 * builder compiles its own (the builder itself takes only declared attrs, which the SDK has none of).
	 */
	protected static AttributeSet attrs(String... nameValues) {
		ByteBuffer buf = ByteBuffer.allocate(4096).order(ByteOrder.LITTLE_ENDIAN);
		ResStringPool_header.Writer pool = new ResStringPool_header.Writer();
		ResXMLTree_attrExt.Writer start = new ResXMLTree_attrExt.Writer(buf, pool, null, "v");
		// Arguments come in name, value pairs; an odd count runs past the end of the array.
		for (int i = 0; i < nameValues.length; i += 2) {
			int value = pool.string(nameValues[i + 1]);
			// The namespace matches the one SMRewardWallButton reads zone_id from, and each value
			// is typed as a string pointing at its pool entry.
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
		// The first call reports the document start and the second lands on the element, where its
		// attributes can be read.
		ReflectionHelpers.callInstanceMethod(parser, "next");
		ReflectionHelpers.callInstanceMethod(parser, "next");
		return parser;
	}

	/** The first value of the HTML attribute in the page the WebView would load. */
	protected static String pageAttribute(String url, String name) throws Exception {
		// The \A delimiter matches only at the start of input, so next() returns the whole page as
		// one token.
		String html = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next();
		Matcher m = Pattern.compile(name + "=\"([^\"]+)\"").matcher(html);
		// Only the first occurrence is returned; a missing attribute fails the test with the page
		// as the message.
		assertTrue(html, m.find());
		return m.group(1);
	}
}
