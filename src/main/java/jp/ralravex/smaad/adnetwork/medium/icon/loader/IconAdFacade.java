/*
 * Static entry points that delegate to a single shared IconAdPicker, so all callers share one
 * cache and one per-zone seen-id history; load passes zoneId as both arguments.
 */
package jp.ralravex.smaad.adnetwork.medium.icon.loader;

import android.content.Context;

import java.util.List;

import jp.ralravex.smaad.adnetwork.medium.icon.model.IconAdEntry;
import jp.ralravex.smaad.core.cache.LoadCallback;

public final class IconAdFacade {
    private static final IconAdPicker picker = new IconAdPicker();

    public static IconAdEntry pick(String zoneId, List list) {
        return picker.pickAd(zoneId, list);
    }

    public static void load(Context context, String zoneId, LoadCallback callback) {
        picker.load(context, zoneId, zoneId, callback);
    }
}
