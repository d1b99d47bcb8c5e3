/*
 * Reports whether the device's API level is at least 5 (ECLAIR) or at least 9 (GINGERBREAD).
 */
package jp.ralravex.smaad.util.cache.disk;

import android.os.Build;

class SdkVersion {

    public static boolean isApiLevel5OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR;
    }

    public static boolean isApiLevel9OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

}
