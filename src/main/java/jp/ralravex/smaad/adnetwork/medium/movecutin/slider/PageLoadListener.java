/*
 * Receives the result of each image load for a MoveCutinView and places it by comparing the ad id
 * with currentAdId, prevAdId and nextAdId. A centre image also removes the progress bar, records
 * the id and sends an impression. A failed load drops that ad from adPager and requests a
 * replacement for the same page, or calls notifyNoAd when no ad is left. A successful result whose
 * id matches no page changes only the arrows.
 */
package jp.ralravex.smaad.adnetwork.medium.movecutin.slider;

import android.content.Context;
import android.content.res.Configuration;

import jp.ralravex.smaad.adnetwork.medium.movecutin.controller.CutinHelper;
import jp.ralravex.smaad.adnetwork.medium.movecutin.controller.CutinListener;
import jp.ralravex.smaad.adnetwork.medium.movecutin.model3.MoveCutinAd;
import jp.ralravex.smaad.adnetwork.medium.movecutin.model.AdInfo;
import jp.ralravex.smaad.core.ImpressionTracker;

class PageLoadListener
  implements CutinListener
{
  final MoveCutinView host;
  final Context context;
  final String zoneId;

  PageLoadListener(MoveCutinView host, Context context, String zoneId)
  {
    this.host = host;
    this.context = context;
    this.zoneId = zoneId;
  }

  @Override
  public void onCutinLoaded(MoveCutinAd ad)
  {
    // A centre match is handled alone. Otherwise the id is tested against both sides, because with
    // two ads the previous and next neighbour are the same ad and both side pages take the image.
    if (host.currentAdId.equals(ad.getAdsId())) {
      // The bitmap variant follows the host's orientation at the moment the load finishes.
      if (host.orientation == Configuration.ORIENTATION_LANDSCAPE)
        host.centerPage.image.setImageBitmap(ad.loadLandscapeImage(host.getContext()));
      else {
        host.centerPage.image.setImageBitmap(ad.loadPortraitImage(host.getContext()));
      }
      // The spinner is removed with the first centre image; nulling it makes later centre loads
      // skip this step.
      if (host.progressBar != null) {
        host.removeView(host.progressBar);
        host.progressBar = null;
      }
      host.addAdId(host.currentAdId);
      CutinHelper.reportClick(context, zoneId, host.adPager.getAd(host.currentIndex));
      ImpressionTracker.sendImpression(host.getContext(), zoneId, host.currentAdId);
    } else {
      if (host.prevAdId.equals(ad.getAdsId())) {
        if (host.orientation == Configuration.ORIENTATION_LANDSCAPE)
          host.leftPage.image.setImageBitmap(ad.loadLandscapeImage(host.getContext()));
        else {
          host.leftPage.image.setImageBitmap(ad.loadPortraitImage(host.getContext()));
        }
      }
      if (host.nextAdId.equals(ad.getAdsId())) {
        if (host.orientation == Configuration.ORIENTATION_LANDSCAPE)
          host.rightPage.image.setImageBitmap(ad.loadLandscapeImage(host.getContext()));
        else {
          host.rightPage.image.setImageBitmap(ad.loadPortraitImage(host.getContext()));
        }
      }
    }
    // Runs after every successful load so an arrow brightens as soon as its side page has a
    // drawable.
    host.updateButtons();
  }

  @Override
  public void onCutinFailed(AdInfo ad)
  {
    // A failed centre ad is removed, and whatever adPager then holds at currentIndex becomes the
    // new centre; when no ad is left, the view reports no ad instead.
    if (host.currentAdId.equals(ad.getAdsId())) {
      host.addAdId(host.currentAdId);
      host.adPager.removeAd(host.adPager.getAd(host.currentIndex));
      if (host.adPager.getAdCount() <= 0) {
        host.notifyNoAd();
      } else {
        AdInfo newCurrent = host.adPager.getAd(host.currentIndex);
        host.currentAdId = newCurrent.getAdsId();
        host.adPager.loadCutinImage(newCurrent);
        // The right page is released and its neighbour requested again, because the ad after the
        // new centre can differ from the old one.
        host.recycleImage(host.rightPage.image);
        host.updateButtons();

        if (host.hasNext()) {
          AdInfo newNext = host.adPager.getAd(host.wrapIndex(host.currentIndex + 1));
          host.nextAdId = newNext.getAdsId();
          host.adPager.loadCutinImage(newNext);
        }
      }
    } else if (host.prevAdId.equals(ad.getAdsId())) {
      host.adPager.removeAd(host.adPager.getAd(host.wrapIndex(host.currentIndex - 1)));
      host.recycleImage(host.leftPage.image);
      // Example: ads A and B with A at index 0 give prev wrapIndex(-1) = 1 and next 1, both B, so
      // both side images are released and both ids change together.
      boolean isPrevEqualsNext = host.prevAdId.equals(host.nextAdId);
      if (isPrevEqualsNext) {
        host.recycleImage(host.rightPage.image);
      }
      // hasPrev is asked after the removal, so it sees the smaller ad count.
      if (host.hasPrev()) {
        AdInfo newPrev = host.adPager.getAd(host.wrapIndex(host.currentIndex - 1));

        host.prevAdId = newPrev.getAdsId();
        if (isPrevEqualsNext) {
          host.nextAdId = host.prevAdId;
        }

        host.adPager.loadCutinImage(newPrev);
      } else {
        host.prevAdId = "";

        if (isPrevEqualsNext) {
          host.nextAdId = "";
        }

        // updateButtons is called here only because nothing is reloaded; a requested image updates
        // the arrows later through onCutinLoaded when it succeeds.
        host.updateButtons();
      }
    } else if (host.nextAdId.equals(ad.getAdsId())) {
      host.adPager.removeAd(host.adPager.getAd(host.wrapIndex(host.currentIndex + 1)));
      host.recycleImage(host.rightPage.image);
      // hasNext likewise sees the count after the removal; with one ad left the right side becomes
      // empty.
      if (host.hasNext()) {
        AdInfo newNext = host.adPager.getAd(host.wrapIndex(host.currentIndex + 1));
        host.nextAdId = newNext.getAdsId();
        host.adPager.loadCutinImage(newNext);
      } else {
        host.nextAdId = "";
        host.updateButtons();
      }
    }
  }
}
