/*
 * Promotes clicked rows to installed status inside a transaction. For one zone it reads every row
 * with status 1. For each row whose package is in the given list of installed apps, it applies the
 * type rule and writes the change through the supplied TableOperator.
 * ClickStatusDatabase.updateStatusForZone creates it and hands it to runInTransaction.
 */
package jp.ralravex.smaad.reward.medium.wall.db;

import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Iterator;
import java.util.List;

import jp.ralravex.smaad.reward.medium.wall.db.record.ClickRecord;
import jp.ralravex.smaad.util.SdkLog;
import jp.ralravex.smaad.util.db.helper.TableDatabaseHelper;
import jp.ralravex.smaad.util.db.helper.TableOperator;
import jp.ralravex.smaad.util.db.helper.TransactionCallback;

class ClickStatusChecker implements TransactionCallback {
	final ClickStatusDatabase database;
	final String zoneId;
	final List installedApps;

	ClickStatusChecker(final ClickStatusDatabase database, final String zoneId, final List installedApps) {
		this.database = database;
		this.zoneId = zoneId;
		this.installedApps = installedApps;
	}

	@Override
	public void onTransaction(final TableOperator operator) {
		// Read once, so every row in this pass is judged against the same time.
		long now = System.currentTimeMillis();
		Cursor c = null;
		try {
			SQLiteDatabase db = database.getReadableDatabase();
			c = db.query(database.getTableName(), null,
					ClickColumn.ZONEID.getColumnName() + " = ? AND " + ClickColumn.STATUS.getColumnName() + " = ?",
					new String[] { zoneId, "1" }, null, null, null);
			if (c.moveToFirst()) {
				do {
					ClickRecord rec = database.cursorToRecord(c);
					// The list must hold ApplicationInfo objects, because each entry is cast to
					// one.
					for (Iterator itor = installedApps.iterator(); itor.hasNext();) {
						ApplicationInfo app = (ApplicationInfo) itor.next();
						// Package names must match exactly, including case.
						if (app.packageName.equals(rec.getPackageName())) {
							if (rec.getType() == 1) {
								rec.setStatus(2);
								// Rows are matched by _id, which cursorToRecord stored in
								// rowId.
								operator.update(database.toContentValues(rec), ClickColumn.ID.getColumnName() + " = ?", new String[] { String.valueOf(rec.rowId) });
							}
							else if (rec.getTimeLog() == 0) {
								// first time the app is seen installed: remember when
								rec.setTimeLog(now);
								operator.update(database.toContentValues(rec), ClickColumn.ID.getColumnName() + " = ?", new String[] { String.valueOf(rec.rowId) });
							}
							else if (now - rec.getTimeLog() > 15 * 60 * 1000) {
								rec.setStatus(2);
								operator.update(database.toContentValues(rec), ClickColumn.ID.getColumnName() + " = ?", new String[] { String.valueOf(rec.rowId) });
							}
						}
					}
				} while (c.moveToNext());
			}
		}
		catch (Exception e) {
			// Failures are logged and not rethrown.
			SdkLog.error(e);
		}
		finally {
			// The cursor is closed even when the query or an update fails.
			TableDatabaseHelper.closeCursor(c);
		}
	}

	@Override
	public void onError(final Exception e) {
	}

}
