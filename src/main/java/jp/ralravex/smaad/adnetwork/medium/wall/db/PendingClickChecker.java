/*
 * Transaction callback that moves a zone's status 1 click records to status 2 when their package
 * name appears in the given ApplicationInfo list. A type 1 record is promoted on its first match.
 * Any other record gets its time log stamped on the first match and is promoted on a later pass
 * more than 15 minutes after that stamp. Rows are read with a separate query, and changes are
 * written through the transaction's operator by row id.
 */
package jp.ralravex.smaad.adnetwork.medium.wall.db;

import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Iterator;
import java.util.List;

import jp.ralravex.smaad.adnetwork.medium.wall.db.entity.ConversionRecord;
import jp.ralravex.smaad.util.SdkLog;
import jp.ralravex.smaad.util.db.helper.TableOperator;
import jp.ralravex.smaad.util.db.helper.TransactionCallback;
import jp.ralravex.smaad.util.db.helper.TableDatabaseHelper;

class PendingClickChecker implements TransactionCallback {
	
	final ClickLogDatabase db;
	
	final String zoneId;
	
	final List packages;
	
	
	PendingClickChecker(ClickLogDatabase database, String zoneId, List packages) {
		this.db = database;
		this.zoneId = zoneId;
		this.packages = packages;
	}
	
	@Override
	public void onTransaction(TableOperator operator) {
		// A single timestamp serves the whole pass, so every record stamped in it gets the same
		// time.
		long now = System.currentTimeMillis();
		Cursor cursor = null;
		try {
			SQLiteDatabase database = db.getReadableDatabase();
			String selection = ClickColumn.ZONEID.getColumnName() + " = ? AND " + ClickColumn.STATUS.getColumnName() + " = ?";
			String[] selectionArgs = { zoneId, "1" };
			cursor = database.query(db.getTableName(), null, selection, selectionArgs, null, null, null);
			if (cursor.moveToFirst()) {
				do {
					ConversionRecord record = db.readRecord(cursor);
					Iterator iterator = packages.iterator();
					while (iterator.hasNext()) {
						// Any element that is not an ApplicationInfo throws ClassCastException,
						// which the catch below logs, ending the pass.
						ApplicationInfo info = (ApplicationInfo)iterator.next();
						if (!info.packageName.equals(record.getPackageName())) {
							continue;
						}
						if (record.getType() == 1) {
							record.setStatus(2);
							String where = ClickColumn.ID.getColumnName() + " = ?";
							String[] args = { String.valueOf(record.id) };
							operator.update(db.toContentValues(record), where, args);
							continue;
						}
						if (record.getTimeLog() == 0) {
							record.setTimeLog(now);
							String where = ClickColumn.ID.getColumnName() + " = ?";
							String[] args = { String.valueOf(record.id) };
							operator.update(db.toContentValues(record), where, args);
							continue;
						}
						// 60000 * 15 is 900000 ms, or 15 minutes. A record stamped at 1000000 and
						// checked at 1900001 is promoted, but one checked at 1900000 is not.
						if (now - record.getTimeLog() > 60000 * 15) {
							record.setStatus(2);
							String where = ClickColumn.ID.getColumnName() + " = ?";
							String[] args = { String.valueOf(record.id) };
							operator.update(db.toContentValues(record), where, args);
							continue;
						}
					}
				} while (cursor.moveToNext());
			}
		}
		catch (Exception exception) {
			SdkLog.error(exception);
		}
		finally {
			TableDatabaseHelper.closeCursor(cursor);
		}
	}
	
	@Override
	public void onError(Exception exception) {
		
	}
	
}
