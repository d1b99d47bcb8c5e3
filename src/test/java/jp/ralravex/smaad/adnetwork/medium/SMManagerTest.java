/*
 * Checks that SMManager's settings steer ImageLoader's disk cache, whose entries are found by the
 * URL's hashCode. Loaded images are stored, and deleteDiskCache or a zero capacity empties the
 * cache. Turning the cache off stops writes, and broken downloads or cache files do not block
 * later loads.
 */
package jp.ralravex.smaad.adnetwork.medium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.io.File;
import java.nio.file.Files;

import jp.ralravex.smaad.StubServerTest;
import jp.ralravex.smaad.util.FileIo;
import jp.ralravex.smaad.util.image.ImageLoader;
import jp.ralravex.smaad.util.imageloader.ImageViewLoader;

import org.junit.After;
import org.junit.Test;

/** The SDK settings drive the image loader's disk cache. */
public class SMManagerTest extends StubServerTest {
	@After
	public void tearDown() {
		// Turns caching back on so a test that fails while caching is off does not leave it off
		// for the next test.
		SMManager.setUseDiskCache(app, true);
	}

	/**
	 * Uses the same hashCode key that getCachedBitmap looks up, and returns the bitmap of the
	 * drawable the view gets once loading ends.
	 */
	private Bitmap show(String url) throws Exception {
		ImageView view = new ImageView(app);
		ImageLoader.load(app, url.hashCode(), new ImageViewLoader(view, url));
		return ((BitmapDrawable) await(view::getDrawable)).getBitmap();
	}

	@Test
	public void diskCacheIsUsedClearedAndTurnedOff() throws Exception {
		SMManager.setOutputLog(true);
		// A capacity of 0 drops the cache that an earlier test's context opened.
		SMManager.setDiskCacheCapacity(app, 0);
		String url = stub.baseUrl() + "core/image.png";
		assertNull(ImageLoader.getCachedBitmap(app, url.hashCode()));
		SMManager.setDiskCacheCapacity(app, 1024 * 1024);
		SMManager.setUseDiskCache(app, true);
		assertEquals(8, show(url).getWidth());
		assertNotNull(ImageLoader.getCachedBitmap(app, url.hashCode()));

		SMManager.deleteDiskCache(app);
		assertNull(ImageLoader.getCachedBitmap(app, url.hashCode()));

		// A different query gives a different key, and caching is on again before the lookup, so
		// null means nothing was written.
		SMManager.setUseDiskCache(app, false);
		String other = stub.baseUrl() + "core/image.png?v=2";
		show(other);
		SMManager.setUseDiskCache(app, true);
		assertNull(ImageLoader.getCachedBitmap(app, other.hashCode()));
	}

	/** A cut-short download fails without holding up later loads; a cut-short cache file is fetched again and shown. */
	@Test
	public void unreadableImagesFailOrAreFetchedAgain() throws Exception {
		SMManager.setDiskCacheCapacity(app, 0);
		SMManager.setDiskCacheCapacity(app, 1024 * 1024);
		SMManager.setUseDiskCache(app, true);
		ImageLoader.load(app, 1, new ImageViewLoader(null, stub.baseUrl() + "core/truncated.png") {
			public void detachView() {
				events.add("failed");
			}
		});
		await(() -> events.contains("failed"));

		String url = stub.baseUrl() + "core/image.png?v=stale";
		// Puts a truncated copy where the cache keeps this URL; Files.copy throws if that file
		// already exists.
		File cached = new File(FileIo.getCacheDirectory(app, "smaadimagecache"), "cache_" + url.hashCode());
		Files.copy(new File("stubs/data/core/truncated.png").toPath(), cached.toPath());
		cached.setLastModified(1000);
		assertEquals(8, show(url).getWidth());
	}
}
