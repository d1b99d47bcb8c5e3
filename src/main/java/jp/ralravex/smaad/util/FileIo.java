/*
 * Small file helpers around the app's cache directory: they create or delete directory trees and
 * read or write whole files as text or streams. Writes report success as a boolean and close the
 * streams they use.
 */
package jp.ralravex.smaad.util;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * ファイル入出力. 読み込みの失敗はnullを返す.
 */
public final class FileIo {
	/**
	 * キャッシュディレクトリ配下の名前付きディレクトリ. なければ作る.
	 */
	public static File getCacheDirectory(Context context, String name) {
		File dir = new File(context.getCacheDir(), name);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	public static void deleteDirectory(File dir) {
		// listFiles gives null for a plain file, which ends the recursion; children go first
		// because a non-empty directory cannot be deleted.
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				deleteDirectory(file);
			}
		}
		dir.delete();
	}

	public static String readText(File file, String charsetName) {
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int size;
			// Reads to the end of the stream in 4096-byte chunks, then decodes all bytes at once,
			// so a multi-byte character split across chunks is still decoded whole.
			while ((size = in.read(buffer)) > -1) {
				out.write(buffer, 0, size);
			}
			return out.toString(charsetName);
		} catch (Exception e) {
			return null;
		} finally {
			closeQuietly(in);
		}
	}

	/**
	 * ストリームをファイルに書き出す. ストリームは閉じる.
	 */
	public static boolean writeStream(File file, InputStream in) {
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			int size;
			while ((size = in.read(buffer)) > -1) {
				out.write(buffer, 0, size);
			}
			return true;
		} catch (Exception e) {
			SdkLog.error(e);
			return false;
		} finally {
			closeQuietly(out);
			closeQuietly(in);
		}
	}

	public static boolean writeText(File file, String text, String charsetName) {
		try {
			// An unknown charset name throws before writeStream runs and also ends as false.
			return writeStream(file, new ByteArrayInputStream(text.getBytes(charsetName)));
		} catch (Exception e) {
			SdkLog.error(e);
			return false;
		}
	}

	public static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (Exception e) {
				// 無視する
			}
		}
	}
}
