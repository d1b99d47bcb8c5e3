/*
 * Keeps one table of URL and expiry rows for downloaded images, using the columns from
 * CacheColumn. Loaders call findEntry to read an expiry and saveEntry to write one in the
 * background through CacheWriter. prune removes rows whose files are gone from the disk cache.
 * Lookups, updates and deletes all match rows on the url column.
 */
package jp.ralravex.smaad.util.imagecache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import jp.ralravex.smaad.util.SdkLog;
import jp.ralravex.smaad.util.cache.disk.FileBitmapCache;
import jp.ralravex.smaad.util.db.helper.ColumnDef;
import jp.ralravex.smaad.util.db.helper.TableDatabaseHelper;
import jp.ralravex.smaad.util.imagecache.entry.CacheEntry;

/**
 * 画像キャッシュ用のデータベースを操作する。
 * 
 */
public class ImageCacheDatabase extends TableDatabaseHelper {

	/**
	 * 画像キャッシュ用のデータベースを作成する。
	 */
	public ImageCacheDatabase(Context context) {
		super(context, "smaad.imagecache.log.db", 1);
	}

	/**
	 * ファイルが存在しなくなったキャッシュ情報を削除する。
	 */
	public static void prune(Context context, FileBitmapCache cache) {
		ImageCacheDatabase db = null;
		try {
			db = new ImageCacheDatabase(context);
			PruneCallback callback = new PruneCallback(cache);
			// The whole scan and all deletes run through one PruneCallback inside a single
			// transaction; any failure is logged and the helper is still closed.
			db.runInTransaction(callback);
		} catch (Exception e) {
			SdkLog.error(e);
		} finally {
			TableDatabaseHelper.closeQuietly(db);
		}
	}

	@Override
	protected String getTableName() {
		return "imagecache";
	}

	@Override
	protected ColumnDef[] getColumns() {
		return CacheColumn.values();
	}

	/**
	 * The schema has only version 1, so no migration steps exist.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public CacheEntry readEntry(Cursor cursor) {
		CacheEntry saveState = new CacheEntry();
		saveState.rowId = cursor
				.getLong(cursor.getColumnIndex(CacheColumn.ID.getColumnName()));
		saveState.url = cursor.getString(cursor.getColumnIndex(CacheColumn.URL
				.getColumnName()));
		saveState.expires = cursor.getLong(cursor
				.getColumnIndex(CacheColumn.EXPIRES.getColumnName()));
		return saveState;
	}

	public ContentValues toContentValues(CacheEntry saveState) {
		ContentValues values = new ContentValues();
		// _id is never put, so neither insert nor update takes a row id from the entry.
		values.put(CacheColumn.URL.getColumnName(), saveState.url);
		values.put(CacheColumn.EXPIRES.getColumnName(), saveState.expires);
		return values;
	}

	/**
	 * データを削除する。
	 */
	public void clear() {
		SQLiteDatabase db = null;
		db = getWritableDatabase();
		db.delete(getTableName(), null, null);
	}

	/**
	 * キャッシュ情報を取得する。
	 */
	public CacheEntry findEntry(String url) {
		Cursor c = null;
		CacheEntry entry = null;
		try {
			SQLiteDatabase db = getWritableDatabase();
			c = db.query(getTableName(), null, CacheColumn.URL.getColumnName() + " = ?",
					new String[] { url }, null, null, null);
			// Only the first matching row is read; null is returned when no row matches or the
			// query fails.
			if (c.moveToFirst()) {
				entry = readEntry(c);
				return entry;
			}
		} catch (Exception e) {
			SdkLog.error(e);
		} finally {
			closeCursor(c);
		}
		return null;
	}

	/**
	 * キャッシュ情報を別スレッドで保存する。
	 */
	public void saveEntry(CacheEntry entry) {
		// Each call starts a new thread and returns before the row is written, so an immediate
		// findEntry may not yet see it.
		Thread thread = new Thread(new CacheWriter(this, entry));
		thread.setPriority(Thread.MIN_PRIORITY);
		thread.start();
	}
}
