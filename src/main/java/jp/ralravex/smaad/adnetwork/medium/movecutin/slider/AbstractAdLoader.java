/*
 * Prepares the ad list in the shared AdResponse before display and remembers across sessions which
 * ads were already shown. loadAds runs the steps in order. It removes CPI ads whose package is
 * installed, then removes ads missing the images their ad type needs. It then either reports no
 * ad, or moves unseen ads to the front, starts the background thread and reports loaded.
 * Subclasses call addAdId as ads appear, and release saves the collected IDs to shared preferences
 * as a comma-separated string under the same key restoreShownIds reads.
 */
package jp.ralravex.smaad.adnetwork.medium.movecutin.slider;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import jp.ralravex.smaad.adnetwork.medium.movecutin.model.AdInfo;
import jp.ralravex.smaad.adnetwork.medium.movecutin.model.AdResponse;
import jp.ralravex.smaad.util.StringUtil;
import jp.ralravex.smaad.util.preference.SharedPrefs;

public abstract class AbstractAdLoader
extends AbstractAdView {
    /**
     * Stays null until restoreShownIds runs, which happens only when ads survive filtering.
     * persistShownIds checks for null for that reason, and addAdId needs this list set.
     */
    private List shownAdIds = null;

    public AbstractAdLoader(Context context, String zoneId, AdResponse adResponse, AdListener adListener) {
        super(context, zoneId, adResponse, adListener);
    }

    // Drops ads whose target app is already installed on the device.
    private void filterInstalledApps() {
        // Matches are collected first and removed after the loop, because removing from the list
        // while iterating over it would throw ConcurrentModificationException.
        List arrayList = new ArrayList();
        List<ApplicationInfo> list = this.getContext().getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
        for (AdInfo adInfo : (List<AdInfo>) this.adStore.getAds()) {
            // Only CPI ads with a package ID are checked. Each is compared with every installed
            // package name, stopping at the first match.
            if (!StringUtil.isEmpty(adInfo.getPackageId()) && adInfo.isCpi()) {
                for (ApplicationInfo applicationInfo : list) {
                    if (adInfo.getPackageId().equals(applicationInfo.packageName)) {
                        arrayList.add(adInfo);
                        break;
                    }
                }
            }
        }
        for (AdInfo adInfo : (List<AdInfo>) arrayList) {
            this.adStore.getAds().remove(adInfo);
        }
    }

    // Drops ads that lack the images needed for the configured ad type.
    private void filterIncompleteAds() {
        List arrayList = new ArrayList();
        for (AdInfo adInfo : (List<AdInfo>) this.adStore.getAds()) {
            // Type "1" needs only the rectangle image and type "0" needs both full-screen images.
            // Any other type keeps every ad.
            if ("1".equals(this.adStore.getSettings().getAdType())) {
                if (adInfo.getRectangleImage() == null) {
                    arrayList.add(adInfo);
                }
                continue;
            }
            if ("0".equals(this.adStore.getSettings().getAdType()) && (adInfo.getFullLandscapeImage() == null || adInfo.getFullPortraitImage() == null)) {
                arrayList.add(adInfo);
            }
        }
        for (AdInfo adInfo : (List<AdInfo>) arrayList) {
            this.adStore.getAds().remove(adInfo);
        }
    }

    // Moves already shown ads to the end; starts over once every ad was shown.
    private void restoreShownIds() {
        this.shownAdIds = new ArrayList();
        String storedIds = SharedPrefs.getString(this.getContext(), "movecutin_already_ad_ids", "");
        if (!StringUtil.isEmpty(storedIds)) {
            // Pattern.quote makes the comma a literal, so stored "a,b" yields the IDs a and b.
            for (String adId : storedIds.split(Pattern.quote(","))) {
                this.shownAdIds.add(adId);
            }
            List shownAds = new ArrayList();
            List unshownAds = new ArrayList();
            for (AdInfo adInfo : (List<AdInfo>) this.adStore.getAds()) {
                if (this.shownAdIds.contains(adInfo.getAdsId())) {
                    shownAds.add(adInfo);
                    continue;
                }
                unshownAds.add(adInfo);
            }
            // Example: stored "a,b" with ads a, b, c gives the order c, a, b. With only ads a and
            // b nothing is unseen, so the ID list is cleared while the order stays a, b.
            if (unshownAds.size() == 0) {
                this.shownAdIds.clear();
            }
            // The list is rebuilt in place, with unseen ads keeping their relative order ahead of
            // seen ones.
            this.adStore.getAds().clear();
            this.adStore.getAds().addAll(unshownAds);
            this.adStore.getAds().addAll(shownAds);
        }
    }

    private void persistShownIds() {
        if (this.shownAdIds != null) {
            StringBuilder stringBuilder = new StringBuilder();
            // Joins the IDs with commas, so a and b become "a,b", matching the split in
            // restoreShownIds.
            for (int i = 0; i < this.shownAdIds.size(); ++i) {
                if (i > 0) {
                    stringBuilder.append(",");
                }
                stringBuilder.append((String) this.shownAdIds.get(i));
            }
            SharedPrefs.putString(this.getContext(), "movecutin_already_ad_ids", stringBuilder.toString());
        }
    }

    @Override
    protected void loadAds() {
        this.filterInstalledApps();
        this.filterIncompleteAds();
        // With nothing left the loaded path is skipped, so shownAdIds stays null and nothing is
        // persisted on release.
        if (this.adStore.getAds().size() == 0) {
            this.notifyNoAd();
        } else {
            this.restoreShownIds();
            this.startBackgroundTask();
            this.notifyLoaded();
        }
    }

    protected void addAdId(String adId) {
        // Duplicates are ignored so each ID is stored once.
        if (!this.shownAdIds.contains(adId)) {
            this.shownAdIds.add(adId);
        }
    }

    @Override
    protected void onRelease() {
        // Saves the IDs gathered by addAdId; release guarantees this runs at most once.
        this.persistShownIds();
    }
}
