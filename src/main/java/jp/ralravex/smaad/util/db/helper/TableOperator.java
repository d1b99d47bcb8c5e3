/*
 * Binds a database and a fixed table name so transaction callbacks can update, delete and query
 * without naming the table. runInTransaction creates it and reads isSuccessful after the callback
 * returns.
 */
package jp.ralravex.smaad.util.db.helper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * テーブル操作クラス
 */
public class TableOperator {
	private final SQLiteDatabase database;
	
	private final String tableName;
	
	/**
	 * Starts false, which tells runInTransaction to commit and end the transaction itself.
	 */
	private boolean successful = false;
	
	/**
	 * コンストラクタ
	 */
	TableOperator(SQLiteDatabase database, String tableName) {
		this.database = database;
		this.tableName = tableName;
	}
	
	/**
	 * テーブル更新
	 */
	public int update(ContentValues values, String whereClause, String[] whereArgs) {
		return database.update(tableName, values, whereClause, whereArgs);
	}
	
	/**
	 * テーブル削除
	 */
	public int delete(String whereClause, String[] whereArgs) {
		return database.delete(tableName, whereClause, whereArgs);
	}
	
	/**
	 * テーブル検索
	 */
	public Cursor query(String whereClause, String[] whereArgs, String sortOrder) {
		// A null column list selects all columns; grouping and having are not used.
		return database.query(
				tableName,
				null,
				whereClause,
				whereArgs,
				null, null,
				sortOrder);
	}
	
	/**
	 * @return trueの場合、ヘルパーはトランザクションの確定と終了を行わない
	 */
	public boolean isSuccessful() {
		return successful;
	}
}
