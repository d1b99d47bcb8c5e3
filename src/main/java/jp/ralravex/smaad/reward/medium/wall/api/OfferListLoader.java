/*
 * Loads and caches the offer list for a zone through AdCache. buildUrl turns the cache key into
 * the zone's offers URL, and parseAds turns a 200 response with a JSON array body into Offer
 * objects. findOffer reads only from that cache and never fetches. buildInstalledUrl compares the
 * offers with the device's installed apps and builds the wall URL.
 */
package jp.ralravex.smaad.reward.medium.wall.api;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.ralravex.smaad.core.AdRequestSender;
import jp.ralravex.smaad.core.ProductType;
import jp.ralravex.smaad.core.cache.AdCache;
import jp.ralravex.smaad.reward.medium.wall.offer.Offer;
import jp.ralravex.smaad.util.SdkLog;
import jp.ralravex.smaad.util.StringUtil;
import jp.ralravex.smaad.util.text.TextResource;

import org.json.JSONArray;

public final class OfferListLoader extends AdCache {

	@Override
	protected long getCacheDuration() {
		// Cached lists count as fresh for 10000 ms, which is 10 seconds.
		return 10000L;
	}

	/** {@inheritDoc} */
	@Override
	protected Uri buildUrl(final Context context, final Object key) {
		// The key is the zone id string that OfferFacade.loadOffers passes in.
		return this.buildZoneUri(context, (String) key);
	}

	protected Uri buildZoneUri(final Context context, final String zoneId) {
		return AdRequestSender.buildUri(context, ProductType.Media, AdRequestSender.getRewardOffersPath(), new String[] { "zoneid", zoneId },
				new String[] { "type", "android" });

	}

	/**
	 * The h parameter lists the ids of offers not flagged "1" whose packageId matches an
	 * installed package name, ignoring case. For example, matches on ids 12 and 40 give h=12-40.
	 * With no match, h is empty.
	 */
	public String buildInstalledUrl(
			final Context context, final String zoneId, final String user, final List offers) {
		StringBuilder installedList = new StringBuilder();
		List<ApplicationInfo> apps = context.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
		for (Iterator itor = offers.iterator(); itor.hasNext();) {
			Offer offer = (Offer) itor.next();
			// Offers already flagged "1" by the server are not sent again.
			if (!"1".equals(offer.installedFlag)) {
				for (Iterator appIterator = apps.iterator(); appIterator.hasNext();) {
					ApplicationInfo app = (ApplicationInfo) appIterator.next();
					// An offer with an empty id is never listed, even when its package is
					// installed.
					if (!StringUtil.isEmpty(offer.offerId) && app.packageName.equalsIgnoreCase(offer.packageId)) {
						if (installedList.length() > 0) {
							installedList.append("-");
						}
						installedList.append(offer.offerId);
						// Stops after the first matching app, so each offer id is appended at most
						// once.
						break;
					}
				}
			}
		}
		// The path is the wall path, then the zone, then the user, each followed by "/". For
		// example, zone z1 and user u7 give …z1/u7/.
		return AdRequestSender.buildUri(context, ProductType.Media, true, AdRequestSender.getWallPath() + zoneId + "/" + user + "/", new String[] {
			"type", "android"
		}, new String[] { "h", installedList.toString() }).toString();
	}

	@Override
	protected List parseAds(final String key, final TextResource tr) {
		// Any status other than 200 yields null rather than an empty list.
		if (tr.responseCode != HttpURLConnection.HTTP_OK) {
			return null;
		}
		try {
			List<Offer> ads = new ArrayList<Offer>();
			String body = tr.readText("UTF-8");
			JSONArray rootArray = new JSONArray(body);
			for (int i = 0; i < rootArray.length(); i++) {
				// Entries that fromJson cannot read come back as null and are skipped. The rest of
				// the list is kept.
				Offer ad = Offer.fromJson(rootArray.getJSONObject(i));
				if (ad != null) {
					ads.add(ad);
				}
			}
			return ads;
		}
		catch (Exception e) {
			SdkLog.error(e);
			return null;
		}
	}

	public Offer findOffer(final String zoneId, final String offerId) {
		// Returns null when the zone has no cached list or no offer has that id. A null offerId
		// throws at equals.
		List ads = getCachedAds(zoneId);
		if (ads != null) {
			for (Iterator itor = ads.iterator(); itor.hasNext();) {
				Offer offer = (Offer) itor.next();
				if (offerId.equals(offer.offerId)) {
					return offer;
				}
			}
		}
		return null;
	}
}
