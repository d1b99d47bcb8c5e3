/*
 * Base type for record classes, holding the row id they share.
 */
package jp.ralravex.smaad.util.db.record;

/**
 * 基底となるレコードクラス
 */
public abstract class BaseRecord {
	/**
	 * Row id of the record; it stays 0 until code assigns one.
	 */
	public long rowId = 0;
}
