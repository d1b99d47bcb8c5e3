package jp.ralravex.smaad.util.cache.memory;

import android.util.LruCache;

/**
 * 汎用メモリキャッシュクラスです
 *
 */
public abstract class SizeLimitedCache {

    /**
     * LRUキャッシュ
     */
    private final LruCache cache;

    /**
     * キャッシュサイズの上限を指定します。
     *
     * @param maxSize　キャッシュ上限サイズ
     */
    public SizeLimitedCache(final int maxSize) {
        cache = new LoggingLruCache(this, maxSize);
    }

    /**
     * 指定のキーのオブジェクトを返します。
     *
     * @param key キャッシュキー
     */
    public Object get(Object key) {
        return cache.get(key);
    }

    /**
     * キャッシュに登録します。
     *
     * @param key キャッシュキー
     * @param value オブジェクト
     */
    public void put(Object key, Object value) {
        cache.put(key, value);
    }

    /**
     * エントリのサイズを返します。
     *
     * @param key キャッシュキー
     * @param value キャッシュオブジェクト
     * @return エントリのサイズ
     */
    protected abstract int sizeOf(Object key, Object value);


}
