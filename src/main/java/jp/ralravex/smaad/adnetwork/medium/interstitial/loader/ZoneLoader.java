/*
 * Fetches and caches a per-zone list of interstitial ads, then hands the ads out one at a time so
 * each ad in a zone is shown once before any repeats. buildUrl makes the request. parseAds turns
 * each response line into either a ZoneEntry or a cache lifetime, and shuffles the result.
 * pickUnshown checks a cached list against the static shownIdsByZone map.
 */
package jp.ralravex.smaad.adnetwork.medium.interstitial.loader;

import android.content.Context;
import android.net.Uri;

import java.net.HttpURLConnection;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import jp.ralravex.smaad.adnetwork.medium.interstitial.zone.ZoneEntry;
import jp.ralravex.smaad.core.AdRequestSender;
import jp.ralravex.smaad.core.ProductType;
import jp.ralravex.smaad.core.cache.AdCache;
import jp.ralravex.smaad.util.IntParser;
import jp.ralravex.smaad.util.SdkLog;
import jp.ralravex.smaad.util.StringUtil;
import jp.ralravex.smaad.util.text.TextResource;

public final class ZoneLoader extends AdCache {
    // --------------------------------------------------------------------------------
    // Fields
    // --------------------------------------------------------------------------------
    private static final HashMap shownIdsByZone = new HashMap();

    /**
     * Cache lifetime in milliseconds: 300000 (five minutes) until a response line sets it, and one
     * value for every zone this loader serves.
     */
    private long timeoutMillis = 300 * 1000;

    @Override
    protected long getCacheDuration() {
        return timeoutMillis;
    }

    // --------------------------------------------------------------------------------
    // Implementations
    // --------------------------------------------------------------------------------

    @Override
    protected Uri buildUrl(Context context, Object param) {
        // param must be the zone id String; any other type fails the cast.
        return buildUri(context, (String) param);
    }

    /**
     * Sends the zone id as the zoneid query parameter on the interstitial list path.
     */
    protected Uri buildUri(Context context, String zoneId) {
        return AdRequestSender.buildUri(context, ProductType.Media,
                AdRequestSender.getInterstitialListPath(),
                new String[][]{
                        {"zoneid", zoneId}
                });
    }

    @Override
    protected List parseAds(String zoneId, TextResource res) {
        // Any res.responseCode other than 200 yields null and nothing is cached.
        if (res.responseCode != HttpURLConnection.HTTP_OK) {
            return null;
        }
        try {
            List result = new ArrayList();
            HashSet listedIds = new HashSet();
            String text = res.readText("UTF-8");
            if (StringUtil.isEmpty(text)) {
                return null;
            }
            // Turns CRLF and lone CR into LF so the split below sees the same lines whatever
            // endings the server uses.
            text = text.replace("\r\n", "\n").replace("\r", "\n");
            String[] lines = text.split("\n");
            for (String line : lines) {
                ZoneEntry zone = ZoneEntry.parse(line);
                if (zone == null) {
                    // A line that is not a four-part entry is read as a lifetime in seconds, so
                    // "120" sets 120000 ms; zero or negative values leave the current lifetime.
                    long timeout = IntParser.parseLong(line);
                    if (timeout > 0) {
                        timeoutMillis = timeout * 1000;
                    }
                } else {
                    result.add(zone);
                    listedIds.add(zone.id);
                }
            }
            // Ids no longer in the fresh list are dropped from the shown set, so only zones the
            // server still lists count as shown.
            // Under the lock that pickUnshown holds on this shared loader.
            synchronized (this) {
                HashSet shownIds =
                        (HashSet) shownIdsByZone.get(zoneId);
                if (shownIds == null) {
                    // The first load for this zone starts an empty shown set.
                    shownIdsByZone.put(zoneId, new HashSet());
                } else {
                    Iterator ite = shownIds.iterator();
                    while (ite.hasNext()) {
                        String shownId = (String) ite.next();
                        if (!listedIds.contains(shownId)) {
                            ite.remove();
                        }
                    }
                }
            }
            // A fresh SecureRandom gives a new pick order on each load; a response holding only a
            // lifetime line yields an empty list, not null.
            Collections.shuffle(result, new SecureRandom());
            return result;
        } catch (Exception ex) {
            SdkLog.error(ex);
            return null;
        }
    }

    /**
     * Returns the first entry, in list order, whose id is not yet in the zone's shown set, and
     * records that id. With entries A, B, C the calls return A, B, C; the fourth clears the set
     * and returns A. Null or empty input returns null, and the recursion ends because a cleared
     * set matches the first entry.
     */
    protected synchronized ZoneEntry pickUnshown(String zoneId, List entries) {
        if (entries == null || entries.isEmpty()) {
            return null;
        }
        HashSet shownIds;
        shownIds = (HashSet) shownIdsByZone.get(zoneId);
        if (shownIds == null) {
            shownIds = new HashSet();
            shownIdsByZone.put(zoneId, shownIds);
        }
        Iterator ite = entries.iterator();
        while (ite.hasNext()) {
            ZoneEntry entry = (ZoneEntry) ite.next();
            if (!shownIds.contains(entry.id)) {
                shownIds.add(entry.id);
                return entry;
            }
        }
        // every entry has been shown: start over
        shownIds.clear();
        return pickUnshown(zoneId, entries);
    }
}
