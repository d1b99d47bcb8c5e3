/*
 * SQLite helper for the click log table. Its columns come from LogColumn, and rows map to and from
 * LogRecord through toRecord and toContentValues. saveRecord writes a record on a background
 * thread, keyed by package name. checkPackages moves rows of a zone from status 1 to 2 inside a
 * transaction. queryByZone lists a zone's status-2 rows, and deleteById removes one row.
 */
package jp.ralravex.smaad.adnetwork.medium.niwall.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import jp.ralravex.smaad.adnetwork.medium.niwall.database.model.LogRecord;
import jp.ralravex.smaad.util.db.helper.ColumnDef;
import jp.ralravex.smaad.util.db.helper.TableDatabaseHelper;

public class ClickLogDatabase extends TableDatabaseHelper {
    public ClickLogDatabase( final Context context ) {
        // Sets the database file name and schema version 1.
        super( context, "smaad.niwall.log.db", 1 );
    }

    @Override
    protected String getTableName() {
        return "niclickstatus";
    }

    @Override
    protected ColumnDef[] getColumns() {
        return LogColumn.values();
    }

    @Override
    public void onUpgrade( final SQLiteDatabase database, final int oldVersion, final int newVersion ) {
    }

    /**
     * Returns an open cursor over the zone's status-2 rows with all columns; the caller must close
     * it.
     */
    public Cursor queryByZone( final String zoneId ) {
        final SQLiteDatabase database = getWritableDatabase();
        return database.query( getTableName(),
                null,
                LogColumn.ZONEID.getColumnName() + " = ? AND " + LogColumn.STATUS.getColumnName() + " = ?",
                new String[] { zoneId, "2" },
                null,
                null,
                null );
    }

    public void deleteById( final long id ) {
        final SQLiteDatabase database = getWritableDatabase();
        // Deletes by _id, the same value toRecord places in rowId.
        database.delete( getTableName(), LogColumn.ID.getColumnName() + " = ?", new String[] { String.valueOf( id ) } );
    }

    /**
     * Each packages element must be an ApplicationInfo, because CheckInstalledTask casts them.
     */
    public void checkPackages( final String zoneId, final List packages ) {
        runInTransaction( new CheckInstalledTask( this, zoneId, packages ) );
    }

    /**
     * Returns before the write happens, so a query made right after may not see the record.
     */
    public void saveRecord( final LogRecord record ) {
        final Thread thread = new Thread( new SaveRecordTask( this, record ) );
        thread.setPriority( Thread.MIN_PRIORITY );
        thread.start();
    }

    /**
     * The row's _id goes into record.rowId, and CheckInstalledTask uses that value as the row
     * key in its updates.
     */
    public LogRecord toRecord( final Cursor cursor ) {
        // Each column is looked up by name, so the cursor must include every LogColumn; a null
        // projection, as used by the queries here, does.
        LogRecord record = new LogRecord();
        record.rowId = cursor.getLong( cursor.getColumnIndex( LogColumn.ID.getColumnName() ) );
        record.setPackageName( cursor.getString( cursor.getColumnIndex( LogColumn.PACKAGENAME.getColumnName() ) ) );
        record.setZoneId( cursor.getString( cursor.getColumnIndex( LogColumn.ZONEID.getColumnName() ) ) );
        record.setAdId( cursor.getInt( cursor.getColumnIndex( LogColumn.ADID.getColumnName() ) ) );
        record.setStatus( cursor.getInt( cursor.getColumnIndex( LogColumn.STATUS.getColumnName() ) ) );
        record.setType( cursor.getInt( cursor.getColumnIndex( LogColumn.TYPE.getColumnName() ) ) );
        record.setTimeLog( cursor.getLong( cursor.getColumnIndex( LogColumn.TIMELOG.getColumnName() ) ) );
        record.setClickLog( cursor.getLong( cursor.getColumnIndex( LogColumn.CLICKLOG.getColumnName() ) ) );
        record.setToken( cursor.getString( cursor.getColumnIndex( LogColumn.TOKEN.getColumnName() ) ) );

        return record;
    }

    public ContentValues toContentValues( LogRecord record ) {
        // _id is never put, so an insert gets a new row id and an update leaves the existing one
        // unchanged.
        ContentValues values = new ContentValues();
        values.put( LogColumn.PACKAGENAME.getColumnName(), record.getPackageName() );
        values.put( LogColumn.ZONEID.getColumnName(), record.getZoneId() );
        values.put( LogColumn.ADID.getColumnName(), record.getAdId() );
        values.put( LogColumn.STATUS.getColumnName(), record.getStatus() );
        values.put( LogColumn.TYPE.getColumnName(), record.getType() );
        values.put( LogColumn.TIMELOG.getColumnName(), record.getTimeLog() );
        values.put( LogColumn.CLICKLOG.getColumnName(), record.getClickLog() );
        values.put( LogColumn.TOKEN.getColumnName(), record.getToken() );
        return values;
    }
}
