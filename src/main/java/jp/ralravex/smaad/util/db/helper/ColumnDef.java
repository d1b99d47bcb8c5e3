package jp.ralravex.smaad.util.db.helper;

/**
 * テーブルのカラム定義
 */
public interface ColumnDef {
	/**
	 * @return カラム名
	 */
	String getColumnName();
	
	/**
	 * @return SQLの型
	 */
	String getType();
	
	/**
	 * @return trueの場合、インデックスを作成する
	 */
	boolean isIndexed();
}
