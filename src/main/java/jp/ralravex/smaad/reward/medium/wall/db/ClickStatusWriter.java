/*
 * Saves one ClickRecord, keyed by package name. run() checks whether any row already has the
 * record's package. It updates all such rows with the record's values, or inserts a new row when
 * there is none. ClickStatusDatabase.saveRecord runs it on its own thread.
 */
package jp.ralravex.smaad.reward.medium.wall.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import jp.ralravex.smaad.reward.medium.wall.db.record.ClickRecord;
import jp.ralravex.smaad.util.SdkLog;
import jp.ralravex.smaad.util.db.helper.TableDatabaseHelper;

final class ClickStatusWriter implements Runnable {
	final ClickStatusDatabase database;
	final ClickRecord record;

	ClickStatusWriter(final ClickStatusDatabase database, final ClickRecord record) {
		this.database = database;
		this.record = record;
	}

	@Override
	public void run() {
		// One save at a time, so two saves for a package cannot both insert.
		synchronized (ClickStatusWriter.class) {
			Cursor c = null;
			try {
				SQLiteDatabase db = database.getWritableDatabase();
				c = db.query(database.getTableName(), null, ClickColumn.PACKAGENAME.getColumnName() + " = ?", new String[] { record.getPackageName() }, null, null, null);
				if (c.getCount() > 0) {
					// Every column except _id is overwritten, so a new click on a known package
					// replaces that row's zone, status and timelog.
					db.update(database.getTableName(), database.toContentValues(record), ClickColumn.PACKAGENAME.getColumnName() + " = ?", new String[] { record.getPackageName() });
				}
				else {
					// The new row gets its _id from SQLite, because toContentValues leaves _id
					// out.
					db.insert(database.getTableName(), null, database.toContentValues(record));
				}
			}
			catch (Exception e) {
				SdkLog.error(e);
			}
			finally {
				TableDatabaseHelper.closeCursor(c);
			}
		}
	}

}
