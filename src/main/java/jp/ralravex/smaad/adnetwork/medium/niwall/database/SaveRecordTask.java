/*
 * Inserts or updates one LogRecord on a background thread, keyed by package name. It queries for
 * rows with the record's package, updates all of them if any exist, and otherwise inserts a new
 * row.
 */
package jp.ralravex.smaad.adnetwork.medium.niwall.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import jp.ralravex.smaad.adnetwork.medium.niwall.database.model.LogRecord;
import jp.ralravex.smaad.util.SdkLog;
import jp.ralravex.smaad.util.db.helper.TableDatabaseHelper;

final class SaveRecordTask implements Runnable {
    final ClickLogDatabase database;
    final LogRecord record;

    SaveRecordTask( final ClickLogDatabase database, final LogRecord record ) {
        this.database = database;
        this.record = record;
    }

    @Override
    public void run() {
        // One save at a time, so two saves for a package cannot both insert.
        synchronized ( SaveRecordTask.class ) {
            Cursor cursor = null;
            try {
                final SQLiteDatabase db = database.getWritableDatabase();
                cursor = db.query( database.getTableName(),
                        null,
                        LogColumn.PACKAGENAME.getColumnName() + " = ?",
                        new String[] { record.getPackageName() },
                        null,
                        null,
                        null );
                // The update matches on package name alone, so every row for that package takes
                // all the record's values, including zone and status, while its _id stays the
                // same.
                if ( cursor.getCount() > 0 ) {
                    db.update( database.getTableName(),
                            database.toContentValues( record ),
                            LogColumn.PACKAGENAME.getColumnName() + " = ?",
                            new String[] { record.getPackageName() } );
                } else {
                    db.insert( database.getTableName(), null, database.toContentValues( record ) );
                }
            } catch ( Exception e ) {
                // Failures are only logged; saveRecord started this on its own thread and gets no
                // result back.
                SdkLog.error( e );
            } finally {
                TableDatabaseHelper.closeCursor( cursor );
            }
        }
    }
}
