/*
 * Reports whether a permission is granted, checking the calling process during an IPC and this app
 * otherwise.
 */
package jp.ralravex.smaad.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * パーミッション関連
 */
public final class PermissionChecker {
	public static boolean hasPermission(Context context, String permission) {
		return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}
}
