/*
 * Reads and writes strings in one private preferences file, SmaadPreference. Errors are absorbed:
 * getString falls back to the default value. putString logs errors and still passes any editor it
 * obtained to applyEditor. applyEditor saves asynchronously on Gingerbread and later, and
 * synchronously on older versions.
 */
package jp.ralravex.smaad.util.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;

import jp.ralravex.smaad.util.SdkLog;

/**
 * SharedPreferences関連
 */
public final class SharedPrefs {
	@SuppressWarnings("javadoc")
	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences("SmaadPreference", Context.MODE_PRIVATE);
	}
	
	@SuppressWarnings("javadoc")
	public static String getString(Context context, String key, String defVal) {
		String ret = defVal;
		
		try {
			// If the stored value is not a string or the read fails, defVal is returned.
			ret = getPreferences(context).getString(key, defVal);
		} catch (Exception ex) {
			// 無視する
		}
		
		return ret;
	}
	
	@SuppressWarnings("javadoc")
	private static void applyEditor(Editor editor) {
		if (editor == null) {
			return;
		}
		
        try {
            // apply exists from Gingerbread on; older versions only have the blocking commit.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            	editor.apply();
            } else {
            	editor.commit();
            }
		} catch (Exception ex) {
			SdkLog.error(ex);
		}

	}
	
	@SuppressWarnings("javadoc")
	public static void putString(Context context, String key, String value) {
		Editor editor = null;
		
		try {
			editor = getPreferences(context).edit();
			editor.putString(key, value);
		} catch (Exception ex) {
			SdkLog.error(ex);
		} finally {
			applyEditor(editor);
		}

	}
}
