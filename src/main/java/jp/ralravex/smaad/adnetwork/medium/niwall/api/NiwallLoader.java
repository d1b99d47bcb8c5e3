/*
 * Loads and caches the offer list of each zone through the AdCache base. buildUrl turns a zone id
 * into the offers request URI, parseAds turns the HTTP response into Offer objects, and findOffer
 * searches the cached list. buildHitUrl matches a zone's offers against the device's installed
 * apps and builds a URL listing the offers the server has not marked installed but whose package
 * is present.
 */
package jp.ralravex.smaad.adnetwork.medium.niwall.api;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.ralravex.smaad.adnetwork.medium.niwall.offer.Offer;
import jp.ralravex.smaad.core.AdRequestSender;
import jp.ralravex.smaad.core.ProductType;
import jp.ralravex.smaad.core.cache.AdCache;
import jp.ralravex.smaad.util.SdkLog;
import jp.ralravex.smaad.util.StringUtil;
import jp.ralravex.smaad.util.text.TextResource;

import org.json.JSONArray;

public class NiwallLoader extends AdCache {
    @Override
    protected long getCacheDuration() {
        // The same fixed duration for every zone; AdCache decides how it is applied.
        return 10000L;
    }

    @Override
    protected Uri buildUrl( final Context context, final Object key ) {
        // Keys are always zone id strings here; any other key type fails this cast.
        return buildZoneUri( context, (String) key );
    }

    protected Uri buildZoneUri( final Context context,
                                final String zoneId) {
        // The query adds zoneid and type=android to the offers URL, built as a Media product
        // request.
        return AdRequestSender.buildUri(context,
                ProductType.Media,
                AdRequestSender.getNiWallOffersUrl(),
                new String[]{"zoneid", zoneId},
                new String[]{"type", "android"});
    }

    /**
     * Offers whose installed value is exactly "1" are skipped. Each other offer is appended once
     * if any installed app's package matches its pid, ignoring case. Example: offers A (installed
     * "0") and C (installed "0") whose packages are both present, plus B (installed "1"), give
     * h=A-C. If nothing matches, h is still sent, with an empty value.
     */
    public String buildHitUrl( final Context context, final String zoneId, final List offers ) {
        final StringBuilder builder = new StringBuilder();
        final List<ApplicationInfo> apps = context.getPackageManager().getInstalledApplications( PackageManager.GET_META_DATA );
        final Iterator offerIterator = offers.iterator();
        while ( offerIterator.hasNext() ) {
            final Offer offer = (Offer) offerIterator.next();
            if ( !"1".equals( offer.installed ) ) {
                final Iterator appIterator = apps.iterator();
                while ( appIterator.hasNext() ) {
                    final ApplicationInfo info = (ApplicationInfo) appIterator.next();
                    // Offers whose id StringUtil.isEmpty reports are never appended.
                    if ( !StringUtil.isEmpty( offer.offerId ) ) {
                        if ( info.packageName.equalsIgnoreCase( offer.packageId ) ) {
                            if ( builder.length() > 0 )
                                builder.append( "-" );
                            builder.append( offer.offerId );
                            // Stops at the first matching app, so an offer id is never added
                            // twice.
                            break;
                        }
                    }
                }
            }
        }
        // The zone id becomes a path segment with a trailing slash; the joined offer ids go in the
        // h parameter.
        return AdRequestSender.buildUri( context, ProductType.Media, true,
                AdRequestSender.getHitBaseUrl() + zoneId + "/",
                new String[]{"type", "android"},
                new String[]{"h", builder.toString()}).toString();
    }

    @Override
    protected List parseAds( final String key, final TextResource resource ) {
        List list = null;
        // Only a response code of 200 is parsed; anything else, or a parse failure, returns null, while an
        // empty JSON array gives an empty list.
        if ( resource.responseCode == HttpURLConnection.HTTP_OK ){
            try {
                final List offers = new ArrayList();
                final String json = resource.readText( "UTF-8" );
                final JSONArray offersArray = new JSONArray( json );
                for ( int i = 0; i < offersArray.length(); ++i ) {
                    // fromJson returns null for an entry with a missing key; such entries are
                    // dropped, and the rest of the list is still kept.
                    final Offer offer = Offer.fromJson( offersArray.getJSONObject( i ) );
                    if ( offer != null )
                        offers.add( offer );
                }
                list = offers;
            } catch ( Exception e ) {
                // Reading or parsing failures are logged and list stays null.
                SdkLog.error( e );
            }
        }
        return list;
    }

    /**
     * Returns null when the zone has no cached list or no offer with exactly this id. A null
     * offerId throws once a cached offer is compared.
     */
    public Offer findOffer( final String zoneId, final String offerId ) {
        Offer offer = null;
        final List offers = getCachedAds( zoneId );
        if ( offers != null ) {
            final Iterator offIterator = offers.iterator();
            while ( offIterator.hasNext() ) {
                Offer off = (Offer) offIterator.next();
                if ( offerId.equals( off.offerId ) ) {
                    return off;
                }
            }
        }
        return offer;
    }

}
