/*
 * LruCache whose entry sizes come from the owning SizeLimitedCache, so each subclass decides how
 * entries are weighed; every removal, whether eviction or replacement, is logged at debug level
 * with its key.
 */
package jp.ralravex.smaad.util.cache.memory;

import jp.ralravex.smaad.util.SdkLog;
import android.util.LruCache;

class LoggingLruCache extends LruCache {

    final SizeLimitedCache owner;

    LoggingLruCache(SizeLimitedCache owner, int maxSize) {
        super(maxSize);
        this.owner = owner;
    }

    @Override
    protected void entryRemoved(boolean evicted, Object key, Object oldValue, Object newValue) {
        super.entryRemoved(evicted, key, oldValue, newValue);
        SdkLog.debug("entryRemoved:" + key);
    }

    @Override
    protected int sizeOf(Object key, Object value) {
        return owner.sizeOf(key, value);
    }
}
