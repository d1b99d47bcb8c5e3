/*
 * Sends an ad impression without blocking the caller: sendImpression starts a minimum-priority
 * thread running ImpressionTask, which calls buildImpressionUri to put the zone ID and ad ID into
 * the media impression request.
 */
package jp.ralravex.smaad.core;

import android.content.Context;
import android.net.Uri;

public final class ImpressionTracker {

    public static void sendImpression(Context context, String zoneId, String adId) {
        Thread t = new Thread(new ImpressionTask(context, zoneId, adId));
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
    }

    static Uri buildImpressionUri(Context context, String zoneId, String adId) {
        String path = AdRequestSender.getImpressionPath();
        return AdRequestSender.buildUri(context, ProductType.Media, path, new String[] {
                "zoneid", zoneId
        }, new String[] {
                "adid", adId
        });
    }
}
