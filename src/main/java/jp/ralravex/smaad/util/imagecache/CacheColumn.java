package jp.ralravex.smaad.util.imagecache;

import jp.ralravex.smaad.util.db.helper.ColumnDef;

/**
 * キャッシュ用カラム。
 * 
 */
public enum CacheColumn implements ColumnDef {
	/**
	 * Both _id and url are flagged for an index; getColumns hands these flags, names and types
	 * to the table helper.
	 */
	ID("_id", "INTEGER", true),
	URL("url", "TEXT", true),
	EXPIRES("expires", "INTEGER", false);

	private CacheColumn(String columnName, String sqlType, boolean indexed) {
		this.columnName = columnName;
		this.sqlType = sqlType;
		this.indexed = indexed;
	}

	private String columnName = null;
	private String sqlType = null;
	private boolean indexed = false;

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
