/*
 * Memory cache that weighs each bitmap by its pixel bytes, row bytes times height; a 100×100
 * bitmap at 4 bytes per pixel counts 40,000, and null counts 0.
 */
package jp.ralravex.smaad.util.cache.memory;

import android.graphics.Bitmap;

public class BitmapSizeCache extends SizeLimitedCache {

    public BitmapSizeCache(int maxSize) {
        super(maxSize);
    }

    protected int sizeOfBitmap(String key, Bitmap bitmap) {
        return bitmap == null ? 0 : bitmap.getRowBytes() * bitmap.getHeight();
    }

    @Override
    protected int sizeOf(Object key, Object value) {
        return sizeOfBitmap((String) key, (Bitmap) value);
    }
}
