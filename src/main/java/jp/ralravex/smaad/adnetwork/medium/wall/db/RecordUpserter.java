/*
 * Saves one conversion record keyed only by package name, whatever its zone. If any row has that
 * package, every such row is overwritten with the record's values; otherwise a new row is
 * inserted. It runs on the thread that ClickLogDatabase.saveRecord starts.
 */
package jp.ralravex.smaad.adnetwork.medium.wall.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import jp.ralravex.smaad.adnetwork.medium.wall.db.entity.ConversionRecord;
import jp.ralravex.smaad.util.SdkLog;
import jp.ralravex.smaad.util.db.helper.TableDatabaseHelper;

class RecordUpserter implements Runnable {
	
	final ClickLogDatabase db;
	
	final ConversionRecord record;
	
	
	RecordUpserter(ClickLogDatabase db, ConversionRecord record) {
		this.db = db;
		this.record = record;
	}
	
	@Override
	public void run() {
		// One save at a time, so two saves for a package cannot both insert.
		synchronized (RecordUpserter.class) {
			Cursor cursor = null;
			String where = ClickColumn.PACKAGENAME.getColumnName() + " = ?";
			String[] whereArgs = { record.getPackageName() };
			try {
				SQLiteDatabase writableDatabase = db.getWritableDatabase();
				cursor = writableDatabase.query(db.getTableName(), null, where, whereArgs, null, null, null);
				if (cursor.getCount() > 0) {
					writableDatabase.update(db.getTableName(), db.toContentValues(record), where, whereArgs);
				}
				else {
					writableDatabase.insert(db.getTableName(), null, db.toContentValues(record));
				}
			}
			catch (Exception exception) {
				SdkLog.error(exception);
			}
			finally {
				TableDatabaseHelper.closeCursor(cursor);
			}
		}
	}
	
}
