package jp.ralravex.smaad.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.ralravex.smaad.util.cache.disk.FileBitmapCache;
import jp.ralravex.smaad.util.crypto.CryptoUtil;
import jp.ralravex.smaad.util.imagecache.ImageCacheDatabase;
import jp.ralravex.smaad.util.imagecache.entry.CacheEntry;
import jp.ralravex.smaad.util.locale.SALocaleManager;

@RunWith(RobolectricTestRunner.class)
public class UtilPartsTest {

	/**
	 * The image cache table is built from CacheColumn through ColumnDef: a row saved is read back,
	 * kept by prune while its file exists and pruned once the file is gone.
	 */
	@Test
	public void cacheTableFromColumnEnum() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		FileBitmapCache cache = FileBitmapCache.open(new File(context.getCacheDir(), "t"), 1024 * 1024);
		ImageCacheDatabase db = new ImageCacheDatabase(context);
		String[] urls = { "http://a/kept.png", "http://a/gone.png" };
		for (String url : urls) {
			CacheEntry entry = new CacheEntry();
			entry.url = url;
			entry.expires = 1234L;
			db.saveEntry(entry);
		}
		cache.put(String.valueOf(urls[0].hashCode()), Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888), 0);
		long end = System.currentTimeMillis() + 5000;
		while ((db.findEntry(urls[0]) == null || db.findEntry(urls[1]) == null) && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		CacheEntry read = db.findEntry(urls[1]);
		assertEquals(1234L, read.expires);
		assertTrue(read.rowId > 0);

		ImageCacheDatabase.prune(context, cache);
		assertNotNull(db.findEntry(urls[0]));
		assertNull(db.findEntry(urls[1]));
	}

	/** Japanese from values-ja; other languages fall back to values; unknown keys give the default. */
	@Test
	public void localeStrings() {
		SALocaleManager.setLocale(Locale.JAPAN);
		assertEquals("閉じる", SALocaleManager.get("close", "x"));
		assertEquals("ネットワークに接続できません", SALocaleManager.get("can_not_connect_network", "x"));
		SALocaleManager.setLocale(Locale.US);
		assertEquals("Close", SALocaleManager.get("close", "x"));
		assertEquals("d", SALocaleManager.get("no_such_key", "d"));
	}

	/** UniversalCache's cipher (tracking id): encrypted text is not the plain text and decrypts back to it. */
	@Test
	public void cryptoRoundTrip() {
		String encrypted = CryptoUtil.encrypt("tracking-id-0123456789");
		assertFalse(encrypted.contains("tracking"));
		assertEquals("tracking-id-0123456789", CryptoUtil.decrypt(encrypted));
	}
}
