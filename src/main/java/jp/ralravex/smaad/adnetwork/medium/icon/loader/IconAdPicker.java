/*
 * Loads a zone's icon ad list over HTTP and hands its entries out one at a time without repeats.
 * buildUrl and parseAds are AdCache overrides that form the request and turn the response into a
 * shuffled list, where a numeric non-ad line can also change the cache lifetime. pickAd returns
 * the first entry whose id is not in the static per-zone seen set and restarts once all are seen;
 * parseAds drops seen ids that left the new list.
 */
package jp.ralravex.smaad.adnetwork.medium.icon.loader;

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

import jp.ralravex.smaad.adnetwork.medium.icon.model.IconAdEntry;
import jp.ralravex.smaad.core.AdRequestSender;
import jp.ralravex.smaad.core.ProductType;
import jp.ralravex.smaad.core.cache.AdCache;
import jp.ralravex.smaad.util.IntParser;
import jp.ralravex.smaad.util.SdkLog;
import jp.ralravex.smaad.util.StringUtil;
import jp.ralravex.smaad.util.text.TextResource;

public final class IconAdPicker extends AdCache {
    /**
     * 表示済みの広告IDを保存する変数
     */
    private static final HashMap seenIdsByZone = new HashMap();
    /**
     * Cache lifetime in milliseconds, 300000 (five minutes) until a response carries a positive
     * seconds line; the new value then stays for later loads on this instance.
     */
    private long cacheMillis = 300000L;

    @Override
    protected long getCacheDuration() {
        return cacheMillis;
    }

    @Override
    protected Uri buildUrl(final Context context, final Object zoneId) {
        return buildZoneUri(context, (String) zoneId);
    }

    protected Uri buildZoneUri(Context context, String zoneId) {
        return AdRequestSender.buildUri(context, ProductType.Media, AdRequestSender.getIconListPath(), new String[][]{{"zoneid", zoneId}});
    }

    @Override
    protected List parseAds(final String zoneId, final TextResource textResource) {
        ArrayList<IconAdEntry> list;
        if (textResource.responseCode != HttpURLConnection.HTTP_OK) {
            list = null;
        } else {
            try {
                list = new ArrayList<IconAdEntry>();
                final String readText = textResource.readText("UTF-8");
                if (StringUtil.isEmpty(readText)) {
                    list = null;
                } else {
                    // Normalises CRLF and lone CR to LF before splitting, so responses with any
                    // line ending yield one entry per line.
                    final String[] split = readText.replace("\r\n", "\n").replace("\r", "\n").split("\n");
                    HashSet<String> set = new HashSet<String>();
                    for (final String line : split) {
                        final IconAdEntry entry = IconAdEntry.parse(line);
                        if (entry == null) {
                            // 広告行でなければキャッシュ時間（秒）として扱う
                            final long seconds = IntParser.parseLong(line);
                            // Zero or negative values are ignored, keeping the previous lifetime.
                            if (seconds <= 0) {
                                continue;
                            }
                            // For example, a line reading 120 sets the lifetime to 120000 ms; a
                            // later valid line in the same response overrides an earlier one.
                            cacheMillis = 1000 * seconds;
                        } else {
                            list.add(entry);
                            set.add(entry.id);
                        }
                    }
                    // 表示済み広告IDリスト の中にリスト に存在しないものが含まれていたら表示済み広告IDリストから削除する
                    // Under the lock that pickAd holds on this shared picker.
                    synchronized (this) {
                        // A zone with no history gets an empty set; otherwise ids no longer
                        // present in the fresh list are removed so the set cannot grow with stale
                        // entries.
                        final HashSet<String> seenIds = (HashSet) seenIdsByZone.get(zoneId);
                        if (seenIds == null) {
                            seenIdsByZone.put(zoneId, new HashSet());
                        } else {
                            Iterator<String> iterator = seenIds.iterator();
                            while (iterator.hasNext()) {
                                final String seenId = iterator.next();
                                if (!set.contains(seenId)) {
                                    iterator.remove();
                                }
                            }
                        }
                    }
                    // Shuffling gives each fresh list a new random order, since pickAd takes the
                    // first unseen entry in list order.
                    Collections.shuffle(list, new SecureRandom());
                }
            } catch (Exception e) {
                SdkLog.error(e);
                list = null;
            }
        }
        return list;
    }

    /**
     * Returns the first entry in list order whose id is not yet seen under zoneId, and marks it seen.
     * Returns null for a null or empty list. The method is synchronized on this picker, while the
     * seen map is static.
     */
    public synchronized IconAdEntry pickAd(final String zoneId, final List list) {
        IconAdEntry entryData = null;
        if (list != null && (!list.isEmpty())) {
            HashSet<String> set = (HashSet) seenIdsByZone.get(zoneId);
            if (set == null) {
                set = new HashSet<String>();
                seenIdsByZone.put(zoneId, set);
            }
            final Iterator<IconAdEntry> iterator = list.iterator();
            while (iterator.hasNext()) {
                entryData = iterator.next();
                if (!set.contains(entryData.id)) {
                    set.add(entryData.id);
                    return entryData;
                }
            }
            // 全て表示済みなら履歴を消して最初から選び直す
            set.clear();
            // After clearing, the first entry is unseen, so this second call returns it and marks
            // it seen; the recursion is one level deep because the list is non-empty.
            entryData = pickAd(zoneId, list);
        }
        return entryData;
    }
}
