/*
 * Promotes clicked ads to installed for one zone. It reads every status-1 row, matches each row's
 * package name against a list of ApplicationInfo, and writes status 2 through the transaction's
 * TableOperator. Rows of type 1 are promoted at their first match. Other rows are first stamped
 * with the current time and promoted only on a later check more than 15 minutes after that stamp.
 */
package jp.ralravex.smaad.adnetwork.medium.movecutin.db;

import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Iterator;
import java.util.List;

import jp.ralravex.smaad.adnetwork.medium.movecutin.model2.CutinData;
import jp.ralravex.smaad.util.SdkLog;
import jp.ralravex.smaad.util.db.helper.TableDatabaseHelper;
import jp.ralravex.smaad.util.db.helper.TableOperator;
import jp.ralravex.smaad.util.db.helper.TransactionCallback;

class InstallCheckTask implements TransactionCallback {

	final ClickStatusDatabase database;

	final String zoneId;

	final List packages;

	InstallCheckTask(ClickStatusDatabase database, String zoneId, List packages) {
		this.database = database;
		this.zoneId = zoneId;
		this.packages = packages;
	}

	public void onTransaction(TableOperator operator) {
		Cursor c = null;
		try {
			// One timestamp is taken for the whole run, so every row stamped or compared in this
			// pass uses the same instant.
			final long now = System.currentTimeMillis();
			SQLiteDatabase readable = database.getReadableDatabase();
			c = readable.query(database.getTableName(), null, ClickStatusColumn.ZONEID.getColumnName() + " = ? AND " + ClickStatusColumn.STATUS.getColumnName() + " = ?", new String[] { zoneId, "1" }, null, null, null);
			if (c.moveToFirst()) {
				do {
					final CutinData entry = database.fromCursor(c);
					for (Iterator i = packages.iterator(); i.hasNext();) {
						final ApplicationInfo pkg = (ApplicationInfo) i.next();
						if (pkg.packageName.equals(entry.getPackageName())) {
							if (entry.getType() == 1) {
								entry.setStatus(2);
								operator.update(database.toContentValues(entry), ClickStatusColumn.ID.getColumnName() + " = ?", new String[] { String.valueOf(entry.id) });
							} else if (entry.getTimeLog() == 0) {
								entry.setTimeLog(now);
								operator.update(database.toContentValues(entry), ClickStatusColumn.ID.getColumnName() + " = ?", new String[] { String.valueOf(entry.id) });
							} else if ((now - entry.getTimeLog()) > 15 * 60 * 1000) {
								entry.setStatus(2);
								operator.update(database.toContentValues(entry), ClickStatusColumn.ID.getColumnName() + " = ?", new String[] { String.valueOf(entry.id) });
							}
						}
					}
				} while (c.moveToNext());
			}
		} catch (Exception e) {
			// Exceptions are logged and swallowed here, so none leave onTransaction.
			SdkLog.error(e);
		} finally {
			TableDatabaseHelper.closeCursor(c);
		}
	}

	public void onError(Exception e) {
		// do nothing.
	}
}
