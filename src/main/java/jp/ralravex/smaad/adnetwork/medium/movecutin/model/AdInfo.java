/*
 * Parses one ad entry from JSON into its ids, link, package id, price, two flags and a list of
 * AdImage objects, and returns null if any step throws. The rectangle and full-screen getters
 * search that list for an image whose img_type matches.
 */
package jp.ralravex.smaad.adnetwork.medium.movecutin.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.ralravex.smaad.util.SdkLog;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdInfo {

    private String adsId;

    private String link;

    private String urlScheme;

    private String packageId;

    private double price;

    private List images = new ArrayList();

    private String osType;

    private boolean isCpi = true;

    private boolean isAdvCv = true;

    public static AdInfo parse(JSONObject obj) {
        final AdInfo ai = new AdInfo();
        try {
            ai.adsId = obj.optString("ads_id");
            ai.link = obj.optString("link");
            ai.urlScheme = obj.optString("urlscheme");
            ai.packageId = obj.optString("packageid");
            // optDouble yields NaN when price is absent or not numeric.
            ai.price = obj.optDouble("price");
            // A missing images array makes optJSONArray return null and im.length() throw, so the
            // whole ad is dropped. A non-object element also throws from getJSONObject, while a
            // null from AdImage.parse only skips that image.
            JSONArray im = obj.optJSONArray("images");
            for (int idx = 0; idx < im.length(); idx++) {
                AdImage i = AdImage.parse(im.getJSONObject(idx));
                if (i != null) {
                    ai.images.add(i);
                }
            }
            ai.osType = obj.optString("os_type");
            // Only the string "1" sets a flag. Any other value or a missing key gives false,
            // replacing the true initializers.
            ai.isCpi ="1".equals(obj.optString("is_cpi"));
            ai.isAdvCv ="1".equals(obj.optString("adv_cv"));
        } catch (Exception e) {
            SdkLog.error("failed to parse ad json", e);
            return null;
        }
        return ai;
    }

    /**
     * Returns the first match in list order, or null when none has that img_type.
     */
    private AdImage findImage(String type) {
        for (Iterator ite = images.iterator(); ite.hasNext();) {
            AdImage i = (AdImage) ite.next();
            if (type.equals(i.getImgType())) {
                return i;
            }
        }
        return null;
    }

    public String getAdsId() {
        return adsId;
    }

    public String getLink() {
        return link;
    }

    public String getPackageId() {
        return packageId;
    }

    public double getPrice() {
        return price;
    }

    public boolean isCpi() {
        return isCpi;
    }

    public boolean isAdvCv() {
        return isAdvCv;
    }

    public AdImage getRectangleImage() {
        return findImage("rectangle");
    }

    public AdImage getFullPortraitImage() {
        return findImage("full_portrait");
    }

    public AdImage getFullLandscapeImage() {
        return findImage("full_landscape");
    }
}
