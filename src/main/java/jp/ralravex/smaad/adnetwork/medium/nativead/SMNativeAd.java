package jp.ralravex.smaad.adnetwork.medium.nativead;

import android.content.Context;

import java.util.List;

import jp.ralravex.smaad.adnetwork.medium.nativead.loader.NativeAdHelper;
import jp.ralravex.smaad.adnetwork.medium.nativead.model.SMNativeAdData;
import jp.ralravex.smaad.util.SAINoProguard;

/**
 * メディア広告をそのままの表示形式で表示するための広告を読み込むクラスです。
 */
public class SMNativeAd implements SAINoProguard {
	/** フィルタ無しを表す定数です。 */
	public static final int FILTER_ALL = 0;

	/** コンテンツの存在フラグです。コンテンツの文字列が無い場合、広告を取得しません。 */
	public static final int FILTER_HAVE_CONTENT = 1;
	/** バナー画像の存在フラグです。バナー画像が無い場合、広告を取得しません。 */
	public static final int FILTER_HAVE_BANNER_IMAGE = 2;
	/** 長方形画像の存在フラグです。長方形画像が無い場合、広告を取得しません。 */
	public static final int FILTER_HAVE_RECTANGLE_IMAGE = 4;
	/** フルサイズ縦画像の存在フラグです。縦画像が無い場合、広告を取得しません。 */
	public static final int FILTER_HAVE_FULL_PORTRAIT_IMAGE = 8;
	/** フルサイズ横画像の存在フラグです。横画像が無い場合、広告を取得しません。 */
	public static final int FILTER_HAVE_FULL_LANDSCAPE_IMAGE = 16;

	/** アイコン画像を表す定数です。 */
	public static final int IMAGE_TYPE_ICON = 1;
	/** バナー画像を表す定数です。 */
	public static final int IMAGE_TYPE_BANNER = 2;
	/** 長方形画像を表す定数です。 */
	public static final int IMAGE_TYPE_RECTANGLE = 3;
	/** フルサイズ縦画像を表す定数です。 */
	public static final int IMAGE_TYPE_FULL_PORTRAIT = 4;
	/** フルサイズ横画像を表す定数です。 */
	public static final int IMAGE_TYPE_FULL_LANDSCAPE = 5;

	/**
	 * 広告情報をロードし、配信可能なものが無い場合、nullを返します。
	 * 広告のロードは同期的に行われるため、必ずサブスレッドで行われるようにしてください。
	 * @param context アプリケーションコンテキスト
	 * @param zoneId ゾーンID
	 * @param filteredOption 読み込みする広告情報に対するフィルタオプション
	 * @return SMNativeAdData
	 */
	public static SMNativeAdData getAd(Context context, String zoneId, int filteredOption) {
		// Each call returns the first ad not yet shown and records its id. Once every ad has been
		// shown, the record is cleared and the cycle restarts.
		return NativeAdHelper.getAd(context, zoneId, filteredOption);
	}

	/**
	 * 広告情報のリストをロードします。配信可能なものが無い場合、nullを返します。
	 * @param context アプリケーションコンテキスト
	 * @param zoneId ゾーンID
	 * @param filteredOption 読み込みする広告情報に対するフィルタオプション
	 * @return SMNativeAdDataのリスト
	 */
	public static List getAdList(Context context, String zoneId, int filteredOption) {
		// This may return an empty list rather than null when the flag filter removes every ad.
		// Flags are powers of two and combine with |; for example, 1 | 2 = 3 requires both content
		// and a banner image.
		return NativeAdHelper.getAdList(context, zoneId, filteredOption);
	}

	/**
	 * 広告インプレッションを送信します。
	 * @param context アプリケーションコンテキスト
	 * @param zoneId ゾーンID
	 * @param adId 広告ID
	 */
	public static void impressionAd(Context context, String zoneId, String adId) {
		NativeAdHelper.impressionAd(context, zoneId, adId);
	}
	/**
	 * 広告インプレッションを送信します。
	 * @param context アプリケーションコンテキスト
	 * @param zoneId ゾーンID
	 * @param adData SMNativeAdData
	 */
	public static void impressionAd(Context context, String zoneId, SMNativeAdData adData) {
		// adData must not be null; only its ad id is sent.
		NativeAdHelper.impressionAd(context, zoneId, adData.getAdId());
	}

	/**
	 * 広告クリックを送信します。
	 * 広告クリック時のURL遷移はSDK側で行われるので、この関数を呼んだ後、処理を行わないようにしてください。
	 * @param context アプリケーションコンテキスト
	 * @param clickUrl クリックを送信するURL
	 */
	public static void clickAd(Context context, String clickUrl) {
		NativeAdHelper.clickAd(context, clickUrl);
	}
	/**
	 * 広告クリックを送信します。
	 * 広告クリック時のURL遷移はSDK側で行われるので、この関数を呼んだ後、処理を行わないようにしてください。
	 * @param context アプリケーションコンテキスト
	 * @param adData SMNativeAdData
	 */
	public static void clickAd(Context context, SMNativeAdData adData) {
		// adData must not be null; its click URL is passed on unchanged.
		NativeAdHelper.clickAd(context, adData.getClickUrl());
	}
}
