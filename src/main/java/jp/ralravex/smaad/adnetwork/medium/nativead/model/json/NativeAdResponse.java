/*
 * Parses the top-level ad response into its settings object and a list of NativeAd entries,
 * passing each part to that class's parse method.
 */
package jp.ralravex.smaad.adnetwork.medium.nativead.model.json;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NativeAdResponse {
	/**
	 * config settings
	 */
	private NativeAdSettings settings;

	/**
	 * ads config
	 */
	private List ads;

	public NativeAdResponse() {
		ads = new ArrayList();
	}

	public static NativeAdResponse parse(JSONObject js) {
		NativeAdResponse obj = new NativeAdResponse();

		try {
			// A missing "settings" object makes NativeAdSettings.parse fail and return null, so
			// settings can be null while ads still load.
			obj.settings = NativeAdSettings.parse(js.optJSONObject("settings"));

			JSONArray ja = js.optJSONArray("ads");
			// Without an "ads" array, ja is null and the resulting exception makes the whole
			// method return null. Ads that fail to parse on their own are skipped.
			for (int i = 0; i < ja.length(); i++) {
				NativeAd ad = NativeAd.parse(ja.optJSONObject(i));
				if (ad != null) {
					obj.ads.add(ad);
				}
			}
		} catch (Exception e) {
			obj = null;
		}

		return obj;
	}

	/**
	 * Get settings
	 * 
	 * @return
	 */
	public NativeAdSettings getSettings() {
		return settings;
	}

	/**
	 * Get ads
	 * 
	 * @return
	 */
	public List getAds() {
		return ads;
	}

}
