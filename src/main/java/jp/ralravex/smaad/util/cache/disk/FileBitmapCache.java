/*
 * Stores bitmaps as compressed files in one directory and reads them back. open() checks that the
 * directory is writable and has more free space than maxSize, then picks a subclass by API level,
 * and construction starts a background CleanupTask. Each key maps to the file "cache_"+key,
 * recorded in an access-ordered map whose entry count and byte total trimToSize keeps under
 * maxEntries and maxSize. Lookups fall back to the file on disk, so files left from earlier runs
 * are still found.
 */
package jp.ralravex.smaad.util.cache.disk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class FileBitmapCache {

    /**
     * CleanupTask uses this to pick which files in the directory count as cache files.
     */
    static final FilenameFilter cacheFilter = new CacheFilenameFilter();

    /** キャッシュディレクトリ */
    final File directory;

    /** 最大保存バイト数 */
    long maxSize = 5 * 1024 * 1024;

    private final int maxEntries = 128;

    /** キャッシュ形式 */
    private Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;

    /** キャッシュ品質 */
    private int quality = 100;

    private int entryCount = 0;

    private int totalSize = 0;

    /**
     * The map is access-ordered (third argument true), so get moves a key to the end and the first
     * key iterated is the least recently used one, which trimToSize evicts.
     */
    private final Map entries = Collections
            .synchronizedMap(new LinkedHashMap(32, 0.75f, true));

    FileBitmapCache(File directory, long maxSize) {
        this.directory = directory;
        this.maxSize = maxSize;
        // This runs after both fields are set because the cleanup thread reads directory and
        // maxSize.
        startCleanup();
    }


    /**
     * 保存先の空きサイズを取得します。
     *
     * @return 空きバイト数
     */
    protected static long getAvailableSpace(File file) {
        if (SdkVersion.isApiLevel5OrLater()) {
            return UsableSpaceBitmapCache.getUsableSpace(file);
        }
        return StatFsBitmapCache.getStatFsSpace(file);
    }


    /**
     * キャッシュファイル名を作成します。
     *
     * @param filename ファイル名
     */
    public static String buildPath(File directory, String filename) {
        // Creates the directory as a side effect; key "a.png" in /x yields /x/cache_a.png.
        if (!directory.exists()) {
            directory.mkdirs();
        }
        return directory.getAbsolutePath() + File.separator + "cache_" + filename;
    }

    /**
     * キャッシュを作成します。
     *
     * @param directory キャッシュの保存ディレクトリ
     * @param maxSize 最大キャッシュサイズ
     */
    public static FileBitmapCache open(File directory, long maxSize) {
        if (!directory.exists()) {
            directory.mkdirs();
        }
        // Returns null unless free space is strictly above maxSize, so callers must check; a 5 MB
        // limit with exactly 5 MB free fails.
        if (!directory.isDirectory() || !directory.canWrite()
                || getAvailableSpace(directory) <= maxSize) {
            return null;
        }
        return SdkVersion.isApiLevel5OrLater() ? new UsableSpaceBitmapCache(directory, maxSize)
                : new StatFsBitmapCache(directory, maxSize);
    }

    private void addEntry(String key, String path) {
        entries.put(key, path);
        // The count is reread from the map, but the byte total only adds, so a replaced key's old
        // size must be subtracted first, as put does.
        this.entryCount = this.entries.size();
        totalSize += new File(path).length();
    }

    private boolean writeBitmap(Bitmap bitmap, String path) throws IOException {
        OutputStream os = null;
        try {
            os = new BufferedOutputStream(new FileOutputStream(path), 8192);
            // Returns compress's own success flag; the finally block closes the stream even when
            // compress throws.
            return bitmap.compress(format, quality, os);
        } finally {
            if (os != null) {
                os.close();
            }
        }
    }

    private static BitmapFactory.Options createDecodeOptions() {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        return options;
    }

    private void trimToSize() {
        synchronized (this.entries) {
            // At most four files go per call, so one put may leave the cache over its limits until
            // later puts trim it further.
            for (int i = 0; i < 4 && (entryCount > maxEntries || totalSize > maxSize); ++i) {
                final Map.Entry eldest = (Map.Entry) entries.entrySet().iterator().next();
                File file = new File((String) eldest.getValue());
                final long size = file.length();
                entries.remove(eldest.getKey());
                file.delete();
                this.entryCount = this.entries.size();
                this.totalSize -= size;
            }
        }
    }

    /**
     * クリーンアップを実施します。
     */
    public void startCleanup() {
        new Thread(new CleanupTask(this)).start();
    }

    /**
     * Bitmap型のデータをキャッシュします。
     *
     * @param key ファイル名キー
     * @param bitmap Bitmapデータ
     * @param timeStamp　キャッシュの日付
     */
    public void put(String key, Bitmap bitmap, long timeStamp) {
        synchronized (entries) {
            try {
                String path = buildPath(directory, key);
                // An overwritten entry's old size is taken off before the new one is added.
                long oldSize = entries.containsKey(key) ? new File(path).length() : 0;
                // State changes only when compress succeeds; any exception is swallowed below and
                // put then does nothing.
                if (writeBitmap(bitmap, path)) {
                    totalSize -= oldSize;
                    addEntry(key, path);
                    trimToSize();
                    // Set after the write so the file carries the caller's time, which CleanupTask
                    // sorts by; zero or less keeps the write time.
                    if (timeStamp > 0) {
                        new File(path).setLastModified(timeStamp);
                    }
                }
            } catch (final Exception e) {
            }
        }
    }

    /**
     * キャッシュが存在するかを確認します。
     *
     * @param key キャッシュキー
     */
    public boolean contains(String key) {
        synchronized (entries) {
            final String path = (String) entries.get(key);
            // A recorded path whose file is gone falls through to the file the key maps to;
            // contains never adds an entry.
            if (path != null && new File(path).exists()) {
                return true;
            }
            String filePath = buildPath(directory, key);
            File cachedFile = new File(filePath);
            return cachedFile.exists();
        }
    }

    /**
     * キャッシュより取得します。
     *
     * @param key キャッシュキー
     */
    public Bitmap get(String key) {
        synchronized (entries) {
            try {
                final String path = (String) entries.get(key);
                // If the key is unrecorded but its file exists, for example from an earlier run,
                // the file is recorded, its size counted, and then decoded.
                if (path == null) {
                    String filePath = buildPath(directory, key);
                    if (!new File(filePath).exists()) {
                        return null;
                    }
                    addEntry(key, filePath);
                    return BitmapFactory.decodeFile(filePath, createDecodeOptions());
                } else if (new File(path).exists()) {
                    return BitmapFactory.decodeFile(path, createDecodeOptions());
                }
                // If the recorded path's file is gone, the stale key is dropped and null is
                // returned.
                entries.remove(key);
                return null;
            } catch (final Exception e) {}
        }
        return null;
    }

    /**
     * キャッシュよりFileオブジェクトを取得します。
     *
     * @param key キャッシュキー
     */
    public File getFile(String key) {
        // Unlike the other lookups, this takes no lock beyond the synchronized map's own, and it
        // records nothing.
        String path = (String) entries.get(key);
        if (path != null) {
            File entryFile = new File(path);
            if (entryFile.exists()) {
                return entryFile;
            }
        }
        String filePath = buildPath(directory, key);
        File cachedFile = new File(filePath);
        return cachedFile.exists() ? cachedFile : null;
    }
}
