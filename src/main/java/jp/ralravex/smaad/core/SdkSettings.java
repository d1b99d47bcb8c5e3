/*
 * Backs the public SMManager calls. Three methods configure the image loader's disk cache (clear,
 * size and enable), and one turns SDK logging on or off; the class keeps no state of its own.
 */
package jp.ralravex.smaad.core;

import android.content.Context;

import jp.ralravex.smaad.util.SdkLog;
import jp.ralravex.smaad.util.image.ImageLoader;

/**
 * Static settings; each call forwards unchanged to ImageLoader or SdkLog.
 */
public final class SdkSettings {

    public static void deleteDiskCache(Context context) {
        ImageLoader.clearDiskCache(context);
    }

    public static void setDiskCacheCapacity(Context context, long capacity) {
        ImageLoader.setDiskCacheSize(context, capacity);
    }

    public static void setUseDiskCache(Context context, boolean useCache) {
        ImageLoader.setCacheEnabled(context, useCache);
    }

    public static void setOutputLog(boolean isOutput) {
        SdkLog.setEnabled(isOutput);
    }
}
