package jp.ralravex.smaad.adnetwork.medium.niwall.database;

import jp.ralravex.smaad.util.db.helper.ColumnDef;

/**
 * The constant order is the column order getColumns hands to the table helper.
 */
public enum LogColumn implements ColumnDef {
    ID( "_id", "INTEGER", true ), PACKAGENAME( "packagename", "TEXT", true ), ZONEID( "zoneid", "TEXT", true), ADID( "adid", "INTEGER", true), STATUS( "status", "INTEGER", true), TYPE("type","INTEGER", true),
    /**
     * Only timelog, clicklog and token are marked not required; a zero timelog is read as not yet
     * stamped.
     */
    TIMELOG("timelog","INTEGER", false),CLICKLOG("clicklog", "INTEGER", false), TOKEN("token","TEXT", false);

    private String columnName;
    private String columnType;
    private boolean required;

    LogColumn( final String name, final String type, final boolean required ) {
        this.columnName = name;
        this.columnType = type;
        this.required = required;
    }

    @Override
    public String getName() {
        return columnName;
    }

    public String getColumnName() {
        return columnName;
    }

    @Override
    public String getType() {
        return columnType;
    }

    @Override
    public boolean isIndexed() {
        return required;
    }
}
