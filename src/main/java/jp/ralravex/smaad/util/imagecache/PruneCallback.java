/*
 * Deletes cache rows whose image file is missing from the disk cache. It walks every row in the
 * transaction it is given and looks up each URL's file by its decimal hash code.
 */
package jp.ralravex.smaad.util.imagecache;

import android.database.Cursor;

import java.io.File;

import jp.ralravex.smaad.util.SdkLog;
import jp.ralravex.smaad.util.cache.disk.FileBitmapCache;
import jp.ralravex.smaad.util.db.helper.TableDatabaseHelper;
import jp.ralravex.smaad.util.db.helper.TableOperator;
import jp.ralravex.smaad.util.db.helper.TransactionCallback;

final class PruneCallback implements TransactionCallback {

	final FileBitmapCache cache;

	PruneCallback(FileBitmapCache cache) {
		this.cache = cache;
	}

	@Override
	public void onError(Exception e) {
	}

	@Override
	public void onTransaction(TableOperator operator) {

		Cursor c = null;
		try {
			c = operator.query(null, null, null);
			if (c.moveToFirst()) {
				do {
					String url = c.getString(c.getColumnIndex(CacheColumn.URL
							.getColumnName()));
					File file = cache
							.getFile(String.valueOf(url.hashCode()));
					if (file == null || !file.exists()) {
						operator.delete(CacheColumn.URL.getColumnName() + " = ?",
								new String[] { url });
					}
				} while (c.moveToNext());
			}
		} catch (Exception e) {
			// On the first exception the scan stops and the error is logged; onError ignores
			// errors.
			SdkLog.error(e);
		} finally {
			TableDatabaseHelper.closeCursor(c);
		}
	}
}
