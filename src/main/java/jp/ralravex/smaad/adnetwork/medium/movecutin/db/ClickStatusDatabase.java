/*
 * Keeps one row per clicked ad package in the "niclickstatus" table of a version 1 database, with
 * its columns taken from ClickStatusColumn. upsert and save record a click through UpsertTask.
 * checkInstalled runs InstallCheckTask in a transaction, which moves matching rows from status 1
 * to status 2. fromCursor and toContentValues convert between rows and CutinData for both tasks,
 * and queryInstalledByZoneId and deleteById let callers read and remove the status-2 rows.
 */
package jp.ralravex.smaad.adnetwork.medium.movecutin.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import jp.ralravex.smaad.adnetwork.medium.movecutin.model2.CutinData;
import jp.ralravex.smaad.util.db.helper.ColumnDef;
import jp.ralravex.smaad.util.db.helper.TableDatabaseHelper;

public class ClickStatusDatabase extends TableDatabaseHelper {

	public ClickStatusDatabase(Context context) {
		super(context, "smaad.movecutin.log.db", 1);
	}

	/**
	 * Status 2 is the value InstallCheckTask writes. The caller must close the returned cursor.
	 */
	public Cursor queryInstalledByZoneId(String zoneId) {
		// The zone and the status are both bound as string arguments. A zone with no status-2 rows
		// gives an empty cursor, not null.
		Cursor c = getWritableDatabase().query(getTableName(), null, ClickStatusColumn.ZONEID.getColumnName() + " = ? AND " + ClickStatusColumn.STATUS.getColumnName() + " = ?", new String[] { zoneId, "2" }, null, null, null);
		return c;
	}

	@Override
	protected String getTableName() {
		return "niclickstatus";
	}

	/**
	 * Each column fills the field of the same name: packagename to packageName, zoneid to zoneId,
	 * adid to adId, status to status, type to type, timelog to timeLog, clicklog to clickLog.
	 * toContentValues must mirror this mapping.
	 */
	public CutinData fromCursor(Cursor c) {
		final CutinData entry = new CutinData();
		// Each column is looked up by name, so the cursor must include every column, as the null
		// projections in this package do. token fills trackingId, the one field whose name differs
		// from its column.
		entry.id = c.getLong(c.getColumnIndex(ClickStatusColumn.ID.getColumnName()));
		entry.setPackageName(c.getString(c.getColumnIndex(ClickStatusColumn.PACKAGENAME.getColumnName())));
		entry.setZoneId(c.getString(c.getColumnIndex(ClickStatusColumn.ZONEID.getColumnName())));
		entry.setAdId(c.getInt(c.getColumnIndex(ClickStatusColumn.ADID.getColumnName())));
		entry.setStatus(c.getInt(c.getColumnIndex(ClickStatusColumn.STATUS.getColumnName())));
		entry.setType(c.getInt(c.getColumnIndex(ClickStatusColumn.TYPE.getColumnName())));
		entry.setTimeLog(c.getLong(c.getColumnIndex(ClickStatusColumn.TIMELOG.getColumnName())));
		entry.setClickLog(c.getLong(c.getColumnIndex(ClickStatusColumn.CLICKLOG.getColumnName())));
		entry.setTrackingId(c.getString(c.getColumnIndex(ClickStatusColumn.TOKEN.getColumnName())));
		return entry;
	}

	public void deleteById(long id) {
		getWritableDatabase().delete(getTableName(), ClickStatusColumn.ID.getColumnName() + " = ?", new String[] { String.valueOf(id) });
	}

	/**
	 * packages must hold ApplicationInfo objects, because InstallCheckTask casts each element to
	 * that type. runInTransaction supplies the TableOperator that the task writes through.
	 */
	public void checkInstalled(String zoneId, List packages) {
		runInTransaction(new InstallCheckTask(this, zoneId, packages));
	}

	public void upsert(final CutinData entry) {
		// 背景スレッド化
		final Thread th = new Thread(new UpsertTask(this, entry));
		// upsert returns before the write happens. Any failure inside UpsertTask is only logged,
		// so the caller cannot learn whether the row was stored.
		th.setPriority(Thread.MIN_PRIORITY);
		th.start();
	}

	/**
	 * Same write as upsert, but on the calling thread, so the caller may close the database right
	 * after.
	 */
	public void save(CutinData entry) {
		new UpsertTask(this, entry).run();
	}

	public ContentValues toContentValues(CutinData entry) {
		// The _id column is left out, so an update by package name keeps each row's existing id.
		ContentValues cv = new ContentValues();
		cv.put(ClickStatusColumn.PACKAGENAME.getColumnName(), entry.getPackageName());
		cv.put(ClickStatusColumn.ZONEID.getColumnName(), entry.getZoneId());
		cv.put(ClickStatusColumn.ADID.getColumnName(), entry.getAdId());
		cv.put(ClickStatusColumn.STATUS.getColumnName(), entry.getStatus());
		cv.put(ClickStatusColumn.TYPE.getColumnName(), entry.getType());
		cv.put(ClickStatusColumn.TIMELOG.getColumnName(), entry.getTimeLog());
		cv.put(ClickStatusColumn.CLICKLOG.getColumnName(), entry.getClickLog());
		cv.put(ClickStatusColumn.TOKEN.getColumnName(), entry.getTrackingId());
		return cv;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	@Override
	protected ColumnDef[] getColumns() {
		return ClickStatusColumn.values();
	}

}
