/*
 * Inserts or updates the image cache row for one CacheEntry, matched by URL.
 * ImageCacheDatabase.saveEntry runs it on its own low-priority thread. Errors are logged and not
 * rethrown, and the cursor is closed on every path.
 */
package jp.ralravex.smaad.util.imagecache;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import jp.ralravex.smaad.util.SdkLog;
import jp.ralravex.smaad.util.db.helper.TableDatabaseHelper;
import jp.ralravex.smaad.util.imagecache.entry.CacheEntry;

class CacheWriter implements Runnable {

	final ImageCacheDatabase database;
	final CacheEntry entry;

	CacheWriter(ImageCacheDatabase database, CacheEntry entry) {
		this.database = database;
		this.entry = entry;
	}

	@Override
	public void run() {
		Cursor c = null;
		try {
			SQLiteDatabase db = database.getWritableDatabase();
			c = db.query(database.getTableName(), null,
					CacheColumn.URL.getColumnName() + " = ?",
					new String[] { entry.url }, null, null, null);
			// If a row with this URL already exists, its url and expires are overwritten;
			// otherwise a new row is inserted.
			if (c.getCount() > 0) {
				db.update(database.getTableName(), database.toContentValues(entry), CacheColumn.URL.getColumnName() + " = ?",
						new String[] { entry.url });
			} else {
				db.insert(database.getTableName(), null,
						database.toContentValues(entry));
			}
		} catch (Exception e) {
			SdkLog.error(e);
		} finally {
			TableDatabaseHelper.closeCursor(c);
		}
	}
}
