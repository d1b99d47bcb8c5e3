/*
 * SQLite store for reward-wall click records. It holds one table, rewardclickstatus, in database
 * smaad.rewardwall.log.db at version 1, with the columns from ClickColumn. New clicks are written
 * by saveRecord on a background thread, and status is promoted by updateStatusForZone in a
 * transaction. cursorToRecord and toContentValues convert between rows and ClickRecord.
 * queryPendingByZoneAndUser finds the rows that reached status 2 for a zone and user, and
 * deleteById removes one row.
 */
package jp.ralravex.smaad.reward.medium.wall.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import jp.ralravex.smaad.reward.medium.wall.db.record.ClickRecord;
import jp.ralravex.smaad.util.db.helper.ColumnDef;
import jp.ralravex.smaad.util.db.helper.TableDatabaseHelper;

public final class ClickStatusDatabase extends TableDatabaseHelper {

	public ClickStatusDatabase(final Context context) {
		super(context, "smaad.rewardwall.log.db", 1);
	}

	@Override
	public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
	}

	@Override
	protected ColumnDef[] getColumns() {
		return ClickColumn.values();
	}

	@Override
	protected String getTableName() {
		return "rewardclickstatus";
	}

	public void saveRecord(final ClickRecord rec) {
		// Returns before the write happens. Any failure in the writer is only logged.
		Thread thread = new Thread(new ClickStatusWriter(this, rec));
		thread.setPriority(Thread.MIN_PRIORITY);
		thread.start();
	}

	/**
	 * Looks up each column by name, so the cursor must contain every column. The queries here
	 * select all columns.
	 */
	public ClickRecord cursorToRecord(final Cursor cursor) {
		ClickRecord record = new ClickRecord();
		// The row id is kept in rowId. ClickStatusChecker uses it as the key for its updates.
		record.rowId = cursor.getLong(cursor.getColumnIndex(ClickColumn.ID.getColumnName()));
		record.setPackageName(cursor.getString(cursor.getColumnIndex(ClickColumn.PACKAGENAME.getColumnName())));
		record.setZoneId(cursor.getString(cursor.getColumnIndex(ClickColumn.ZONEID.getColumnName())));
		record.setAdId(cursor.getInt(cursor.getColumnIndex(ClickColumn.ADID.getColumnName())));
		record.setStatus(cursor.getInt(cursor.getColumnIndex(ClickColumn.STATUS.getColumnName())));
		record.setType(cursor.getInt(cursor.getColumnIndex(ClickColumn.TYPE.getColumnName())));
		record.setTimeLog(cursor.getLong(cursor.getColumnIndex(ClickColumn.TIMELOG.getColumnName())));
		record.setClickLog(cursor.getLong(cursor.getColumnIndex(ClickColumn.CLICKLOG.getColumnName())));
		record.setUserId(cursor.getString(cursor.getColumnIndex(ClickColumn.USER.getColumnName())));
		record.setToken(cursor.getString(cursor.getColumnIndex(ClickColumn.TOKEN.getColumnName())));
		return record;
	}

	/**
	 * Status 2 is the installed state set by ClickStatusChecker. The caller owns the returned
	 * cursor and must close it.
	 */
	public Cursor queryPendingByZoneAndUser(final String zoneId, final String user) {
		return this.getWritableDatabase().query(getTableName(), null,
				ClickColumn.ZONEID.getColumnName() + " = ? AND " + ClickColumn.USER.getColumnName() + " = ? AND " + ClickColumn.STATUS.getColumnName() + " = ?",
				new String[] { zoneId, user, "2" }, null, null, null);
	}

	/**
	 * _id and rowId are not written, so an insert gets a new _id and an update keeps the existing
	 * one.
	 */
	public ContentValues toContentValues(final ClickRecord record) {
		ContentValues values = new ContentValues();
		values.put(ClickColumn.PACKAGENAME.getColumnName(), record.getPackageName());
		values.put(ClickColumn.ZONEID.getColumnName(), record.getZoneId());
		values.put(ClickColumn.ADID.getColumnName(), record.getAdId());
		values.put(ClickColumn.STATUS.getColumnName(), record.getStatus());
		values.put(ClickColumn.TYPE.getColumnName(), record.getType());
		values.put(ClickColumn.TIMELOG.getColumnName(), record.getTimeLog());
		values.put(ClickColumn.CLICKLOG.getColumnName(), record.getClickLog());
		values.put(ClickColumn.USER.getColumnName(), record.getUserId());
		values.put(ClickColumn.TOKEN.getColumnName(), record.getToken());
		return values;
	}

	public void deleteById(final long id) {
		// Removes the row with that _id. If no row has it, nothing changes.
		this.getWritableDatabase().delete(getTableName(), ClickColumn.ID.getColumnName() + " = ?", new String[] { String.valueOf(id) });
	}

	public void updateStatusForZone(final String zoneId, final List installedApps) {
		// installedApps must hold ApplicationInfo entries, because ClickStatusChecker casts to
		// that type.
		this.runInTransaction(new ClickStatusChecker(this, zoneId, installedApps));
	}

}
