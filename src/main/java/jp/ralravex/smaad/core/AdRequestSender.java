/*
 * Every endpoint getter builds on getBaseUrl, and buildUri turns relative paths into absolute ones
 * against that same base, so all requests follow the system property. The only shared state is the
 * volatile advertisingId: fetchAdvertisingId or keepAdvertisingId write it, and getAdvertisingId
 * reads it. fetchAdvertisingId and followRedirect each start a new thread for the blocking work
 * and post their result to the main looper through a Handler. followRedirect sends the getHeaders
 * map on each hop.
 */
package jp.ralravex.smaad.core;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import jp.ralravex.smaad.util.SdkLog;

/**
 * Requests to the ad server: its URL and endpoints, URI building, headers, the advertising id and
 * redirect resolution. The server URL is the system property "smaad.server.url"
 * (http://localhost:8080/ when unset).
 */
public final class AdRequestSender {
    /** The advertising id once read; null until then. */
    private static volatile String advertisingId = null;

    /**
     * Caps resolveRedirects at 10 connections; after that the last URL reached is returned even if
     * it still redirects.
     */
    private static final int MAX_REDIRECTS = 10;

    // ---- server and endpoints ----

    public static String getBaseUrl() {
        // Read on every call and never cached, so a changed property affects every URL built after
        // the change.
        String url = System.getProperty("smaad.server.url", "http://localhost:8080/");
        return url.endsWith("/") ? url : url + "/";
    }

    public static String getClickUrl() {
        return getBaseUrl() + "click/";
    }

    /**
     * The ...Path getters return paths relative to the server URL for buildUri, while the ...Url
     * getters already prepend getBaseUrl.
     */
    public static String getImpressionPath() {
        return "report/imp/";
    }

    public static String getImpressionBaseUrl() {
        return getBaseUrl() + getImpressionPath();
    }

    public static String getInstallBaseUrl() {
        return getBaseUrl() + "report/install/";
    }

    public static String getOpenUrl() {
        return getBaseUrl() + "report/open/";
    }

    public static String getCloseUrl() {
        return getBaseUrl() + "report/close/";
    }

    public static String getConversionPath() {
        return "report/conversion/";
    }

    public static String getConversionBaseUrl() {
        return getBaseUrl() + getConversionPath();
    }

    public static String getBannerPath() {
        return "banner/page";
    }

    public static String getRotationBaseUrl() {
        return getBaseUrl() + "rotation";
    }

    public static String getZoneScriptBaseUrl() {
        return getRotationBaseUrl() + "/";
    }

    public static String getIconListPath() {
        return "icon/list";
    }

    public static String getInterstitialListPath() {
        return "interstitial/list";
    }

    public static String getNativeAdBaseUrl() {
        return getBaseUrl() + "native/settings/";
    }

    public static String getZoneUrl() {
        return getBaseUrl() + "cutin/zone/";
    }

    public static String getWallBaseUrl() {
        return getBaseUrl() + "wall/";
    }

    public static String getNiWallOffersUrl() {
        return getBaseUrl() + "niwall/offers";
    }

    public static String getHitBaseUrl() {
        return getBaseUrl() + "niwall/page/";
    }

    public static String getRewardOffersPath() {
        return "reward/offers";
    }

    public static String getWallPath() {
        return "reward/page/";
    }

    // ---- URI building ----

    /**
     * Resolves a relative path against the server URL and appends the name/value pairs to the query;
     * with withVersion the SDK version (sdkver) is appended too.
     */
    public static Uri buildUri(Context context, ProductType type, boolean withVersion, String path, String[]... params) {
        // resolve makes the path absolute first; pairs are then appended in the order given, with
        // Uri.Builder encoding each key and value.
        Uri.Builder builder = Uri.parse(resolve(path)).buildUpon();
        for (String[] param : params) {
            // Only elements 0 and 1 of each pair are used; an array shorter than two throws
            // ArrayIndexOutOfBoundsException.
            builder.appendQueryParameter(param[0], param[1]);
        }
        if (withVersion) {
            // sdkver always comes after all given pairs.
            builder.appendQueryParameter("sdkver", type.getVersion());
        }
        return builder.build();
    }

    public static Uri buildUri(Context context, ProductType type, String path, String[]... params) {
        // Same as above with withVersion false, so no sdkver is added.
        return buildUri(context, type, false, path, params);
    }

    /**
     * Appends the parameters to the URL's query.
     */
    public static String buildRequestUrl(String url, Map params) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        // A null map adds no parameters; otherwise order follows the map's iteration, and
        // String.valueOf turns a null key or value into "null".
        if (params != null) {
            for (Iterator it = params.entrySet().iterator(); it.hasNext();) {
                Map.Entry entry = (Map.Entry) it.next();
                builder.appendQueryParameter(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
            }
        }
        return builder.build().toString();
    }

    private static String resolve(String path) {
        // A path with a scheme, such as a full https URL, is kept as it is.
        if (Uri.parse(path).getScheme() != null) {
            return path;
        }
        // One leading slash is dropped to avoid a double slash: "/wall/list" becomes the base URL
        // followed by "wall/list".
        return getBaseUrl() + (path.startsWith("/") ? path.substring(1) : path);
    }

    // ---- headers ----

    /**
     * The request headers.
     */
    public static Map getHeaders(Context context) {
        Map headers = new HashMap();
        // Built fresh on each call from the Media product version and the device's Android
        // release.
        headers.put("User-Agent", "smaad/" + ProductType.Media.getVersion() + " (Linux; Android " + Build.VERSION.RELEASE + ")");
        return headers;
    }

    // ---- advertising id ----

    public static String getAdvertisingId() {
        return advertisingId;
    }

    /**
     * Reads and keeps the advertising id on a worker thread, then reports once on the main thread
     * whether it was read.
     */
    public static void fetchAdvertisingId(final Context context, final BooleanCallback callback) {
        // The worker thread holds the application context, not the context passed in.
        final Context appContext = context.getApplicationContext();
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            public void run() {
                final String id = readAdvertisingId(appContext);
                // A failed read keeps any id stored earlier instead of clearing it.
                if (id != null) {
                    advertisingId = id;
                }
                handler.post(new Runnable() {
                    public void run() {
                        // The callback learns only whether this read succeeded, and it runs on the
                        // main thread whichever thread called fetchAdvertisingId.
                        callback.onResult(id != null);
                    }
                });
            }
        }).start();
    }

    /**
     * Reads and keeps the advertising id on the calling worker thread when none is kept yet.
     */
    public static void keepAdvertisingId(Context context) {
        // When the read fails the field stays null, so the next call reads again.
        if (advertisingId == null) {
            advertisingId = readAdvertisingId(context.getApplicationContext());
        }
    }

    /**
     * Reads Google Play services' advertising id by reflection; null when it can't be read.
     */
    private static String readAdvertisingId(Context context) {
        try {
            // Loaded by reflection so Play services is needed only at run time; if the class is
            // absent the Throwable catch returns null.
            Class client = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
            // getAdvertisingIdInfo is static, hence the null receiver.
            Object info = client.getMethod("getAdvertisingIdInfo", Context.class).invoke(null, context);
            return (String) info.getClass().getMethod("getId").invoke(info);
        } catch (Throwable e) {
            SdkLog.warn(e);
            return null;
        }
    }

    // ---- link resolution ----

    /**
     * Follows the server's redirects on a worker thread and gives the final URL on the main thread;
     * on failure, the URL reached so far.
     */
    public static void followRedirect(Context context, final String url, final StringCallback callback) {
        // The headers are built on the calling thread and only read by the worker.
        final Map headers = getHeaders(context);
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            public void run() {
                final String finalUrl = resolveRedirects(url, headers);
                handler.post(new Runnable() {
                    public void run() {
                        callback.onValue(finalUrl);
                    }
                });
            }
        }).start();
    }

    private static String resolveRedirects(String url, Map headers) {
        String current = url;
        try {
            for (int i = 0; i < MAX_REDIRECTS; i++) {
                // A target without an http or https scheme, such as a market: link from a Location
                // header, ends the loop and is returned unfetched.
                if (!current.startsWith("http://") && !current.startsWith("https://")) {
                    break;
                }
                HttpURLConnection con = (HttpURLConnection) new URL(current).openConnection();
                try {
                    // Redirects are followed by hand so each hop's URL is tracked and non-HTTP
                    // targets are returned instead of requested.
                    con.setInstanceFollowRedirects(false);
                    con.setConnectTimeout(10000);
                    con.setReadTimeout(30000);
                    for (Iterator it = headers.entrySet().iterator(); it.hasNext();) {
                        Map.Entry entry = (Map.Entry) it.next();
                        con.addRequestProperty((String) entry.getKey(), (String) entry.getValue());
                    }
                    int code = con.getResponseCode();
                    String location = con.getHeaderField("Location");
                    // Any code outside 300 to 399, or a 3xx without Location, stops at the current
                    // URL; a 302 with Location goes on, a 200 stops.
                    if (code < 300 || code >= 400 || location == null) {
                        break;
                    }
                    current = URI.create(current).resolve(location).toString();
                } finally {
                    // Runs for each hop, also when reading the response throws.
                    con.disconnect();
                }
            }
        } catch (Exception e) {
            // After an error, the URL reached before the failing hop is returned.
            SdkLog.error(e);
        }
        return current;
    }
}
