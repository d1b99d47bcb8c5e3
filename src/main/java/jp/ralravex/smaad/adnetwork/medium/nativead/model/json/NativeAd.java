package jp.ralravex.smaad.adnetwork.medium.nativead.model.json;

import java.util.ArrayList;
import java.util.List;

import jp.ralravex.smaad.util.SdkLog;

import org.json.JSONArray;
import org.json.JSONObject;

public class NativeAd {
	/**
	 * 広告ID
	 */
	private String adId;

	/**
	 * リンクURL
	 */
	private String link;

	/**
	 * 広告詳細タイトル
	 */
	private String viewName;

	/**
	 * タイトル
	 */
	private String shortName;

	/**
	 * 広告詳細説明文
	 */
	private String content;

	/**
	 * Scheme
	 */
	private String urlScheme;

	/**
	 * Package Id
	 */
	private String packageId;

	/**
	 * 費用
	 */
	private double price;

	/**
	 * 広告画像情報
	 */
	private List images;

	/**
	 * OS Type
	 */
	private String osType;

	/**
	 * CPA Type
	 */
	private boolean cpi;

	/**
	 * CVをサーバに送るか
	 */
	private boolean conversionTracking;

	/**
	 * These defaults only survive direct construction; parse overwrites cpi and conversionTracking
	 * from the JSON.
	 */
	public NativeAd() {
		images = new ArrayList();
		cpi = true;
		conversionTracking = true;
	}

	/**
	 * パース処理
	 * 
	 * @param js
	 * @return
	 */
	public static NativeAd parse(JSONObject js) {
		NativeAd object = new NativeAd();

		try {
			object.adId = js.optString("ads_id");
			object.link = js.optString("link");
			object.viewName = js.optString("view_name");
			object.shortName = js.optString("short_name");
			object.content = js.optString("content");
			object.urlScheme = js.optString("urlscheme");
			object.packageId = js.optString("packageid");
			// optDouble yields NaN when "price" is missing or not numeric.
			object.price = js.optDouble("price");

			// If "images" is absent, optJSONArray returns null and the loop below throws. The
			// catch then discards the whole ad, not just its images.
			JSONArray images = js.optJSONArray("images");

			for (int i = 0; i < images.length(); i++) {
				NativeAdImage image = NativeAdImage.parse(images.getJSONObject(i));
				// Null images are skipped, so the list can be shorter than the JSON array.
				if (image != null) {
					object.images.add(image);
				}
			}

			object.osType = js.optString("os_type");
			// Only the exact string "1" counts as true; a missing key gives false even though the
			// constructor default is true.
			object.cpi = "1".equals(js.optString("is_cpi"));
			object.conversionTracking = "1".equals(js.optString("adv_cv"));

		} catch (Exception e) {
			// Any exception makes the whole ad null; NativeAdResponse.parse drops null ads.
			object = null;
			SdkLog.error("failed to parse ad json", e);
		}

		return object;
	}

	/**
	 * Get adId
	 * 
	 * @return the adId
	 */
	public String getAdId() {
		return adId;
	}

	/**
	 * Get link
	 * 
	 * @return the link
	 */
	public String getLink() {
		return link;
	}

	/**
	 * Get viewName
	 * 
	 * @return the viewName
	 */
	public String getViewName() {
		return viewName;
	}

	/**
	 * Get shortName
	 * 
	 * @return the shortName
	 */
	public String getShortName() {
		return shortName;
	}

	/**
	 * Get content
	 * 
	 * @return the content
	 */
	public String getContent() {
		return content;
	}

	/**
	 * Get UrlScheme
	 * 
	 * @return the urlScheme
	 */
	public String getUrlScheme() {
		return urlScheme;
	}

	/**
	 * Get Package Id
	 * 
	 * @return
	 */
	public String getPackageId() {
		return packageId;
	}

	/**
	 * Get Price
	 * 
	 * @return
	 */
	public double getPrice() {
		return price;
	}

	/**
	 * Get images
	 * 
	 * @return
	 */
	public List getImages() {
		return images;
	}

	/**
	 * Get OS Type
	 * 
	 * @return
	 */
	public String getOsType() {
		return osType;
	}

	/**
	 * Get Cpi
	 * 
	 * @return
	 */
	public boolean isCpi() {
		return cpi;
	}

	/**
	 * Get ConversionTracking
	 * 
	 * @return
	 */
	public boolean isConversionTracking() {
		return conversionTracking;
	}

}
