/*
 * Static image loader that serves bitmaps from a memory cache, from a lazily opened disk cache, or
 * from a background load, and posts the results to the caller's handler. Requests that share a key
 * share one running load. That load ends through deliver, release or fail, each of which acts on
 * the other requests with the same key. Normal loads run on a two-thread pool and priority loads
 * on a one-thread pool.
 */
package jp.ralravex.smaad.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jp.ralravex.smaad.util.FileIo;
import jp.ralravex.smaad.util.SdkLog;
import jp.ralravex.smaad.util.cache.memory.BitmapSizeCache;
import jp.ralravex.smaad.util.db.helper.TableDatabaseHelper;
import jp.ralravex.smaad.util.cache.disk.FileBitmapCache;
import jp.ralravex.smaad.util.imagecache.ImageCacheDatabase;
import jp.ralravex.smaad.util.imageloader.BitmapLoader;

public final class ImageLoader {
	static BitmapSizeCache memoryCache = new BitmapSizeCache(3145728); // default: 3MB.
	static FileBitmapCache diskCache = null;
	static boolean cacheEnabled = true;
	private static long diskCacheSize = 50 * 1024 * 1024; // default: 50MB.
	private static ExecutorService defaultExecutor, priorityExecutor;
	/**
	 * Holds requests not yet delivered, released or failed; it is also the lock for opening the
	 * disk cache.
	 */
	private final static List<LoadRequest> pendingRequests;

	static {
		pendingRequests = new ArrayList<LoadRequest>();
		defaultExecutor = Executors.newFixedThreadPool(2);
		priorityExecutor = Executors.newFixedThreadPool(1);
	}

	/**
	 * The key is the decimal string of the hash, the same form load uses, so urlHash -5 looks up
	 * "-5". When caching is on, the disk cache is opened on first use.
	 */
	public static Bitmap getCachedBitmap(Context context, int urlHash) {
		if (cacheEnabled) {
			if (diskCache == null) {
				synchronized (pendingRequests) {
					diskCache = FileBitmapCache.open(
							FileIo.getCacheDirectory(context,
									"smaadimagecache"), diskCacheSize);
					ImageCacheDatabase.prune(context, diskCache);
				}
			}
		}
		// With caching disabled and no disk cache open, there is no bitmap to give.
		return diskCache == null ? null : diskCache.get(String.valueOf(urlHash));
	}

	/**
	 * shutdownNow interrupts running loads and drops queued ones, and new pools replace the old
	 * ones so later loads still run. Each pending source is then cancelled and the list is
	 * emptied; each step logs its own failure and goes on.
	 */
	public static void shutdown() {
		try {
			defaultExecutor.shutdownNow();
			defaultExecutor = Executors.newFixedThreadPool(2);
		} catch (Exception ex) {
			SdkLog.error(ex);
		}
		try {
			priorityExecutor.shutdownNow();
			priorityExecutor = Executors.newFixedThreadPool(1);
		} catch (Exception ex) {
			SdkLog.error(ex);
		}
		try {
			synchronized (pendingRequests) {
				Iterator<LoadRequest> iterator = pendingRequests.iterator();
				while (iterator.hasNext()) {
					LoadRequest request = iterator.next();
					request.getSource().cancel();
					iterator.remove();
				}
			}
		} catch (Exception ex) {
			SdkLog.error(ex);
		}
	}

	/**
	 * Removes and cancels each pending request for the target; a LoadTask still running then sees
	 * the cancellation and releases its request.
	 */
	private static void cancelRequests(int target) {
		synchronized (pendingRequests) {
			Iterator<LoadRequest> iterator = pendingRequests.iterator();
			while (iterator.hasNext()) {
				LoadRequest request = iterator.next();
				if (target == request.getTarget()) {
					iterator.remove();
					if (request.getSource() != null) {
						request.getSource().cancel();
					}
				}
			}
		}
	}

	public static void clearDiskCache(Context context) {
		FileIo.deleteDirectory(FileIo.getCacheDirectory(context,
				"smaadimagecache"));
		ImageCacheDatabase db = null;
		try {
			db = new ImageCacheDatabase(context);
			db.clear();
		} catch (Exception e) {
			SdkLog.error(e);
		} finally {
			TableDatabaseHelper.closeQuietly(db);
		}
	}

	public static void load(final Context context, final int target,
			BitmapLoader source) {
		load(context, target, false, source);
	}

	/**
	 * Must run on a thread with a Looper, because new Handler() binds result delivery to it. Any
	 * earlier request for the same target is cancelled first.
	 */
	public static void load(final Context context, final int target,
			final boolean priority, BitmapLoader source) {
		cancelRequests(target);
		// Memory cache.
		String key = String.valueOf(source.getUrl().hashCode());
		if (key != null) {
			// A memory hit is shown right away, with no request queued.
			Bitmap b = (Bitmap) memoryCache.get(key);
			if (b != null) {
				source.showBitmap(b);
				return;
			}
		}
		if (cacheEnabled) {
			if (diskCache == null) {
				synchronized (pendingRequests) {
					diskCache = FileBitmapCache.open(
							FileIo.getCacheDirectory(context,
									"smaadimagecache"), diskCacheSize);
					ImageCacheDatabase.prune(context, diskCache);
				}
			}
		}
		// With caching off, the first test short-circuits and the disk cache is never consulted; a
		// key already on disk is read on a new thread instead.
		if (!cacheEnabled || key == null
				|| !diskCache.contains(key)) {
			final LoadRequest request = new LoadRequest();
			request.setContext(context);
			request.setTarget(target);
			request.setSource(source);
			request.setKey(key);
			request.setHandler(new Handler());
			request.setPriority(priority);
			synchronized (pendingRequests) {
				pendingRequests.add(request);
				// If a started request with the same key and priority exists, this one only waits
				// in the list, and deliver later gives it that load's bitmap. A request with a
				// different priority starts its own load.
				for (LoadRequest r : pendingRequests) {
					if (r == request) {
						continue;
					}
					if (r.getKey().equals(request.getKey()) && r.isStarted()
							&& r.isPriority() == request.isPriority()) {
						return;
					}
				}
			}
			startLoad(request);
		} else {
			Handler handler = new Handler();
			Thread t = new Thread(new DiskLoadTask(key, source, handler, context));
			t.start();
		}
	}

	public static void setCacheEnabled(Context context, boolean cacheEnabled) {
		ImageLoader.cacheEnabled = cacheEnabled;
		if (!ImageLoader.cacheEnabled) {
			clearDiskCache(context);
		}
	}

	/**
	 * A positive size only takes effect the next time the disk cache is opened; zero or less turns
	 * caching off, clears the disk cache and drops it.
	 */
	public static void setDiskCacheSize(Context context, long cacheSize) {
		ImageLoader.diskCacheSize = cacheSize;
		if (ImageLoader.diskCacheSize <= 0) {
			setCacheEnabled(context, false);
			diskCache = null;
		}
	}

	static void recycleBitmap(Bitmap b) {
		if (b != null) {
			try {
				b.recycle();
			} catch (Exception ex) {
				SdkLog.error(ex);
			}
		}
	}

	/**
	 * Marks the request finished and removes it, then posts the bitmap to it and to each other
	 * pending request with its key, each 10 ms later on its own handler.
	 */
	static void deliver(LoadRequest request, Bitmap b) {
		request.setFinished(true);
		synchronized (pendingRequests) {
			pendingRequests.remove(request);
			ResultTask task = new ResultTask(request, b);
			request.getHandler().postDelayed(task, 10);
			// Deliver the others with the same key.
			Iterator<LoadRequest> iterator = pendingRequests.iterator();
			while (iterator.hasNext()) {
				LoadRequest r = iterator.next();
				if (r.getKey().equals(request.getKey())) {
					iterator.remove();
					r.setFinished(true);
					ResultTask dt = new ResultTask(r, b);
					r.getHandler().postDelayed(dt, 10);
				}
			}
		}
	}

	private static void startLoad(LoadRequest request) {
		request.setStarted(true);
		LoadTask task = new LoadTask(request);
		if (request.isPriority()) {
			priorityExecutor.execute(task);
		} else {
			defaultExecutor.execute(task);
		}
	}

	/**
	 * Called when a source is cancelled. If another request with the key has started, it carries
	 * on; otherwise the first waiting one is started. For example, if A is released while B and C
	 * wait with the same key, B starts.
	 */
	static void release(LoadRequest request) {
		request.setFinished(true);
		synchronized (pendingRequests) {
			pendingRequests.remove(request);
			ReleaseTask task = new ReleaseTask(request);
			request.getHandler().postDelayed(task, 10);
			LoadRequest next = null;
			for (LoadRequest r : pendingRequests) {
				if (r.getKey().equals(request.getKey())) {
					if (r.isStarted()) {
						next = null;
						break;
					}
					if (next == null) {
						next = r;
					}
				}
			}
			if (next != null) {
				startLoad(next);
			}
		}
	}

	/**
	 * Unlike release, a failure ends each pending request with the key: each source is cancelled
	 * and gets its own ErrorTask.
	 */
	static void fail(LoadRequest request) {
		SdkLog.debug("failed to load image.");
		request.setFinished(true);
		synchronized (pendingRequests) {
			pendingRequests.remove(request);
			ErrorTask task = new ErrorTask(request);
			request.getHandler().postDelayed(task, 10);
			Iterator<LoadRequest> iterator = pendingRequests.iterator();
			while (iterator.hasNext()) {
				LoadRequest r = iterator.next();
				if (r.getKey().equals(request.getKey())) {
					iterator.remove();
					r.setFinished(true);
					r.getSource().cancel();
					ErrorTask ct = new ErrorTask(r);
					r.getHandler().postDelayed(ct, 10);
				}
			}
		}
	}
}
