/*
 * Runs off the main thread to serve a bitmap from the disk cache, then asks the loader to refresh
 * it against the cached file's modification time. Each bitmap found goes into the memory cache
 * when the loader allows it, and is shown through the handler's thread.
 */
package jp.ralravex.smaad.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import java.io.File;

import jp.ralravex.smaad.util.imageloader.BitmapLoader;

final class DiskLoadTask implements Runnable {
	final String key;
	final BitmapLoader request;
	final Handler handler;
	final Context context;

	DiskLoadTask(String key, BitmapLoader request, Handler handler,
			Context context) {
		this.key = key;
		this.request = request;
		this.handler = handler;
		this.context = context;
	}

	@Override
	public void run() {
		Bitmap b = ImageLoader.diskCache.get(key);
		if (b != null) {
			if (request.isCacheEnabled()) {
				ImageLoader.memoryCache.put(key, b);
			}
			DeliverBitmapTask task = new DeliverBitmapTask(this, b);
			handler.post(task);
		}
		// A non-null result from the loader replaces the entry in both caches, stored with the
		// loader's expiry time.
		File f = ImageLoader.diskCache.getFile(key);
		if (f != null) {
			Bitmap nb = request.loadIfExpired(context, f.lastModified());
			long expire = request.getExpires();
			if (nb != null) {
				if (request.isCacheEnabled()) {
					ImageLoader.memoryCache.put(key, nb);
				}
				ImageLoader.diskCache.put(key, nb, expire);
				// A refreshed bitmap is shown only when the cached one could not be read.
				if (b == null) {
					handler.post(new DeliverBitmapTask(this, nb));
				}
			}
		}
	}
}
