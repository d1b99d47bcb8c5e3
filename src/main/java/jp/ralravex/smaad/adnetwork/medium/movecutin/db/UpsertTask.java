/*
 * Writes one CutinData into the click table, keyed by package name. If any row already has that
 * package name, it is overwritten with the entry's values; otherwise a new row is inserted. It
 * runs either on the thread that upsert starts or directly from save.
 */
package jp.ralravex.smaad.adnetwork.medium.movecutin.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import jp.ralravex.smaad.adnetwork.medium.movecutin.model2.CutinData;
import jp.ralravex.smaad.util.SdkLog;
import jp.ralravex.smaad.util.db.helper.TableDatabaseHelper;

class UpsertTask implements Runnable {

	final ClickStatusDatabase database;

	final CutinData entry;

	UpsertTask(ClickStatusDatabase database, CutinData entry) {
		this.database = database;
		this.entry = entry;
	}

	public void run() {
		Cursor c = null;
		try {
			final SQLiteDatabase db = database.getWritableDatabase();
			// Only the package name is matched, not the zone, so every existing row for the
			// package is updated, whatever zone it came from.
			c = db.query(database.getTableName(), null, ClickStatusColumn.PACKAGENAME.getColumnName() + " = ?", new String[] { entry.getPackageName() }, null, null, null);
			// update
			if (c.getCount() > 0) {
				db.update(database.getTableName(), database.toContentValues(entry), ClickStatusColumn.PACKAGENAME.getColumnName() + " = ?", new String[] { entry.getPackageName() });
			} else {
				// insert
				db.insert(database.getTableName(), null, database.toContentValues(entry));
			}
		} catch (Exception e) {
			SdkLog.error(e);
		} finally {
			TableDatabaseHelper.closeCursor(c);
		}
	}

}
