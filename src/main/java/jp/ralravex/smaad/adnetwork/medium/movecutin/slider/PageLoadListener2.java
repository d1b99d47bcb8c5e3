package jp.ralravex.smaad.adnetwork.medium.movecutin.slider;

import android.content.Context;

import jp.ralravex.smaad.adnetwork.medium.movecutin.controller.CutinHelper;
import jp.ralravex.smaad.adnetwork.medium.movecutin.controller.CutinListener;
import jp.ralravex.smaad.adnetwork.medium.movecutin.model3.MoveCutinAd;
import jp.ralravex.smaad.adnetwork.medium.movecutin.model.AdInfo;
import jp.ralravex.smaad.core.ImpressionTracker;

/**
 * Handles load results for the three slider pages. Loads and failures are both matched by
 * getAdsId() against currentUrl, prevUrl and nextUrl.
 */
class PageLoadListener2 implements CutinListener {
   final MoveCutinPopupView owner;
   final Context context;
   final String key;

   PageLoadListener2(MoveCutinPopupView owner, Context context, String key) {
      this.owner = owner;
      this.context = context;
      this.key = key;
   }

   @Override
   public void onCutinLoaded(MoveCutinAd ad) {
      // Only a center-page load removes the progress bar, marks the id shown and sends the click
      // report and the impression.
      if(this.owner.currentUrl.equals(ad.getAdsId())) {
         this.owner.pageCenter.image.setImageBitmap(ad.loadRectangleImage(this.owner.getContext()));
         if(this.owner.progressBar != null) {
            this.owner.removeView(this.owner.progressBar);
            // Nulled after removal so a later center load does not remove it a second time.
            this.owner.progressBar = null;
         }

         this.owner.addAdId(this.owner.currentUrl);
         CutinHelper.reportClick(this.context, this.key, this.owner.pageQueue.getAd(this.owner.currentIndex));
         ImpressionTracker.sendImpression(this.owner.getContext(), this.key, this.owner.currentUrl);
      } else {
         // These two checks are not exclusive. When prev and next name the same id, one load fills
         // both side images.
         if(this.owner.prevUrl.equals(ad.getAdsId())) {
            this.owner.pageLeft.image.setImageBitmap(ad.loadRectangleImage(this.owner.getContext()));
         }

         if(this.owner.nextUrl.equals(ad.getAdsId())) {
            this.owner.pageRight.image.setImageBitmap(ad.loadRectangleImage(this.owner.getContext()));
         }
      }

      // Runs after every load, whichever page matched, or none.
      this.owner.restoreShownIds();
   }

   @Override
   public void onCutinFailed(AdInfo ad) {
      // A failed center page is marked shown and dropped. The entry that then sits at currentIndex
      // becomes the new center.
      if(this.owner.currentUrl.equals(ad.getAdsId())) {
         this.owner.addAdId(this.owner.currentUrl);
         // Removal is by element, so the first equal entry is dropped, which may not be the one at
         // currentIndex.
         this.owner.pageQueue.removeAd(this.owner.pageQueue.getAd(this.owner.currentIndex));
         // Nothing left to show ends the view.
         if(this.owner.pageQueue.getAdCount() <= 0) {
            this.owner.notifyNoAd();
         } else {
            AdInfo info = this.owner.pageQueue.getAd(this.owner.currentIndex);
            this.owner.currentUrl = info.getAdsId();
            this.owner.pageQueue.loadCutinImage(info);
            // The right image is cleared because nextUrl is about to change.
            this.owner.recycleImage(this.owner.pageRight.image);
            this.owner.restoreShownIds();
            if(this.owner.hasMultiplePages()) {
               AdInfo nextInfo = this.owner.pageQueue.getAd(this.owner.wrapIndex(this.owner.currentIndex + 1));
               this.owner.nextUrl = nextInfo.getAdsId();
               this.owner.pageQueue.loadCutinImage(nextInfo);
            }
         }
      } else if(this.owner.prevUrl.equals(ad.getAdsId())) {
         this.owner.pageQueue.removeAd(this.owner.pageQueue.getAd(this.owner.wrapIndex(this.owner.currentIndex - 1)));
         this.owner.recycleImage(this.owner.pageLeft.image);
         // Taken before prevUrl changes. When both sides show the same entry, the right page must
         // follow the left.
         boolean prevEqNext = this.owner.prevUrl.equals(this.owner.nextUrl);
         if(prevEqNext) {
            this.owner.recycleImage(this.owner.pageRight.image);
         }

         if(this.owner.canGoPrevious()) {
            AdInfo newPrev = this.owner.pageQueue.getAd(this.owner.wrapIndex(this.owner.currentIndex - 1));
            this.owner.prevUrl = newPrev.getAdsId();
            if(prevEqNext) {
               this.owner.nextUrl = this.owner.prevUrl;
            }

            this.owner.pageQueue.loadCutinImage(newPrev);
         } else {
            // An empty string marks that there is no previous page.
            this.owner.prevUrl = "";
            if(prevEqNext) {
               this.owner.nextUrl = "";
            }

            this.owner.restoreShownIds();
         }
      } else if(this.owner.nextUrl.equals(ad.getAdsId())) {
         // A failed next page is dropped. A replacement is taken only while more than one page
         // remains.
         this.owner.pageQueue.removeAd(this.owner.pageQueue.getAd(this.owner.wrapIndex(this.owner.currentIndex + 1)));
         this.owner.recycleImage(this.owner.pageRight.image);
         if(this.owner.hasMultiplePages()) {
            AdInfo newNext = this.owner.pageQueue.getAd(this.owner.wrapIndex(this.owner.currentIndex + 1));
            this.owner.nextUrl = newNext.getAdsId();
            this.owner.pageQueue.loadCutinImage(newNext);
         } else {
            this.owner.nextUrl = "";
            this.owner.restoreShownIds();
         }
      }

   }
}
