/*
 * Holds one ad image read from a JSON object with url, size_x, size_y and img_type; AdInfo keeps a
 * list of these and picks one by img_type.
 */
package jp.ralravex.smaad.adnetwork.medium.movecutin.model;

import jp.ralravex.smaad.util.SdkLog;

import org.json.JSONObject;

public class AdImage {

    private String url;

    private int sizeX;

    private int sizeY;

    private String imgType;

    public static AdImage parse(JSONObject obj) {
        final AdImage ai = new AdImage();
        try {
            // Missing keys give an empty string or 0 instead of an error. The catch only fires
            // when obj itself is null, and parse then returns null.
            ai.url = obj.optString("url");
            ai.sizeX = obj.optInt("size_x");
            ai.sizeY = obj.optInt("size_y");
            ai.imgType = obj.optString("img_type");
        } catch (Exception e) {
            SdkLog.error("failed to parse ad image json", e);
            return null;
        }
        return ai;
    }

    public String getUrl() {
        return url;
    }

    public String getImgType() {
        return imgType;
    }

}
