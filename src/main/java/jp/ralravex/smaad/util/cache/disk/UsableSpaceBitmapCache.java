/*
 * Disk cache variant for API level 5 and later, whose free-space helper uses File.getUsableSpace
 * from API 9 and falls back to StatFs blocks times block size before that.
 */
package jp.ralravex.smaad.util.cache.disk;

import android.os.StatFs;

import java.io.File;

class UsableSpaceBitmapCache extends FileBitmapCache {

    public UsableSpaceBitmapCache(File directory, long maxSize) {
        super(directory, maxSize);
    }

    /**
     * 保存先の空き容量を取得します。
     *
     * @param file 対象ファイル
     */
    protected static long getUsableSpace(File file) {
        final long availableBytes;
        if (SdkVersion.isApiLevel9OrLater()) {
            availableBytes = file.getUsableSpace();
        } else {
            StatFs stat = new StatFs(file.getPath());
            long availableBlocs = stat.getAvailableBlocks();
            long blockSize = stat.getBlockSize();
            // Both factors are long, so the product is computed in 64 bits.
            availableBytes = availableBlocs * blockSize;
        }
        return availableBytes;
    }
}
