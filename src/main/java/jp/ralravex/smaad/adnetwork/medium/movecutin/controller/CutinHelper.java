/*
 * Static helpers for the cut-in flow: they size the rectangle ad in pixels, send open, click and
 * close reports on separate low-priority threads, and open an ad's link. saveClickAndOpen first
 * records a click in ClickStatusDatabase under a generated tracking id when the ad's app is not
 * installed. It then builds the final URI with the device identifier and launches it.
 */
package jp.ralravex.smaad.adnetwork.medium.movecutin.controller;

import android.content.Context;
import android.graphics.Point;
import android.net.Uri;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;

import jp.ralravex.smaad.adnetwork.medium.movecutin.db.ClickStatusDatabase;
import jp.ralravex.smaad.adnetwork.medium.movecutin.model2.CutinData;
import jp.ralravex.smaad.adnetwork.medium.movecutin.model.AdInfo;
import jp.ralravex.smaad.adnetwork.medium.niwall.api.NiwallApi;
import jp.ralravex.smaad.core.AdRequestSender;
import jp.ralravex.smaad.core.ProductType;
import jp.ralravex.smaad.util.IntParser;
import jp.ralravex.smaad.util.SdkLog;
import jp.ralravex.smaad.util.StringUtil;
import jp.ralravex.smaad.util.DeviceIdentifier;
import jp.ralravex.smaad.util.db.helper.TableDatabaseHelper;
import jp.ralravex.smaad.util.touch.DisplayUtils;
import jp.ralravex.smaad.util.intent.IntentLauncher;

public class CutinHelper {
    /**
     * Starts from 332 by 250 dp, shrinks the size when either ratio against the screen width is
     * below 1, then takes 32 dp off the width. Example at 2 px per dp on a 600 px wide screen: 664
     * by 500 gives ratios 0.90 and 1.20, so the size becomes 600 by 451, then 536 by 451.
     */
    public static Point getCutinSize(Context context) {
        Point size = new Point(DisplayUtils.dpToPx(context, 332), DisplayUtils.dpToPx(context, 250));
        Point screenSize = DisplayUtils.getScreenSize(context);
        float widthRatio = screenSize.x * 1.0f / size.x;
        float heightRatio = screenSize.x * 1.0f / size.y;

        // 画面に収まらない場合は縮小する
        if (widthRatio < 1.0f || heightRatio < 1.0f) {
            if (widthRatio < heightRatio) {
                size.x = screenSize.x;
                // The compound assignment truncates the float product back to int, so 500 times
                // 0.9036 becomes 451.
                size.y *= widthRatio;
            } else {
                size.y = screenSize.x;
                size.x *= heightRatio;
            }
        }

        size.x -= DisplayUtils.dpToPx(context, 32);
        return size;
    }

    public static void reportOpen(Context context, String zoneId) {
        // Each report runs on its own minimum-priority thread, so the caller does not wait for the
        // network request.
        Thread t = new Thread(new OpenReportTask(zoneId, context));
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
    }

    public static void reportClick(Context context, String zoneId, AdInfo ad) {
        Thread t = new Thread(new ClickReportTask(zoneId, context));
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
    }

    public static void reportClose(Context context, String zoneId) {
        Thread t = new Thread(new CloseReportTask(zoneId, context));
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
    }

    public static void saveClickAndOpen(Context context, String zoneId, AdInfo ad) {
        String selectedUri = ad.getLink();
        // Only an ad that is not a conversion ad, has a package id, and whose app is not installed
        // gets a tracking id and a database row. Any other ad passes its link unchanged to
        // buildUri.
        if (!ad.isAdvCv() && !StringUtil.isEmpty(ad.getPackageId()) && !NiwallApi.isInstalled(context, ad.getPackageId())) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            Date date = new Date();
            // The id is the zone id, the local time to the second, and six random digits.
            String trackingId = "moveCutin-" + zoneId + "-" + sdf.format(date) + "-";

            SecureRandom rand = new SecureRandom();
            for (int i = 0; i < 6; i++) {
                trackingId += Integer.toString(rand.nextInt(10));
            }

            // The id is joined with "&u=", so the link is expected to carry a query string
            // already; the same id is stored in the row below.
            selectedUri += "&u=" + trackingId;

            CutinData dbCutinData = new CutinData();
            dbCutinData.setPackageName(ad.getPackageId());
            dbCutinData.setZoneId(zoneId);
            dbCutinData.setAdId(IntParser.parseInt(ad.getAdsId()));
            // Status is always 1 here; type is 2 when the price is above 0, and 1 otherwise.
            dbCutinData.setStatus(1);

            if (ad.getPrice() > 0) {
                dbCutinData.setType(2);
            } else {
                dbCutinData.setType(1);
            }

            // Uses the same Date as the timestamp inside the tracking id, in epoch milliseconds.
            dbCutinData.setClickLog(date.getTime());
            dbCutinData.setTrackingId(trackingId);

            ClickStatusDatabase clickStatusDatabase = null;
            // A database failure is only logged, so the link still opens; closeQuietly runs
            // whether or not the save succeeded.
            try {
                clickStatusDatabase = new ClickStatusDatabase(context);
                clickStatusDatabase.save(dbCutinData);
            } catch(Exception e) {
                SdkLog.error(e);
            } finally {
                TableDatabaseHelper.closeQuietly(clickStatusDatabase);
            }
        }

        Uri url = AdRequestSender.buildUri(context, ProductType.Media, true, selectedUri, new String[][] {
            {"di", DeviceIdentifier.get(context, true)}
        });

        IntentLauncher.openUrl(context, url.toString());
    }

}
