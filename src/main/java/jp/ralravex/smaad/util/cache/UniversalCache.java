/*
 * Keeps string values keyed by string in a process-wide map that is backed by files, so values
 * survive restarts. On a miss, get calls loadFromDisk, which scans each cache directory for a file
 * named after the key's hash code. put updates the map and then has saveToDisk write the encoded
 * value into every directory. ensureCacheDirs builds the shared directory list on the first disk
 * access, and both the memory and disk steps run while the memoryCache lock is held.
 */
package jp.ralravex.smaad.util.cache;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import jp.ralravex.smaad.util.FileIo;
import jp.ralravex.smaad.util.PermissionChecker;
import jp.ralravex.smaad.util.StringUtil;
import jp.ralravex.smaad.util.crypto.CryptoUtil;

/**
 * 範囲アクセス可能な永続キャッシュ.
 */
public final class UniversalCache {
	/**
	 * Maps each key to its decoded value; a key mapped to null records that the disk was already
	 * searched and nothing was found.
	 */
	@SuppressWarnings("javadoc")
	private static final HashMap memoryCache = new HashMap();
	
	/**
	 * Built once and then reused: the internal files directory comes first, then three external
	 * locations, added only if write permission was held at first use.
	 */
	@SuppressWarnings("javadoc")
	private static final List cacheDirs = new ArrayList();
	
	/**
	 * キャッシュから指定したキーで取得
	 * @return nullの場合あり
	 */
	public static String get(Context context, String key) {
		synchronized (memoryCache) {
			if (!memoryCache.containsKey(key)) {
				// After this call the key is normally in the map, even if only as null, so later
				// misses for it skip the disk.
				loadFromDisk(context, key);
			}
			
			return (String)memoryCache.get(key);
		}
	}
	
	/**
	 * キャッシュ用ディレクトリ作成
	 */
	@SuppressWarnings("deprecation")
	private static void ensureCacheDirs(Context context) {
		synchronized (cacheDirs) {
			// Only the first call builds the list, so permission granted later does not add the
			// external directories.
			if (cacheDirs.size() == 0) {
				/*
				 * 用意できるキャッシュは用意する。
				 */
				cacheDirs.add(new File(context.getFilesDir(), "Universally"));
				
				if (PermissionChecker.hasPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
					cacheDirs.add(new File(Environment.getExternalStorageDirectory(), "Universally"));
					cacheDirs.add(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Universally"));
					cacheDirs.add(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Universally"));
				}
			}
		}
	}
	
	/**
	 * キャッシュに格納する
	 */
	public static void put(Context context, String key, String value) {
		synchronized (memoryCache) {
			memoryCache.put(key, value);
			saveToDisk(context, key, value);
		}
	}
	
	/**
	 * ディスクにあった場合、読み込む
	 */
	private static void loadFromDisk(Context context, String key) {
		ensureCacheDirs(context);
		String fileName = String.valueOf(key.hashCode());
		
		/*
		 * 持っているディレクトリ全てから検索していく
		 */
		for (Iterator it = cacheDirs.iterator(); it.hasNext(); ) {
			File dir = (File)it.next();
			File file = new File(dir, fileName);
			
			if (!file.exists()) {
				continue;
			}
			
			String rawRead = FileIo.readText(file, "UTF-8");
			// Empty content falls through to the next directory rather than ending the search.
			if (StringUtil.isEmpty(rawRead)) {
				continue;
			}
			
			// The first non-empty match in list order wins, so the internal directory takes
			// priority over external copies.
			String decodedData = CryptoUtil.decrypt(rawRead);
			memoryCache.put(key, decodedData);
			return;
		}
		
		memoryCache.put(key, null);
	}
	
	/**
	 * ディスクに書き込む
	 */
	private static void saveToDisk(Context context, String key, String value) {
		ensureCacheDirs(context);
		
		String fileName = String.valueOf(key.hashCode());
		String cryptedValue = CryptoUtil.encrypt(value);
		
		/*
		 * 持っているディレクトリ全てに書き込む
		 */
		for (Iterator it = cacheDirs.iterator(); it.hasNext(); ) {
			File dir = (File)it.next();
			
			try {
				if (!dir.exists()) {
					// Directories are created on the first write; a failure here or in the write
					// only skips that directory.
					dir.mkdirs();
				}
				
				File fp = new File(dir, fileName);
				FileIo.writeText(fp, cryptedValue, "UTF-8");
			} catch (Exception ex) {
				// 書き込めないディレクトリは無視する
			}
		}
	}
}
