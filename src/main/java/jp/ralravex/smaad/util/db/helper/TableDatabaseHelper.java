/*
 * Base for SQLiteOpenHelper subclasses that each own one table: the subclass supplies the table
 * name and columns, and onCreate turns them into a CREATE TABLE statement plus one CREATE INDEX
 * per indexed column. runInTransaction opens the writable database and passes the callback a
 * TableOperator bound to the table. It then reads the operator's isSuccessful flag to decide
 * whether the helper marks and ends the transaction itself. The static close helpers swallow
 * exceptions, so they can sit in finally blocks.
 */
package jp.ralravex.smaad.util.db.helper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import jp.ralravex.smaad.util.SdkLog;

/**
 * テーブルごとにヘルパークラスが必要な場合の基底クラス
 */
public abstract class TableDatabaseHelper extends SQLiteOpenHelper {
	/**
	 * コンストラクタ
	 * @param context コンテキスト
	 * @param dbName DB名
	 * @param version DBバージョン
	 */
	protected TableDatabaseHelper(Context context, String dbName, int version) {
		super(context, dbName, null, version);
	}
	
	/**
	 * テーブル名を取得
	 * 
	 * @return テーブル名
	 */
	protected abstract String getTableName();
	
	/**
	 * カラムリストを取得
	 * 
	 * @return カラムリスト
	 */
	protected abstract ColumnDef[] getColumns();

	/**
	 * Closeを安全に実行する
	 * @param helper ヘルパー. nullの場合あり
	 */
	public static void closeQuietly(TableDatabaseHelper helper) {
		if (helper != null) {
			try {
				helper.close();
			} catch (Exception ex) {
				// 無視する
			}
		}
	}
	
	/**
	 * カーソルを安全に閉じる
	 */
	public static void closeCursor(Cursor cursor) {
		try {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		} catch (Exception ex) {
			SdkLog.error(ex);
		}
	}

	/**
	 * トランザクション中に処理を実行する
	 * @param callback コールバック
	 */
	public void runInTransaction(TransactionCallback callback) {
		// A null callback is a no-op, and no database is opened.
		if (callback == null) {
			return;
		}
		
		try {
			SQLiteDatabase database = getWritableDatabase();
			database.beginTransaction();
			boolean operatorSucceeded = false;
			
			try {
				TableOperator op = new TableOperator(database, getTableName());
				callback.onTransaction(op);
				
				// With false, the default, the helper marks the transaction successful here and
				// ends it below, so the callback's changes are committed.
				operatorSucceeded = op.isSuccessful();
				if (!operatorSucceeded) {
					database.setTransactionSuccessful();
				}
			} catch (Exception ex) {
				// If the callback throws, the flag stays false and endTransaction runs without
				// setTransactionSuccessful, so the changes are rolled back before onError is told.
				SdkLog.error(ex);
				callback.onError(ex);
			} finally {
				if (!operatorSucceeded) {
					database.endTransaction();
				}
			}
		} catch (Exception ex) {
			// Catches failures in opening the database or in starting or ending the transaction;
			// onError receives these too.
			SdkLog.error(ex);
			callback.onError(ex);
		}
	}
	
	/**
	 * テーブル作成SQL文を構築する
	 */
	protected String buildCreateTableSql() {
		final ColumnDef[] columns = getColumns();
		if (columns == null) {
			return null;
		}
		
		// Example: table ads with a column url of type TEXT yields CREATE TABLE IF NOT EXISTS ads
		// (_id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT).
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE IF NOT EXISTS ");
		sb.append(getTableName());
		sb.append(" (");
		sb.append("_id");
		sb.append(" INTEGER PRIMARY KEY AUTOINCREMENT");
		
		for (ColumnDef column : columns) {
			// _id is already emitted above as the autoincrement key, so a listed _id column is
			// skipped to avoid declaring it twice.
			if (column.getColumnName().equals("_id")) {
				continue;
			}
			
			sb.append(", ");
			sb.append(column.getColumnName());
			sb.append(" ");
			sb.append(column.getType());
		}
		sb.append(")");
		
		return sb.toString();
	}
	
	/**
	 * インデックスを構築する
	 */
	protected String[] buildIndexSql() {
		final ColumnDef[] column = getColumns();
		if (column == null) {
			return null;
		}
		
		// The first pass counts columns so the array gets its exact size; the second pass must
		// apply the same filters, or index would overrun the array or leave nulls.
		int count = 0;
		for (ColumnDef col : column) {
			if (col.getColumnName().equals("_id")) {
				continue;
			}
			
			if (col.isIndexed()) {
				count += 1;
			}
		}
		
		// With no indexed columns the result is an empty array, not null, so onCreate's loop does
		// nothing.
		if (count == 0) {
			return new String[0];
		}
		
		String[] result = new String[count];
		int index = 0;
		// Example: an indexed column url in table ads produces CREATE INDEX IF NOT EXISTS
		// IDX_ads_url ON ads(url).
		for (ColumnDef col : column) {
			if (col.getColumnName().equals("_id")) {
				continue;
			}
			
			if (!col.isIndexed()) {
				continue;
			}
			
			/*
			 * 名前に”_”が含まれた場合、この規則が崩れるが、仕方ない.
			 */
			result[index] =
				"CREATE INDEX IF NOT EXISTS IDX_" +
				getTableName() + "_" + col.getColumnName() + " ON " +
				getTableName() + "(" + col.getColumnName() + ")";
			
			++index;
		}
		
		return result;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String createSql = buildCreateTableSql();

		/* テーブル作成 */
		try {
			// A failed create, including a null statement, is logged and the index step still
			// runs.
			db.execSQL(createSql);
		} catch (Exception ex) {
			SdkLog.error(ex);
		}
		
		String[] createIndex = buildIndexSql();
		try {
			// The first failing index statement stops the rest; the error is logged, not rethrown.
			for (String sql : createIndex) {
				db.execSQL(sql);
			}
		} catch (Exception ex) {
			SdkLog.error(ex);
		}
	}
}
