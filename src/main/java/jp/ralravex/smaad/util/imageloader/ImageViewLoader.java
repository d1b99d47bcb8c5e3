/*
 * Loads one image URL into an ImageView. It fetches synchronously on the calling thread and lets
 * BitmapDownloadCallback decode the response. loadIfExpired first checks the stored expiry in
 * ImageCacheDatabase and skips the network when that expiry is still in the future. url, expires
 * and the size limits are package-visible so the callback can read them and write expires back.
 */
package jp.ralravex.smaad.util.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import java.util.concurrent.Semaphore;

import jp.ralravex.smaad.core.AdRequestSender;
import jp.ralravex.smaad.util.SdkLog;
import jp.ralravex.smaad.util.TaskCounter;
import jp.ralravex.smaad.util.db.helper.TableDatabaseHelper;
import jp.ralravex.smaad.util.http.FetchTask;
import jp.ralravex.smaad.util.imagecache.ImageCacheDatabase;
import jp.ralravex.smaad.util.imagecache.entry.CacheEntry;

/**
 * ImageViewに画像を読み込む。
 */
public class ImageViewLoader extends AbstractBitmapLoader {

	/**
	 * Static with one permit, so all loaders that do not override getSemaphore decode one image at
	 * a time.
	 */
	private static final Semaphore defaultSemaphore = new Semaphore(1);

	/** 画像URL */
	String url = null;

	/** ImageView */
	private ImageView imageView = null;

	long expires = 0;

	int maxWidth = 0;

	int maxHeight = 0;

	private boolean cacheEnabled = true;

	public ImageViewLoader(ImageView imageView, String url) {
		this.url = url;
		this.imageView = imageView;
	}

	public ImageViewLoader(ImageView imageView, String url, int maxWidth,
			int maxHeight, boolean cacheEnabled) {
		this.url = url;
		this.imageView = imageView;
		this.maxWidth = maxWidth;
		this.maxHeight = maxHeight;
		this.cacheEnabled = cacheEnabled;
	}

	/** URLから画像を取得する。 */
	private Bitmap download(Context context, long expires) {
		// The callback fills slot 0, and download returns whatever is there after the synchronous
		// run.
		final Bitmap[] bitmap = new Bitmap[1];
		TaskCounter timer = new TaskCounter(false);
		timer.label(url);
		FetchTask fetchTask = new FetchTask(url, AdRequestSender.getHeaders(context),
				new BitmapDownloadCallback(this, expires, context, timer, bitmap));
		fetchTask.run();	// URLから画像を取得
		return bitmap[0];
	}

	@Override
	public Bitmap load(Context context) {
		return download(context, 0);
	}

	@Override
	public Bitmap loadIfExpired(Context context, long expires) {
		Bitmap bitmap = null;
		ImageCacheDatabase database = null;
		try {
			database = new ImageCacheDatabase(context);
			CacheEntry entry = database.findEntry(url);
		    // For example, a stored expires of 5000 at current time 4000 returns null without
		    // fetching. At current time 6000, or with no row, it downloads.
		    if (entry != null && entry.expires > System.currentTimeMillis()) {
				SdkLog.debug("image is not expired.");
				return null;
			}
	    } catch (Exception e) {
			SdkLog.debug(e);
		} finally {
			TableDatabaseHelper.closeQuietly(database);
		}
		// The caller's expires is passed on so the callback can skip decoding when the response is
		// not newer.
		bitmap = download(context, expires);
		return bitmap;
	}

	@Override
	public void detachView() {
		this.imageView = null;
	}

	/** 画像を表示する */
	@Override
	public void showBitmap(Bitmap bitmap) {
		if (imageView != null) {
			imageView.setImageDrawable(null);
			imageView.setImageBitmap(null);
			imageView.setImageBitmap(bitmap);
		}
		// The view reference is dropped after showing, so later calls do nothing.
		imageView = null;
	}

	protected Semaphore getSemaphore() {
		return defaultSemaphore;
	}

	@Override
	public String getUrl() {
		return url;
	}

	@Override
	public long getExpires() {
		return expires;
	}

	@Override
	public void releaseView() {
		imageView = null;
	}

	@Override
	public boolean isCacheEnabled() {
		return cacheEnabled;
	}

}
