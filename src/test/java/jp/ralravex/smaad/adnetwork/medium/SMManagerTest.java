package jp.ralravex.smaad.adnetwork.medium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import java.time.Duration;

import jp.ralravex.smaad.stub.AdServerStub;
import jp.ralravex.smaad.util.image.ImageLoader;
import jp.ralravex.smaad.util.imageloader.ImageViewLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J1: the SDK settings drive the image loader's disk cache. */
@RunWith(RobolectricTestRunner.class)
public class SMManagerTest {
	private AdServerStub stub;
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		stub = AdServerStub.start();
	}

	@After
	public void tearDown() {
		stub.stop();
		SMManager.setUseDiskCache(context, true);
	}

	private Bitmap show(String url) throws Exception {
		ImageView view = new ImageView(context);
		ImageLoader.load(context, url.hashCode(), new ImageViewLoader(view, url));
		for (int i = 0; i < 500 && view.getDrawable() == null; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
		}
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	@Test
	public void diskCacheIsUsedClearedAndTurnedOff() throws Exception {
		SMManager.setOutputLog(true);
		// A capacity of 0 drops the cache that an earlier test's context opened.
		SMManager.setDiskCacheCapacity(context, 0);
		SMManager.setDiskCacheCapacity(context, 1024 * 1024);
		SMManager.setUseDiskCache(context, true);
		String url = stub.baseUrl() + "core/image.png";
		assertEquals(8, show(url).getWidth());
		assertNotNull(ImageLoader.getCachedBitmap(context, url.hashCode()));

		SMManager.deleteDiskCache(context);
		assertNull(ImageLoader.getCachedBitmap(context, url.hashCode()));

		SMManager.setUseDiskCache(context, false);
		String other = stub.baseUrl() + "core/image.png?v=2";
		show(other);
		SMManager.setUseDiskCache(context, true);
		assertNull(ImageLoader.getCachedBitmap(context, other.hashCode()));
	}
}
