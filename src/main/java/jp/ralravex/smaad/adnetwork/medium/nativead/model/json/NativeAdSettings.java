/*
 * Holds the settings block of an ad response; parse fills it from string-valued fields.
 */
package jp.ralravex.smaad.adnetwork.medium.nativead.model.json;

import jp.ralravex.smaad.util.SdkLog;

import org.json.JSONObject;

public class NativeAdSettings {

	/**
	 * タイトル
	 */
	private String title;

	/**
	 * ZoneID
	 */
	private String zonesId;

	/**
	 * ads type
	 */
	private String adsType;

	/**
	 * テストモード
	 */
	private boolean test;

	/**
	 * Enable
	 */
	private boolean enabled;

	private String created;

	public NativeAdSettings() {
		test = false;
		enabled = true;
	}

	/**
	 * Parse
	 * 
	 * @param js
	 * @return
	 */
	public static NativeAdSettings parse(JSONObject js) {
		NativeAdSettings object = new NativeAdSettings();

		try {
			object.title = js.optString("title");
			object.zonesId = js.optString("zones_id");
			object.adsType = js.optString("ads_type");
			// A flag is true only for the exact string "1". A value of "0", any other text, or a
			// missing key (optString gives "") yields false. Because parse always assigns both
			// flags, it replaces the constructor defaults, including enabled = true.
			object.test = "1".equals(js.optString("is_test"));
			object.enabled = "1".equals(js.optString("is_enable"));
			object.created = js.optString("created");
		} catch (Exception e) {
			object = null;
			SdkLog.error("failed to parse settings json", e);
		}

		return object;
	}

	/**
	 * Check Enabled
	 * 
	 * @return
	 */
	public boolean isEnabled() {
		return enabled;
	}

}
