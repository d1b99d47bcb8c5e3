/*
 * Updates the popup's three pages as ad images load or fail, keeping currentAdId, prevAdId and
 * nextAdId in step with adPager. A load for the current ad shows its image, drops the progress bar
 * and reports the ad, while a load for a side ad only fills that page. Every load ends with
 * updateButtons. A failure removes the ad from adPager and, while ads remain, points the affected
 * id at the ad now at that position and starts loadCutinImage for it. With no ads left, notifyNoAd
 * is called.
 */
package jp.ralravex.smaad.adnetwork.medium.movecutin.slider;

import android.content.Context;

import jp.ralravex.smaad.adnetwork.medium.movecutin.controller.CutinHelper;
import jp.ralravex.smaad.adnetwork.medium.movecutin.controller.CutinListener;
import jp.ralravex.smaad.adnetwork.medium.movecutin.model3.MoveCutinAd;
import jp.ralravex.smaad.adnetwork.medium.movecutin.model.AdInfo;
import jp.ralravex.smaad.core.ImpressionTracker;

/**
 * Handles load results for the three slider pages. Loads and failures are both matched by
 * getAdsId() against currentAdId, prevAdId and nextAdId.
 */
class PopupLoadListener implements CutinListener {
   final MoveCutinPopupView owner;
   final Context context;
   final String zoneId;

   PopupLoadListener(MoveCutinPopupView owner, Context context, String zoneId) {
      this.owner = owner;
      this.context = context;
      this.zoneId = zoneId;
   }

   @Override
   public void onCutinLoaded(MoveCutinAd ad) {
      // currentAdId is checked first, so when it matches, the side pages are not filled even if
      // prevAdId or nextAdId hold the same id.
      if(this.owner.currentAdId.equals(ad.getAdsId())) {
         this.owner.pageCenter.image.setImageBitmap(ad.loadRectangleImage(this.owner.getContext()));
         // The field is nulled after removal so a later load for the current id does not try to
         // remove it again.
         if(this.owner.progressBar != null) {
            this.owner.removeView(this.owner.progressBar);
            this.owner.progressBar = null;
         }

         this.owner.addAdId(this.owner.currentAdId);
         // On display the current ad goes to CutinHelper.reportClick and its id to
         // ImpressionTracker.sendImpression, both with zoneId.
         CutinHelper.reportClick(this.context, this.zoneId, this.owner.adPager.getAd(this.owner.currentIndex));
         ImpressionTracker.sendImpression(this.owner.getContext(), this.zoneId, this.owner.currentAdId);
      } else {
         // The two side checks are separate ifs, not else-if, so one load fills both side pages
         // when prevAdId equals nextAdId.
         if(this.owner.prevAdId.equals(ad.getAdsId())) {
            this.owner.pageLeft.image.setImageBitmap(ad.loadRectangleImage(this.owner.getContext()));
         }

         if(this.owner.nextAdId.equals(ad.getAdsId())) {
            this.owner.pageRight.image.setImageBitmap(ad.loadRectangleImage(this.owner.getContext()));
         }
      }

      // Runs after every load, whether or not the id matched a page.
      this.owner.updateButtons();
   }

   @Override
   public void onCutinFailed(AdInfo ad) {
      if(this.owner.currentAdId.equals(ad.getAdsId())) {
         // The id is recorded on failure as well as on a successful load.
         this.owner.addAdId(this.owner.currentAdId);
         // currentIndex is not changed; whichever ad adPager now holds at that index becomes
         // current.
         this.owner.adPager.removeAd(this.owner.adPager.getAd(this.owner.currentIndex));
         // A count of zero leaves nothing to show.
         if(this.owner.adPager.getAdCount() <= 0) {
            this.owner.notifyNoAd();
         } else {
            AdInfo info = this.owner.adPager.getAd(this.owner.currentIndex);
            this.owner.currentAdId = info.getAdsId();
            this.owner.adPager.loadCutinImage(info);
            // The right image is cleared because nextAdId is about to change.
            this.owner.recycleImage(this.owner.pageRight.image);
            this.owner.updateButtons();
            // Without multiple pages, nextAdId is left as it was and no right page is loaded.
            if(this.owner.hasMultiplePages()) {
               AdInfo nextInfo = this.owner.adPager.getAd(this.owner.wrapIndex(this.owner.currentIndex + 1));
               this.owner.nextAdId = nextInfo.getAdsId();
               this.owner.adPager.loadCutinImage(nextInfo);
            }
         }
      } else if(this.owner.prevAdId.equals(ad.getAdsId())) {
         // The failed ad is taken from wrapIndex(currentIndex - 1), which is read before prevAdId
         // changes.
         this.owner.adPager.removeAd(this.owner.adPager.getAd(this.owner.wrapIndex(this.owner.currentIndex - 1)));
         this.owner.recycleImage(this.owner.pageLeft.image);
         // Taken before prevAdId changes. When both sides show the same entry, the right page must
         // follow the left.
         boolean prevEqNext = this.owner.prevAdId.equals(this.owner.nextAdId);
         if(prevEqNext) {
            this.owner.recycleImage(this.owner.pageRight.image);
         }

         if(this.owner.canGoPrevious()) {
            AdInfo newPrev = this.owner.adPager.getAd(this.owner.wrapIndex(this.owner.currentIndex - 1));
            this.owner.prevAdId = newPrev.getAdsId();
            if(prevEqNext) {
               // Keeping both ids equal lets the single load below fill both side pages through
               // the two separate checks in onCutinLoaded.
               this.owner.nextAdId = this.owner.prevAdId;
            }

            this.owner.adPager.loadCutinImage(newPrev);
         } else {
            // No replacement load is started in this branch, so updateButtons is called directly
            // instead of after a later onCutinLoaded.
            this.owner.prevAdId = "";
            if(prevEqNext) {
               this.owner.nextAdId = "";
            }

            this.owner.updateButtons();
         }
      } else if(this.owner.nextAdId.equals(ad.getAdsId())) {
         // The failed next ad sits at wrapIndex(currentIndex + 1); its page is refilled only if
         // hasMultiplePages.
         this.owner.adPager.removeAd(this.owner.adPager.getAd(this.owner.wrapIndex(this.owner.currentIndex + 1)));
         this.owner.recycleImage(this.owner.pageRight.image);
         if(this.owner.hasMultiplePages()) {
            AdInfo newNext = this.owner.adPager.getAd(this.owner.wrapIndex(this.owner.currentIndex + 1));
            this.owner.nextAdId = newNext.getAdsId();
            this.owner.adPager.loadCutinImage(newNext);
         } else {
            this.owner.nextAdId = "";
            this.owner.updateButtons();
         }
      }

   }
}
