package jp.ralravex.smaad.adnetwork.medium.nativead.model;

import java.util.List;

import jp.ralravex.smaad.adnetwork.medium.nativead.SMNativeAd;
import jp.ralravex.smaad.adnetwork.medium.nativead.model.json.NativeAd;
import jp.ralravex.smaad.adnetwork.medium.nativead.model.json.NativeAdImage;
import jp.ralravex.smaad.util.SAINoProguard;

/**
 * インフィード広告の広告情報データ
 * 
 */
public class SMNativeAdData implements SAINoProguard {

	/**
	 * 広告ID
	 */
	private String adId = "";

	/**
	 * リンクURL
	 */
	private String clickUrl = "";

	/**
	 * 広告詳細タイトル
	 */
	private String title = "";

	/**
	 * タイトル
	 */
	private String shortTitle = "";

	/**
	 * 広告詳細説明文
	 */
	private String content = "";

	/**
	 * 広告画像情報
	 */
	private SMNativeAdImageData[] imageList;

	/**
	 * 実行イベントURL
	 */
	private String scheme = "";

	/**
	 * Package ID
	 */
	private String packageId = "";

	/**
	 * OS TYPE
	 */
	private String osType = "";

	/**
	 * CPA Type
	 */
	private boolean cpi;

	/**
	 * 広告費用
	 */
	private int price;

	/**
	 * Instances come only from instance(NativeAd), so every field is filled from one parsed ad.
	 */
	private SMNativeAdData() {
		// Nothing
	}

	/**
	 * インフィードの広告のイメージデータを取得する
	 * 
	 * @param type
	 *            画像種別 (1:アイコン, 2:バナー, 3:スクエア, 4:フルスクリーン縦, 5:フルスクリーン横)
	 * @return 該当する画像が無いときは {@code null}
	 */
	private SMNativeAdImageData getImageData(int type) {
		SMNativeAdImageData adImageData = null;

		// imageList stays null when the ad had no images, so a null check is needed before
		// iterating.
		if (null != imageList) {
			// The first image whose type matches wins; later images of the same type are never
			// returned by the typed getters.
			for (SMNativeAdImageData data : imageList) {
				if (type == data.getImageType()) {
					adImageData = data;
					break;
				}
			}
		}
		return adImageData;
	}

	/**
	 * インスタンス生成用メソッド
	 * 
	 * @param data
	 * @return
	 */
	public static SMNativeAdData instance(NativeAd data) {
		SMNativeAdData adData = new SMNativeAdData();

		// Values are copied as the parser produced them; a key missing from the JSON arrives here
		// as whatever optString returned, not as the "" field default.
		adData.adId = data.getAdId();
		adData.clickUrl = data.getLink();
		adData.content = data.getContent();
		adData.cpi = data.isCpi();
		adData.osType = data.getOsType();
		adData.packageId = data.getPackageId();
		// The cast truncates toward zero, so 12.9 becomes 12. A missing price comes from optDouble
		// as NaN, and (int) NaN is 0.
		adData.price = (int) data.getPrice();
		adData.scheme = data.getUrlScheme();
		adData.shortTitle = data.getShortName();
		adData.title = data.getViewName();

		// With zero images the array is left null rather than empty, so getImageList() callers
		// must handle null.
		if (data.getImages().size() > 0) {
			adData.imageList = new SMNativeAdImageData[data.getImages().size()];
			int i = 0;
			// The list is raw, so this cast assumes every element is a NativeAdImage;
			// NativeAd.parse adds only those.
			for (NativeAdImage img : (List<NativeAdImage>) data.getImages()) {
				adData.imageList[i] = SMNativeAdImageData.instance(img);
				i++;
			}
		}

		return adData;
	}

	/**
	 * 広告ID
	 * 
	 * @return 広告ID
	 */
	public String getAdId() {
		return adId;
	}

	/**
	 * バナーサイズのイメージ情報
	 * 
	 * @return
	 * @see {@link SMNativeAdImageData}
	 */
	public SMNativeAdImageData getBannerImageData() {
		// Each typed getter passes the code SMNativeAdImageData.instance assigns: 1 icon, 2
		// banner, 3 rectangle, 4 full portrait, 5 full landscape.
		return getImageData(SMNativeAd.IMAGE_TYPE_BANNER);
	}

	/**
	 * クリック時に遷移するURL
	 * 
	 * @return
	 */
	public String getClickUrl() {
		return clickUrl;
	}

	/**
	 * 説明文
	 * 
	 * @return
	 */
	public String getContent() {
		return content;
	}

	/**
	 * フルスクリーン横向きの画像
	 * 
	 * @return
	 * @see {@link SMNativeAdImageData}
	 */
	public SMNativeAdImageData getFullscreenLandscapeImageData() {
		return getImageData(SMNativeAd.IMAGE_TYPE_FULL_LANDSCAPE);
	}

	/**
	 * フルスクリーン縦向きの画像
	 * 
	 * @return
	 * @see {@link SMNativeAdImageData}
	 */
	public SMNativeAdImageData getFullscreenPortraitImageData() {
		return getImageData(SMNativeAd.IMAGE_TYPE_FULL_PORTRAIT);
	}

	/**
	 * アイコンサイズのイメージ情報
	 * 
	 * @return
	 * @see {@link SMNativeAdImageData}
	 */
	public SMNativeAdImageData getIconImageData() {
		return getImageData(SMNativeAd.IMAGE_TYPE_ICON);
	}

	/**
	 * すべてのイメージ情報
	 * 
	 * @return
	 */
	public SMNativeAdImageData[] getImageList() {
		// Images of unknown type (code 0) are reachable only through this array, since no getter
		// asks for 0.
		return imageList;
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
	 * CPAで使用パッケージID
	 * 
	 * @return パッケージID
	 */
	public String getPackageId() {
		return packageId;
	}

	/**
	 * 費用
	 * 
	 * @return
	 */
	public int getPrice() {
		return price;
	}

	/**
	 * スクエアサイズのイメージ情報
	 * 
	 * @return
	 * @see {@link SMNativeAdImageData}
	 */
	public SMNativeAdImageData getRectangleImageData() {
		return getImageData(SMNativeAd.IMAGE_TYPE_RECTANGLE);
	}

	/**
	 * CPAで使用スキーム
	 * 
	 * @return スキーム
	 */
	public String getScheme() {
		return scheme;
	}

	/**
	 * Get shortTitle
	 * 
	 * @return
	 */
	public String getShortTitle() {
		return shortTitle;
	}

	/**
	 * 広告タイトル
	 * 
	 * @return
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * CPAフラグ
	 * 
	 * @return {@code true}:CPA遷移
	 */
	public boolean isCpi() {
		return cpi;
	}

}
