/*
 * Handles the response for one ImageViewLoader download. It records the response's lastModified,
 * or failing that its expiration, on the loader. It then compares that against the caller's
 * expires to decide whether to decode the image into result[0]. Decoding happens while holding the
 * loader's semaphore. When both size limits are positive, the body first goes to a temporary file
 * so its size can be read and the image subsampled. result[0] stays null on error, on a response
 * that is not newer, or on a failed decode.
 */
package jp.ralravex.smaad.util.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Point;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;

import jp.ralravex.smaad.util.FileIo;
import jp.ralravex.smaad.util.IntParser;
import jp.ralravex.smaad.util.SdkLog;
import jp.ralravex.smaad.util.TaskCounter;
import jp.ralravex.smaad.util.db.helper.TableDatabaseHelper;
import jp.ralravex.smaad.util.http.ResponseListener;
import jp.ralravex.smaad.util.text.TextResource;
import jp.ralravex.smaad.util.image.ImageSizeReader;
import jp.ralravex.smaad.util.imagecache.ImageCacheDatabase;
import jp.ralravex.smaad.util.imagecache.entry.CacheEntry;

class BitmapDownloadCallback implements ResponseListener {

	final ImageViewLoader task;
	final long expires;
	final Context context;
	final TaskCounter timer;
	/**
	 * A one-element array shared with ImageViewLoader.download, which reads slot 0 after the fetch
	 * returns.
	 */
	final Bitmap[] result;

	BitmapDownloadCallback(ImageViewLoader task, long expires, Context context, TaskCounter timer, Bitmap[] result) {
		this.task = task;
		this.expires = expires;
		this.context = context;
		this.timer = timer;
		this.result = result;
	}

	@Override
	public void onError(Exception e) {
		result[0] = null;
	}

	@Override
	public void onResponse(TextResource page) {

		// lastModified is used first; expiration is used only when lastModified is 0 or less.
		task.expires = page.lastModified;
		if (task.expires <= 0) {
			task.expires = page.expiration;
		}
		Bitmap bitmap = null;
		try {
			// キャッシュと期限を比較する。
			if (expires > 0) {
				if (page.lastModified > 0) {
					// For example, a stored expires of 1000 with lastModified 900 returns here and
					// leaves result[0] null, while lastModified 1100 falls through and decodes.
					if (task.expires <= expires) {
						SdkLog.debug("image is not expired.");
						return;
					}
				} else if (page.expiration > 0) {
					// キャッシュ情報を保存する。
					ImageCacheDatabase database = null;
					try {
						// Only when the response has no lastModified but has an expiration, that expiration
						// is stored for this URL.
						database = new ImageCacheDatabase(context);
						CacheEntry entry = new CacheEntry();
						entry.url = task.url;
						entry.expires = task.expires;
						database.saveEntry(entry);
					} catch (Exception e) {
						SdkLog.debug(e);
					} finally {
						TableDatabaseHelper.closeQuietly(database);
					}
				}
				SdkLog.debug("image is expired.");
			}
		} catch (Exception e) {
			SdkLog.error(e);
		}

		// Records whether a permit was taken, so the finally block releases only a permit that was
		// acquired. An interrupted acquire leaves it false.
		boolean acquired = false;
		try {
			timer.label("getImage");
			task.getSemaphore().acquire();
			acquired = true;
			timer.lap();
			if (task.maxWidth > 0 && task.maxHeight > 0) {
				File dir = FileIo.getCacheDirectory(context, "smaadimagetemp");
				// The millisecond suffix keeps temporary names apart when the same URL is
				// downloaded again.
				File file = new File(dir, IntParser.toKey(task.url) + "_" + String.valueOf(System.currentTimeMillis()));
				FileIo.writeStream(file, new BufferedInputStream(page.stream));	// URLから取得した画像をファイルに保存
				Point size = ImageSizeReader.getSize(file);	// 保存した画像の大きさを取得
				if (size.x > task.maxWidth || size.y > task.maxHeight) {	// 画像の幅か高さのどっちかがtask.maxWidthかtask.maxHeightより大きいとき
					// The larger of the width and height ratios wins. A 1600x900 image with a
					// 400x300 limit gives 4.0 and 3.0, so inSampleSize becomes 4.
					float scale = 1.0f * size.x / task.maxWidth;
					float heightScale = 1.0f * size.y / task.maxHeight;
					if (!(scale > heightScale)) {
						scale = heightScale;
					}

					Options options = new Options();
					options.inPurgeable = true;
					options.inPreferredConfig = Config.RGB_565;
					options.inSampleSize = Math.round(scale);	// 指定されたサイズよりも大きい画像をどれだった小さくするか
					bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(),options);	// URLから取得した画像を画像ファイルから小さくして読み込み
				} else {
					Options options = new Options();
					options.inPurgeable = true;
					options.inPreferredConfig = Config.RGB_565;
					FileInputStream in = new FileInputStream(file);
					try {
						bitmap = BitmapFactory.decodeStream(new BufferedInputStream(in), null, options);	// URLから取得した画像をそのまま読み込み
					} finally {
						FileIo.closeQuietly(in);
					}
				}
				// Removes the temporary file once the bitmap has been read from it.
				file.delete();
			} else {
				// Without both limits, the response stream is decoded directly at full size.
				Options options = new Options();
				options.inPurgeable = true;
				options.inPreferredConfig = Config.RGB_565;
				bitmap = BitmapFactory.decodeStream(new BufferedInputStream(page.stream), null, options);
			}
			timer.label("parseImage");
			timer.stop();
			result[0] = bitmap;
		} catch (Exception e) {
			SdkLog.error(e);
		} finally {
			// Released on every path, so a failed decode does not block later loads.
			if (acquired) {
				task.getSemaphore().release();
			}
		}
	}
}
