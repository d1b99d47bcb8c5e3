/*
 * Public static entry points for SDK-wide settings: each method hands its arguments unchanged to
 * the matching SdkSettings method, which sends the cache settings to the image loader and the log
 * flag to the logger.
 */
package jp.ralravex.smaad.adnetwork.medium;

import android.content.Context;

import jp.ralravex.smaad.core.SdkSettings;
import jp.ralravex.smaad.util.SAINoProguard;

public class SMManager implements SAINoProguard {

    public static void deleteDiskCache(Context context) {
        SdkSettings.deleteDiskCache(context);
    }

    public static void setDiskCacheCapacity(Context context, long capacity) {
        SdkSettings.setDiskCacheCapacity(context, capacity);
    }

    public static void setOutputLog(boolean isOutput) {
        SdkSettings.setOutputLog(isOutput);
    }

    public static void setUseDiskCache(Context context, boolean useCache) {
        SdkSettings.setUseDiskCache(context, useCache);
    }
}
