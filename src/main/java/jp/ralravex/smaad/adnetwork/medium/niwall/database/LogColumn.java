/*
 * Defines the click log table's columns for TableDatabaseHelper. Each constant carries the SQL
 * column name, the SQL type and whether it is indexed. ClickLogDatabase.getColumns returns
 * values(), so the helper sees the columns in declaration order.
 */
package jp.ralravex.smaad.adnetwork.medium.niwall.database;

import jp.ralravex.smaad.util.db.helper.ColumnDef;

public enum LogColumn implements ColumnDef {
    /**
     * _id is the row key that toRecord, deleteById and the CheckInstalledTask updates all use.
     */
    ID( "_id", "INTEGER", true ), PACKAGENAME( "packagename", "TEXT", true ), ZONEID( "zoneid", "TEXT", true), ADID( "adid", "INTEGER", true), STATUS( "status", "INTEGER", true), TYPE("type","INTEGER", true),
    /**
     * Only timelog, clicklog and token are not indexed; a zero timelog is read as not yet
     * stamped.
     */
    TIMELOG("timelog","INTEGER", false),CLICKLOG("clicklog", "INTEGER", false), TOKEN("token","TEXT", false);

    private String columnName;
    private String columnType;
    private boolean indexed;

    /**
     * Each value is set once here and only read afterwards.
     */
    LogColumn( final String name, final String type, final boolean indexed ) {
        this.columnName = name;
        this.columnType = type;
        this.indexed = indexed;
    }

    @Override
    public String getColumnName() {
        return columnName;
    }

    @Override
    public String getType() {
        return columnType;
    }

    @Override
    public boolean isIndexed() {
        return indexed;
    }
}
