/*
 * Static entry point for the offer wall. Zone loading, offer lookup and hit-URL building all go to
 * one shared NiwallLoader, so they use the same cache. findOffer can only find offers of a zone
 * that a requestZone load has put into that cache. isInstalled asks the package manager directly.
 */
package jp.ralravex.smaad.adnetwork.medium.niwall.api;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.Iterator;
import java.util.List;

import jp.ralravex.smaad.adnetwork.medium.niwall.offer.Offer;
import jp.ralravex.smaad.core.cache.LoadCallback;

public class NiwallApi {
    /**
     * A single static instance, so every caller of this class shares one offer cache.
     */
    private static NiwallLoader loader = new NiwallLoader();

    public static String buildHitUrl( final Context context, final String zoneId, final List packages ) {
        return loader.buildHitUrl( context, zoneId, packages );
    }

    public static Offer findOffer( final String zoneId, final String offerId ) {
        return loader.findOffer( zoneId, offerId );
    }

    public static void requestZone( final Context context, final String zoneId, final LoadCallback callback ) {
        // The zone id is passed as both middle arguments of load; buildUrl later casts the key
        // back to String.
        loader.load( context, zoneId, zoneId, callback );
    }

    /**
     * Scans every installed application and returns true on the first exact, case-sensitive
     * package name match. It returns false when nothing matches; a null packageId throws.
     */
    public static boolean isInstalled( final Context context, final String packageId ) {
        boolean installed = false;
        final List<ApplicationInfo> apps = context.getPackageManager().getInstalledApplications( PackageManager.GET_META_DATA );
        final Iterator iterator = apps.iterator();
        while ( iterator.hasNext() ) {
            final ApplicationInfo info = (ApplicationInfo) iterator.next();
            if ( packageId.equals( info.packageName ) ) {
                installed = true;
                break;
            }
        }
        return installed;
    }
}
