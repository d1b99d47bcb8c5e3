/*
 * Disk cache variant used below API level 5; its static helper measures free space through StatFs.
 */
package jp.ralravex.smaad.util.cache.disk;

import android.os.StatFs;

import java.io.File;

public class StatFsBitmapCache extends FileBitmapCache {

    public StatFsBitmapCache(File directory, long maxSize) {
        super(directory, maxSize);
    }

    /**
     * 保存先の空き容量を取得します。
     *
     * @param file 対象ファイル
     */
    protected static long getStatFsSpace(File file) {
        StatFs stat = new StatFs(file.getPath());
        long availableBlocs = stat.getAvailableBlocks();
        long blockSize = stat.getBlockSize();
        // Long multiplication; for example, 1000 blocks of 4096 bytes gives 4,096,000.
        return availableBlocs * blockSize;
    }
}
