package jp.ralravex.smaad.adnetwork.medium.movecutin.db;

import jp.ralravex.smaad.util.db.helper.ColumnDef;

/**
 * getColumns passes these constants in declaration order. The third argument is the index flag.
 * Any change here needs a schema version bump, because onUpgrade is empty.
 */
public enum ClickStatusColumn implements ColumnDef {
	ID("_id", "INTEGER", true),
	PACKAGENAME("packagename", "TEXT", true),
	ZONEID("zoneid", "TEXT", true),
	ADID("adid", "INTEGER", true),
	STATUS("status", "INTEGER", true),
	TYPE("type", "INTEGER", true),
	TIMELOG("timelog", "INTEGER", false),
	CLICKLOG("clicklog", "INTEGER", false),
	TOKEN("token", "TEXT", false);

	private String name;

	private String type;

	private boolean indexed;

	ClickStatusColumn(String name, String type, boolean indexed) {
		this.name = name;
		this.type = type;
		this.indexed = indexed;
	}

	@Override
	public String getColumnName() {
		return name;
	}

	@Override
	public String getType() {
		return type;
	}

	@Override
	public boolean isIndexed() {
		return indexed;
	}
}
