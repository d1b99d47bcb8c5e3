/*
 * Runs inside a ClickLogDatabase transaction and moves one zone's status-1 click log rows to
 * status 2 once their package appears in the supplied app list. Type-1 rows are promoted at once.
 * Other rows are stamped with the current time on the first check that finds the app, and promoted
 * on a later check more than 15 minutes after that stamp. Reads go through the helper's readable
 * database, and writes go through the TableOperator passed in.
 */
package jp.ralravex.smaad.adnetwork.medium.niwall.database;

import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Iterator;
import java.util.List;

import jp.ralravex.smaad.adnetwork.medium.niwall.database.model.LogRecord;
import jp.ralravex.smaad.util.SdkLog;
import jp.ralravex.smaad.util.db.helper.TableDatabaseHelper;
import jp.ralravex.smaad.util.db.helper.TableOperator;
import jp.ralravex.smaad.util.db.helper.TransactionCallback;

final class CheckInstalledTask implements TransactionCallback {
    final ClickLogDatabase database;
    final String zoneId;
    /**
     * Each element is cast to ApplicationInfo, so the list must hold only those.
     */
    final List packages;

    CheckInstalledTask( final ClickLogDatabase database, final String zoneId, final List packages ) {
        this.database = database;
        this.zoneId = zoneId;
        this.packages = packages;
    }

    @Override
    public void onTransaction( final TableOperator operator ) {
        Cursor cursor = null;
        try {
            final long current = System.currentTimeMillis();
            // This local shadows the field; this.database still means the helper.
            final SQLiteDatabase database = this.database.getReadableDatabase();
            // Only rows of this zone with status 1 are visited; the status-2 rows written here are
            // the ones queryByZone returns.
            cursor = database.query( this.database.getTableName(),
                    null,
                    LogColumn.ZONEID.getColumnName() + " = ? AND " + LogColumn.STATUS.getColumnName() + " = ?",
                    new String[] { zoneId, "1" },
                    null,
                    null,
                    null );

            if ( cursor.moveToFirst() ) {
                do {
                    final LogRecord record = this.database.toRecord( cursor );
                    final Iterator iterator = packages.iterator();
                    while ( iterator.hasNext() ) {
                        final ApplicationInfo info = (ApplicationInfo) iterator.next();
                        // Exact, case-sensitive package match against the stored package name.
                        if ( info.packageName.equals( record.getPackageName() ) ) {
                            if ( record.getType() == 1 ) {
                                record.setStatus( 2 );
                                // The update is keyed on rowId, which toRecord fills from _id.
                                operator.update( this.database.toContentValues( record ),
                                        LogColumn.ID.getColumnName() + " = ?",
                                        new String[] { String.valueOf( record.rowId ) } );
                            } else {
                                // A zero timelog means the row has not been stamped yet. This
                                // check records the time, and promotion waits for a later run.
                                if ( record.getTimeLog() == 0L ) {
                                    record.setTimeLog( current );
                                    operator.update( this.database.toContentValues( record ),
                                            LogColumn.ID.getColumnName() + " = ?",
                                            new String[] { String.valueOf( record.rowId ) } );
                                } else {
                                    // 15 minute
                                    if ( current - record.getTimeLog() > 15 * 60 * 1000L ) {
                                        // Example: stamped at 1,000,000 ms, a check at 1,900,001
                                        // ms is 900,001 ms later, which exceeds 900,000, so the
                                        // row becomes status 2. A check exactly 900,000 ms later
                                        // does not promote it.
                                        record.setStatus( 2 );
                                        operator.update( this.database.toContentValues( record ),
                                                LogColumn.ID.getColumnName() + " = ?",
                                                new String[] { String.valueOf( record.rowId ) } );
                                    }
                                }
                            }
                        }
                    }
                } while ( cursor.moveToNext() );
            }
        } catch ( Exception e ) {
            // Any failure is logged and not rethrown from this method.
            SdkLog.error( e );
        } finally {
            // Runs even after a failure, so the cursor is always released.
            TableDatabaseHelper.closeCursor( cursor );
        }
    }

    @Override
    public void onError( final Exception e ) {
        // errors are ignored
    }
}
