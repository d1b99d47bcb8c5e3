/*
 * Accepts a file when its name starts with cache_; the directory argument is not consulted.
 */
package jp.ralravex.smaad.util.cache.disk;

import java.io.File;
import java.io.FilenameFilter;

/**
 * buildPathで作成したキャッシュファイルだけを選びます。
 */
class CacheFilenameFilter implements FilenameFilter {

    @Override
    public boolean accept(File dir, String filename) {
        return filename.startsWith("cache_");
    }
}
