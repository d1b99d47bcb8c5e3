/*
 * Gives static access to one shared ZoneLoader, so all callers share its cache, lifetime and
 * shown-id bookkeeping. pickNext takes a list that a load delivered and returns the next entry to
 * show.
 */
package jp.ralravex.smaad.adnetwork.medium.interstitial.loader;

import android.content.Context;

import java.util.List;

import jp.ralravex.smaad.adnetwork.medium.interstitial.zone.ZoneEntry;
import jp.ralravex.smaad.core.cache.LoadCallback;

final public class ZoneLoaderFacade {
    // --------------------------------------------------------------------------------
    // Fields
    // --------------------------------------------------------------------------------
    private static final ZoneLoader loader = new ZoneLoader();

    // --------------------------------------------------------------------------------
    // Implementations
    // --------------------------------------------------------------------------------

    public static ZoneEntry pickNext(String zoneId, List list) {
        return loader.pickUnshown(zoneId, list);
    }

    public static void load(Context context, String zoneId, LoadCallback callback) {
        // Passes the zone id for both arguments, so buildUrl and parseAds each see it as their
        // zone id.
        loader.load(context, zoneId, zoneId, callback);
    }
}
