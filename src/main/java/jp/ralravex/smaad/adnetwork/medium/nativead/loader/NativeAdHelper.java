/*
 * Loads native ads for a zone, filters them, records which ones were already returned, and sends
 * clicks and impressions. getAdList reads the zone's settings through SettingsCache, starts a
 * background settings request, keeps only conversion-tracking ads, drops CPI ads whose package is
 * installed and applies the caller's filter flags. getAd picks the first ad whose id is not in a
 * comma-separated id string kept in shared preferences and appends its id there, so repeated calls
 * rotate through the ads until all were shown and the record restarts. getAd is synchronized so
 * two callers do not update that record at once.
 */
package jp.ralravex.smaad.adnetwork.medium.nativead.loader;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import jp.ralravex.smaad.adnetwork.medium.nativead.SMNativeAd;
import jp.ralravex.smaad.adnetwork.medium.nativead.model.SMNativeAdData;
import jp.ralravex.smaad.adnetwork.medium.nativead.model.json.NativeAdResponse;
import jp.ralravex.smaad.adnetwork.medium.nativead.model.json.NativeAd;
import jp.ralravex.smaad.core.AdRequestSender;
import jp.ralravex.smaad.core.ImpressionTracker;
import jp.ralravex.smaad.core.ProductType;
import jp.ralravex.smaad.util.DeviceIdentifier;
import jp.ralravex.smaad.util.StringUtil;
import jp.ralravex.smaad.util.intent.IntentLauncher;
import jp.ralravex.smaad.util.preference.SharedPrefs;

public class NativeAdHelper {

	/**
	 * 取得してきたデータをインストール済みアプリと照合し、
	 * インストール済みアプリのCPI広告を除いたデータを返す。
	 * @param context アプリケーションコンテキスト
	 * @param adList SMNativeAdDataのリスト
	 * @return インストール済みアプリのCPI広告を除いたSMNativeAdDataのリスト
	 */
	private static List filterInstalled(Context context, List adList) {
		// Ads that are not CPI or have an empty package id pass unchecked; a CPI ad is kept only
		// if no installed package name equals its package id.
		List keptList = new ArrayList();
		PackageManager pkgmng = context.getPackageManager();
		List<ApplicationInfo> packages = pkgmng.getInstalledApplications(PackageManager.GET_META_DATA);
		for (Iterator it = adList.iterator(); it.hasNext();) {
			boolean isFound = false;
			SMNativeAdData ad = (SMNativeAdData) it.next();
			if (!StringUtil.isEmpty(ad.getPackageId()) && ad.isCpi()) {
				for (ApplicationInfo app : packages) {
					if (ad.getPackageId().equals(app.packageName)) {
						isFound = true;
						break;
					}
				}
				if (!isFound) {
					keptList.add(ad);
				}
			} else {
				keptList.add(ad);
			}
		}
		return keptList;
	}

	/**
	 * オプションに従って、条件に一致しない広告情報を取得しません。
	 * @param adList SMNativeAdDataのリスト
	 * @param filteredOption フィルタオプション
	 * @return 配信条件を満たすSMNativeAdDataのリスト
	 */
	@SuppressWarnings({ "unchecked" })
	private static List filterByFlags(List adList, int filteredOption) {
		List<SMNativeAdData> retAdList = new ArrayList();
		// オプションが指定されていない場合は無視
		if (filteredOption == SMNativeAd.FILTER_ALL) {
			// With no flag set, the input list itself is returned, not a copy.
			return adList;
		}
		ArrayList<SMNativeAdData> copyList = new ArrayList(adList);

		for (SMNativeAdData ad : copyList) {
			// Each set bit requires its field: option 3 (content 1 plus banner 2) drops an ad with
			// empty content or without banner image data, while missing rectangle or full-size
			// images are not checked.
			if ((((filteredOption & SMNativeAd.FILTER_HAVE_CONTENT) != 0) && (StringUtil.isEmpty(ad.getContent()))) ||
				(((filteredOption & SMNativeAd.FILTER_HAVE_BANNER_IMAGE) != 0) && (ad.getBannerImageData() == null)) ||
				(((filteredOption & SMNativeAd.FILTER_HAVE_RECTANGLE_IMAGE) != 0) && (ad.getRectangleImageData() == null)) ||
				(((filteredOption & SMNativeAd.FILTER_HAVE_FULL_PORTRAIT_IMAGE) != 0) && (ad.getFullscreenPortraitImageData() == null)) ||
				((filteredOption & SMNativeAd.FILTER_HAVE_FULL_LANDSCAPE_IMAGE) != 0) && (ad.getFullscreenLandscapeImageData() == null)
			) {
				continue;
			}

			retAdList.add(ad);
		}
		return retAdList;
	}

	/**
	 * JSONからnativeadデータを取得する
	 */
	public synchronized static SMNativeAdData getAd(Context context, String zoneId, int filteredOption) {
		SMNativeAdData ret = null;
		List adList = getAdList(context, zoneId, filteredOption);
		// filterByFlags can return an empty list rather than null, so both cases return null here.
		if (adList == null || adList.size() == 0) {
			return null;
		}

		List notShownList = filterAlreadyShown(context, adList);
		// Trace: with record "a,b" and list [a,b], notShownList is empty, so the record is
		// cleared, adList stays [a,b], a is returned and the record becomes "a".
		if (notShownList.size() == 0) {
			// もし全ての広告がすでに表示されたら、表示済みの記録をクリアする
			SharedPrefs.putString(context, "nativead_already_ad_ids", "");
		} else {
			adList = notShownList;
		}
		// The first ad of the remaining list is taken, in the order the response listed the ads.
		ret = (SMNativeAdData) adList.get(0);
		// 表示する広告IDを保存して、次回の出力を避ける
		String already_ad_ids = SharedPrefs.getString(context, "nativead_already_ad_ids", "");
		if (!StringUtil.isEmpty(already_ad_ids)) {
			already_ad_ids += "," + ret.getAdId();
		} else {
			already_ad_ids = ret.getAdId();
		}
		SharedPrefs.putString(context, "nativead_already_ad_ids", already_ad_ids);

		return ret;
	}

	/**
	 * クリックログを発行する
	 * @param context コンテキスト
	 * @param clickUrl クリックURL
	 */
	public static void clickAd(Context context, String clickUrl) {
		// The device identifier is added to the click URL as the di parameter, and the built URL
		// is then opened through IntentLauncher.
		String redirectUrl = AdRequestSender.buildUri(context, ProductType.Media, true, clickUrl,
				new String[][] { { "di", DeviceIdentifier.get(context, true) } }).toString();
		IntentLauncher.openUrl(context, redirectUrl);
	}

	/**
	 * インプレッションログを送信する
	 * @param context コンテキスト
	 * @param zoneId ZONEID
	 * @param adId AD_ID
	 */
	public static void impressionAd(Context context, String zoneId, String adId) {
		ImpressionTracker.sendImpression(context, zoneId, adId);
	}

	public static List getAdList(Context context, String zoneId, int filteredOption) {
		// The click's device id is the advertising id, read here off the main thread.
		AdRequestSender.keepAdvertisingId(context);
		SettingsCache settingsCache = new SettingsCache(context, zoneId);
		NativeAdResponse response = settingsCache.getSettings();
		List adList = null;
		// A null response, as when offline or before any fetch has been stored, or disabled
		// settings, makes this return null.
		if (response != null && response.getSettings().isEnabled()) {
			// Each successful load also requests the zone's settings again on a low-priority
			// thread.
			prefetchSettings(context, zoneId);
			adList = new ArrayList();
			for (NativeAd item : (List<NativeAd>) response.getAds()) {
				if (item.isConversionTracking()) {
					adList.add(SMNativeAdData.instance(item));
				}
			}
			adList = filterInstalled(context, adList);
			// An empty list after the install filter becomes null, but an empty list after the
			// flag filter is returned as it is.
			if (adList.size() == 0) {
				adList = null;
			} else {
				// オプションに従って、条件に一致しない広告情報を取得しない
				adList = filterByFlags(adList, filteredOption);
			}
		}
		return adList;
	}

	/** <p>すでに配信した広告を省きます
	 * @param context コンテキスト
	 * @param adList adList
	 * @return return filtered ad list
	 */
	private static List filterAlreadyShown(Context context, List adList) {
		String already_ad_ids = SharedPrefs.getString(context, "nativead_already_ad_ids", "");
		if (!StringUtil.isEmpty(already_ad_ids)) {
			// Pattern.quote keeps the comma literal for split; an empty record skips filtering and
			// returns the same list.
			String[] ids = already_ad_ids.split(Pattern.quote(","));
			List newList = new ArrayList();
			for (SMNativeAdData ad : (List<SMNativeAdData>) adList) {
				boolean isFound = false;
				for (String str : ids) {
					if (str.equals(ad.getAdId())) {
						isFound = true;
						break;
					}
				}
				if (!isFound) {
					newList.add(ad);
				}
			}
			adList = newList;
		}
		return adList;
	}

	/**
	 * バックグラウンドで、ZONEIDに対するリクエストを送信する
	 * @param zoneId ZONEID
	 */
	private static void prefetchSettings(Context context, String zoneId) {
		SettingsPrefetchTask task = new SettingsPrefetchTask(zoneId, context);
		Thread thread = new Thread(task);
		// MIN_PRIORITY keeps the prefetch from competing with the caller's thread.
		thread.setPriority(Thread.MIN_PRIORITY);
		thread.start();
	}
}
