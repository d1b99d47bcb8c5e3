/*
 * Defines the click table's columns, each with a name, a SQLite type and whether it is indexed.
 * ClickStatusDatabase returns values() as its column set, so the columns arrive in declaration
 * order.
 */
package jp.ralravex.smaad.reward.medium.wall.db;

import jp.ralravex.smaad.util.db.helper.ColumnDef;

public enum ClickColumn implements ColumnDef {

	ID("_id", "INTEGER", true), PACKAGENAME("packagename", "TEXT", true),

	ZONEID("zoneid", "TEXT", true), ADID("adid", "INTEGER", true),
	
	STATUS("status", "INTEGER", true), // 1: clicked; 2: install
	
	/**
	 * ClickStatusChecker promotes a type 1 row to installed as soon as its package is found. Any
	 * other type waits until 15 minutes after it is first seen installed.
	 */
	TYPE("type", "INTEGER", true),
	
	/**
	 * Columns without an index. A timelog of 0 means the app has not yet been seen installed.
	 */
	TIMELOG("timelog", "INTEGER", false), CLICKLOG("clicklog", "INTEGER", false), USER("user", "TEXT", false), TOKEN("token", "TEXT", false);

	private String columnName;
	private String sqlType;
	private boolean indexed;

	private ClickColumn(final String columnName, final String sqlType, final boolean indexed) {
		this.columnName = columnName;
		this.sqlType = sqlType;
		this.indexed = indexed;
	}

	@Override
	public String getColumnName() {
		return columnName;
	}

	@Override
	public String getType() {
		return sqlType;
	}

	@Override
	public boolean isIndexed() {
		return indexed;
	}

}
