/*
 * Converts one parsed NativeAdImage into an image record holding its URL, width, height and an int
 * type code. instance copies the plain values and maps the JSON img_type string onto the matching
 * SMNativeAd int constant by comparing it with the five string constants. SMNativeAdData then
 * finds images by that int code. Instances come only from instance, and there are no setters.
 */
package jp.ralravex.smaad.adnetwork.medium.nativead.model;

import jp.ralravex.smaad.adnetwork.medium.nativead.SMNativeAd;
import jp.ralravex.smaad.adnetwork.medium.nativead.model.json.NativeAdImage;
import jp.ralravex.smaad.util.SAINoProguard;

/**
 * インフィードAPI広告データの画像情報
 * <dl>
 * <dt>一つの広告に対して複数の画像パターンを有する可能性があるが、それを取得するためのクラス</dt>
 * <dd>
 * 主な使い方
 * <ol>
 * <li>小サイズ画像: {@link #IMAGE_TYPE_ICON}</li>
 * <li>スクエア画像: {@link #IMAGE_TYPE_RECTANGLE}</li>
 * <li>フルスクリーン縦向き画像: {@link #IMAGE_TYPE_FULL_PORTRAIT}</li>
 * <li>フルスクリーン横向き画像: {@link #IMAGE_TYPE_FULL_LANDSCAPE}</li>
 * </ol>
 * 画像ファイル名から、縦なのか横なのか判断する必要は無い<br>
 * すべて(種類が)揃う場合もあれば、揃わない場合もある<br>
 * </dd>
 * </dl>
 * 
 */
public class SMNativeAdImageData implements SAINoProguard {

	/**
	 * 小サイズ画像
	 */
	public static final String IMAGE_TYPE_ICON = "icon";

	/**
	 * バナーサイズ画像
	 */
	public static final String IMAGE_TYPE_BANNER = "banner";

	/**
	 * スクエア画像
	 */
	public static final String IMAGE_TYPE_RECTANGLE = "rectangle";

	/**
	 * フルスクリーン縦向き画像
	 */
	public static final String IMAGE_TYPE_FULL_PORTRAIT = "full_portrait";

	/**
	 * フルスクリーン横向き画像
	 */
	public static final String IMAGE_TYPE_FULL_LANDSCAPE = "full_landscape";

	/**
	 * インフィードの画像種別
	 */
	private int imageType;

	/**
	 * 画像URL
	 */
	private String imageUrl = "";

	/**
	 * イメージの横幅
	 */
	private int adSizeX;

	/**
	 * イメージの高さ
	 */
	private int adSizeY;

	private SMNativeAdImageData() {
		// Nothing
	}

	/**
	 * インスタンス取得用メソッド
	 * 
	 * @param obj
	 * @return
	 */
	public static SMNativeAdImageData instance(NativeAdImage obj) {
		SMNativeAdImageData data = new SMNativeAdImageData();

		data.imageUrl = obj.getUrl();
		data.adSizeX = obj.getSizeX();
		data.adSizeY = obj.getSizeY();

		// The constant is the receiver of equals, so a null img_type fails every branch instead of
		// throwing. For example, "banner" is stored as SMNativeAd.IMAGE_TYPE_BANNER.
		if (IMAGE_TYPE_ICON.equals(obj.getImageType())) {
			data.imageType = SMNativeAd.IMAGE_TYPE_ICON;
		} else if (IMAGE_TYPE_BANNER.equals(obj.getImageType())) {
			data.imageType = SMNativeAd.IMAGE_TYPE_BANNER;
		} else if (IMAGE_TYPE_RECTANGLE.equals(obj.getImageType())) {
			data.imageType = SMNativeAd.IMAGE_TYPE_RECTANGLE;
		} else if (IMAGE_TYPE_FULL_PORTRAIT.equals(obj.getImageType())) {
			data.imageType = SMNativeAd.IMAGE_TYPE_FULL_PORTRAIT;
		} else if (IMAGE_TYPE_FULL_LANDSCAPE.equals(obj.getImageType())) {
			data.imageType = SMNativeAd.IMAGE_TYPE_FULL_LANDSCAPE;
		} else {
			// Any unrecognised or missing type string is stored as 0. Such an image stays in the
			// list but is matched only by a lookup for type 0.
			data.imageType = 0;
		}
		return data;
	}

	/**
	 * 画像横サイズ
	 * 
	 * @return
	 */
	public int getAdSizeX() {
		// This is 0 when size_x was absent or not numeric, because optInt falls back to 0; the
		// same holds for size_y.
		return adSizeX;
	}

	/**
	 * 画像縦サイズ
	 * 
	 * @return
	 */
	public int getAdSizeY() {
		return adSizeY;
	}

	/**
	 * 取得している画像の種別
	 * 
	 * @return
	 */
	public int getImageType() {
		return imageType;
	}

	/**
	 * 画像URL
	 * 
	 * @return
	 */
	public String getImageUrl() {
		return imageUrl;
	}

}
