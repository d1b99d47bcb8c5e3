package jp.ralravex.smaad.adnetwork.medium.nativead.model.json;

import jp.ralravex.smaad.util.SdkLog;

import org.json.JSONObject;

public class NativeAdImage {
	/**
	 * 画像URL
	 */
	private String url;

	/**
	 * 画像横幅
	 */
	private int sizeX;

	/**
	 * 画像高さ
	 */
	private int sizeY;

	/** image type **/
	private String imageType;

	public NativeAdImage() {
	}

	/**
	 * Parse
	 * 
	 * @param js
	 * @return
	 */
	public static NativeAdImage parse(JSONObject js) {
		NativeAdImage object = new NativeAdImage();

		try {
			// optString and optInt supply defaults for missing keys; a missing size becomes 0.
			object.url = js.optString("url");
			object.sizeX = js.optInt("size_x");
			object.sizeY = js.optInt("size_y");
			object.imageType = js.optString("img_type");

		} catch (Exception e) {
			// A failure yields null, which NativeAd.parse skips instead of adding.
			object = null;
			SdkLog.error("failed to parse ad image json", e);
		}

		return object;
	}

	/**
	 * Get url
	 * 
	 * @return
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * Get sizeX
	 * 
	 * @return
	 */
	public int getSizeX() {
		return sizeX;
	}

	/**
	 * Get sizeY
	 * 
	 * @return
	 */
	public int getSizeY() {
		return sizeY;
	}

	/**
	 * Get Image Type
	 * 
	 * @return the imageType
	 */
	public String getImageType() {
		return imageType;
	}

}
