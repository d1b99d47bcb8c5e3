/*
 * Removes older cache files in the background: it sorts the directory's matching files newest
 * first and deletes each file at which the running total of lengths reaches maxSize.
 */
package jp.ralravex.smaad.util.cache.disk;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

class CleanupTask implements Runnable {

    final FileBitmapCache cache;

    CleanupTask(FileBitmapCache cache) {
        this.cache = cache;
    }

    @Override
    public void run() {
        if (cache.directory != null && cache.directory.exists()) {
            List<File> cachedFiles = new ArrayList<File>(Arrays.asList(cache.directory
                    .listFiles(FileBitmapCache.cacheFilter)));
            Collections.sort(cachedFiles, new LastModifiedComparator(cache, false));
            long fileSize = 0;
            for (File file : cachedFiles) {
                fileSize += file.length();
                // Deleted sizes stay in the total, so every older file goes too; with a 5 MB limit
                // and files of 2, 2 and 2 MB, only the third is deleted.
                if (fileSize >= cache.maxSize) {
                    file.delete();
                }
            }
        }
    }
}
