package jp.ralravex.smaad.adnetwork.medium.wall.db;

import jp.ralravex.smaad.util.db.helper.ColumnDef;

/**
 * Columns of the clickstatus table, each with a name, SQL type and index flag. The names are
 * used in queries and ContentValues keys, so they must match the columns of databases already
 * created.
 */
public enum ClickColumn implements ColumnDef {
	
	ID("_id", "INTEGER", true),
	
	PACKAGENAME("packagename", "TEXT", true),
	
	ZONEID("zoneid", "TEXT", true),
	
	ADID("adid", "INTEGER", true),
	
	STATUS("status", "INTEGER", true),
	
	TYPE("type", "INTEGER", true),
	
	TIMELOG("timelog", "INTEGER", false),
	
	CLICKLOG("clicklog", "INTEGER", false),
	
	TOKEN("token", "TEXT", false),
	
	;
	
	private String columnName;
	
	private String columnType;
	
	private boolean indexed;
	
	
	private ClickColumn(String columnName, String columnType, boolean indexed) {
		this.columnName = columnName;
		this.columnType = columnType;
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
