/*
 * Static entry point to the offer wall. One OfferListLoader is created when the class loads and
 * serves every loading, lookup and install-URL call, so findOffer only sees what loadOffers has
 * cached for that zone. isInstalled scans the package manager on its own.
 */
package jp.ralravex.smaad.reward.medium.wall.api;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.Iterator;
import java.util.List;

import jp.ralravex.smaad.core.cache.LoadCallback;
import jp.ralravex.smaad.reward.medium.wall.offer.Offer;

public final class OfferFacade {

	private static OfferListLoader loader;
	static {
		loader = new OfferListLoader();
	}

	public static void loadOffers(final Context context, final String zoneId, final LoadCallback callback) {
		// The zone id is passed for both of load's id arguments; OfferListLoader.buildUrl casts
		// its key back to a zone id string.
		loader.load(context, zoneId, zoneId, callback);
	}

	public static Offer findOffer(final String zoneId, final String offerId) {
		return loader.findOffer(zoneId, offerId);
	}

	public static String buildInstalledUrl(final Context context, final String zoneId, final String user, final List offers) {
		return loader.buildInstalledUrl(context, zoneId, user, offers);
	}

	public static boolean isInstalled(final Context context, final String pkg) {
		// Exact, case-sensitive match on package name, unlike buildInstalledUrl, which ignores
		// case. A null pkg throws at pkg.equals.
		List<ApplicationInfo> apps = context.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
		for (Iterator itor = apps.iterator(); itor.hasNext();) {
			ApplicationInfo app = (ApplicationInfo) itor.next();
			if (pkg.equals(app.packageName)) {
				return true;
			}
		}
		return false;
	}
}
