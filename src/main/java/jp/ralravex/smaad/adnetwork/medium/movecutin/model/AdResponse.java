/*
 * Parses a full ad response: a settings object through AdSettings and an ads array through AdInfo,
 * keeping only the ads that parse to non-null.
 */
package jp.ralravex.smaad.adnetwork.medium.movecutin.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdResponse {

    private AdSettings settings;

    private List ads = new ArrayList();

    public static AdResponse parse(JSONObject obj) {
        AdResponse res = null;
        try {
            res = new AdResponse();
            // A missing settings object leaves settings null, because AdSettings.parse catches its
            // own failure. A missing ads array instead makes adsarr.length() throw, and the whole
            // response becomes null.
            res.settings = AdSettings.parse(obj.optJSONObject("settings"));
            JSONArray adsarr = obj.optJSONArray("ads");
            for (int idx = 0; idx < adsarr.length(); idx++) {
                AdInfo adinfo = AdInfo.parse(adsarr.optJSONObject(idx));
                if (adinfo != null) {
                    res.ads.add(adinfo);
                }
            }
        } catch (Exception e) {
            res = null;
        }
        return res;
    }

    public AdSettings getSettings() {
        return settings;
    }

    public List getAds() {
        return ads;
    }
}
