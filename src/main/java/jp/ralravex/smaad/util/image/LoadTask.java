/*
 * Runs one request's loader on an executor thread and routes the outcome. A cancelled request is
 * released, a null bitmap fails each request with its key, and a bitmap is delivered and then
 * cached.
 */
package jp.ralravex.smaad.util.image;

import android.graphics.Bitmap;

import jp.ralravex.smaad.util.SdkLog;

final class LoadTask implements Runnable {
	final LoadRequest request;

	LoadTask(LoadRequest request) {
		this.request = request;
	}

	@Override
	public void run() {
		// A request already answered by another load for the same key is skipped.
		if (request.isFinished()) {
			return;
		}
		String key = request.getKey();
		if (request.getSource().isCancelled()) {
			ImageLoader.release(request);
			return;
		}
		Bitmap b = null;
		try {
			b = request.getSource().load(request.getContext());
		} catch (Exception ex) {
			SdkLog.error(ex);
		}
		long expire = request.getSource().getExpires();
		if (request.getSource().isCancelled()) {
			ImageLoader.release(request);
			ImageLoader.recycleBitmap(b);
		} else if (b == null) {
			ImageLoader.fail(request);
		} else {
			ImageLoader.deliver(request, b);
			if (key != null) {
				if (request.getSource().isCacheEnabled()) {
					ImageLoader.memoryCache.put(key, b);
				}
				if (ImageLoader.cacheEnabled) {
					ImageLoader.diskCache.put(key, b, expire);
				}
			}
			// Holds the single priority thread for 100 ms before its next task runs.
			if (request.isPriority()) {
				try {
					Thread.sleep(100);
				} catch (Exception e) {
				}
			}
		}
	}
}
