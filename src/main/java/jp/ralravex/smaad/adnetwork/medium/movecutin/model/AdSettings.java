/*
 * Parses the settings block of an ad response: zone id, ad type, view option, display rate, title,
 * test and enable flags, and a created string. zonesId, title and created have no getters.
 */
package jp.ralravex.smaad.adnetwork.medium.movecutin.model;

import jp.ralravex.smaad.util.SdkLog;

import org.json.JSONObject;

public class AdSettings {

    private String zonesId;

    private String adsType;

    private String viewOption;

    private int rate = 100;

    private String title;

    private boolean isTest = false;

    private boolean isEnable = true;

    private String created;

    public static AdSettings parse(JSONObject obj) {
        AdSettings ret = null;
        try {
            ret = new AdSettings();
            ret.title = obj.optString("title");
            ret.zonesId = obj.optString("zones_id");
            ret.adsType = obj.optString("ads_type");
            ret.viewOption = obj.optString("view_option");
            // parse replaces every field initializer. A missing rate becomes 0 from optInt, not
            // 100. is_test and is_enable are true only for the string "1", so a missing is_enable
            // turns the default true into false.
            ret.rate = obj.optInt("rate");
            ret.isTest = "1".equals(obj.optString("is_test"));
            ret.isEnable = "1".equals(obj.optString("is_enable"));
            ret.created = obj.optString("created");
        } catch (Exception e) {
            // This is reached only when obj is null, for example when the response has no settings
            // object.
            SdkLog.error("failed to parse settings json", e);
            ret = null;
        }
        return ret;
    }

    public String getAdType() {
        return adsType;
    }

    public String getViewOption() {
        return viewOption;
    }

    public int getRate() {
        return rate;
    }

    public boolean isTest() {
        return isTest;
    }

    public boolean isEnable() {
        return isEnable;
    }
}
