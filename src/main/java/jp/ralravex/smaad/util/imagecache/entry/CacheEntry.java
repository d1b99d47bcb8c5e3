package jp.ralravex.smaad.util.imagecache.entry;

import jp.ralravex.smaad.util.db.record.BaseRecord;

/**
 * 画像キャッシュとして保存するデータ。
 * 
 */
public class CacheEntry extends BaseRecord {
	/** url */
	public String url = null;
	/** 有効期限 */
	public long expires = 0;
}
