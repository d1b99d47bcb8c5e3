/*
 * SQLite storage for click records in the "clickstatus" table, with one column per click column
 * constant. saveRecord upserts a record by package name on a background thread. checkClicks moves
 * a zone's status 1 rows to status 2 inside a transaction. queryByZone lists a zone's status 2
 * rows, readRecord turns a cursor row into a record, and deleteById removes a row by its id.
 */
package jp.ralravex.smaad.adnetwork.medium.wall.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import jp.ralravex.smaad.adnetwork.medium.wall.db.entity.ConversionRecord;
import jp.ralravex.smaad.util.db.helper.ColumnDef;
import jp.ralravex.smaad.util.db.helper.TableDatabaseHelper;

public final class ClickLogDatabase extends TableDatabaseHelper {
	
	public ClickLogDatabase(Context context) {
		super(context, "smaad.wall.log.db", 1);
	}
	
	/**
	 * Returns an open cursor over every column of the matching rows, and the caller must close it.
	 * The status is given as the string "2" because selection arguments are strings.
	 */
	public Cursor queryByZone(String zoneId) {
		SQLiteDatabase db = getWritableDatabase();
		String whereClause = ClickColumn.ZONEID.getColumnName() + " = ? AND " + ClickColumn.STATUS.getColumnName() + " = ?";
		String[] whereArgs = {
			zoneId,
			"2",
		};
		return db.query(getTableName(), null, whereClause, whereArgs, null, null, null);
	}
	
	/**
	 * Reads the row at the cursor's current position. The cursor must sit on a row and include
	 * every column, as the queries here use a null projection. The _id value goes into the public
	 * id field that deleteById and the update clauses use.
	 */
	public ConversionRecord readRecord(Cursor cursor) {
		ConversionRecord retval = new ConversionRecord();
		retval.id = cursor.getLong(cursor.getColumnIndex(ClickColumn.ID.getColumnName()));
		retval.setPackageName(cursor.getString(cursor.getColumnIndex(ClickColumn.PACKAGENAME.getColumnName())));
		retval.setZoneId(cursor.getString(cursor.getColumnIndex(ClickColumn.ZONEID.getColumnName())));
		retval.setAdId(cursor.getInt(cursor.getColumnIndex(ClickColumn.ADID.getColumnName())));
		retval.setStatus(cursor.getInt(cursor.getColumnIndex(ClickColumn.STATUS.getColumnName())));
		retval.setType(cursor.getInt(cursor.getColumnIndex(ClickColumn.TYPE.getColumnName())));
		retval.setTimeLog(cursor.getLong(cursor.getColumnIndex(ClickColumn.TIMELOG.getColumnName())));
		retval.setClickLog(cursor.getLong(cursor.getColumnIndex(ClickColumn.CLICKLOG.getColumnName())));
		retval.setToken(cursor.getString(cursor.getColumnIndex(ClickColumn.TOKEN.getColumnName())));
		return retval;
	}
	
	public void deleteById(long id) {
		SQLiteDatabase db = getWritableDatabase();
		String whereClause = ClickColumn.ID.getColumnName() + " = ?";
		String[] whereArgs = { String.valueOf(id) };
		db.delete(getTableName(), whereClause, whereArgs);
	}
	
	/**
	 * pkgs must hold ApplicationInfo elements, because the checker casts each one.
	 */
	public void checkClicks(String zoneId, List pkgs) {
		PendingClickChecker operate = new PendingClickChecker(this, zoneId, pkgs);
		runInTransaction(operate);
	}
	
	/**
	 * Returns at once. The upsert runs on a new minimum-priority thread, so the row may not be
	 * written yet, and failures are only logged.
	 */
	public void saveRecord(final ConversionRecord record) {
		Runnable target = new RecordUpserter(this, record);
		Thread thread = new Thread(target);
		thread.setPriority(Thread.MIN_PRIORITY);
		thread.start();
	}
	
	/**
	 * The _id column is not written, so an update through these values never changes a row's id.
	 */
	public ContentValues toContentValues(ConversionRecord record) {
		ContentValues retval = new ContentValues();
		retval.put(ClickColumn.PACKAGENAME.getColumnName(), record.getPackageName());
		retval.put(ClickColumn.ZONEID.getColumnName(), record.getZoneId());
		retval.put(ClickColumn.ADID.getColumnName(), record.getAdId());
		retval.put(ClickColumn.STATUS.getColumnName(), record.getStatus());
		retval.put(ClickColumn.TYPE.getColumnName(), record.getType());
		retval.put(ClickColumn.TIMELOG.getColumnName(), record.getTimeLog());
		retval.put(ClickColumn.CLICKLOG.getColumnName(), record.getClickLog());
		retval.put(ClickColumn.TOKEN.getColumnName(), record.getToken());		
		return retval;
	}
	
	@Override
	protected String getTableName() {
		return "clickstatus";
	}
	
	@Override
	protected ColumnDef[] getColumns() {
		return ClickColumn.values();
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	
}
