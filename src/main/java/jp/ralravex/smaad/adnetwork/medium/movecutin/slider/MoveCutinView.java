/*
 * Shows the ads as a horizontal carousel of three full-size pages: the center page in view, and
 * the left and right pages parked one page width to either side. Swipes on a top overlay and the
 * arrow buttons drive slideNext and slidePrev, which animate all three pages together. When the
 * animation ends, the matching finish method swaps the page references, recycles the side images
 * and requests new ones from CutinController. It then snaps the positions back, records the ad as
 * shown and sends an impression. The animating flag allows one slide at a time, and wrapCount lets
 * the carousel run forward past the last ad but not back before the first until a wrap happened.
 */
package jp.ralravex.smaad.adnetwork.medium.movecutin.slider;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import jp.ralravex.smaad.adnetwork.medium.movecutin.controller.CutinController;
import jp.ralravex.smaad.adnetwork.medium.movecutin.model.AdInfo;
import jp.ralravex.smaad.adnetwork.medium.movecutin.model.AdResponse;
import jp.ralravex.smaad.adnetwork.medium.movecutin.view.controls.PageControlListener;
import jp.ralravex.smaad.adnetwork.medium.movecutin.view.controls.PageControlView;
import jp.ralravex.smaad.adnetwork.medium.movecutin.image.CloseButtonImage;
import jp.ralravex.smaad.adnetwork.medium.movecutin.image.PrevArrowImage;
import jp.ralravex.smaad.adnetwork.medium.movecutin.image.BadgeImage;
import jp.ralravex.smaad.adnetwork.medium.movecutin.image.NextArrowImage;
import jp.ralravex.smaad.core.ImpressionTracker;
import jp.ralravex.smaad.util.SdkLog;
import jp.ralravex.smaad.util.touch.DisplayUtils;

public class MoveCutinView
extends AbstractAdLoader
implements PageControlListener {
    /**
     * Holds the ad order and does the image loading; its ad count bounds every index used here.
     */
    CutinController adPager;
    /**
     * Full slide time in milliseconds; partial slides after a drag are scaled down from it.
     */
    private int animDuration = 400;
    String currentAdId = "";
    /**
     * Kept within 0 to count minus 1 by wrapIndex.
     */
    int currentIndex = 0;
    PageControlView centerPage;
    boolean scrolling = false;
    String nextAdId = "";
    /**
     * Set when a slide or snap-back starts and cleared when it ends. While it is set, new slides
     * and snap-backs are refused.
     */
    boolean animating = false;
    private int layoutWidth;
    private int layoutHeight;

    PageControlView leftPage;
    boolean touchConsumed = false;
    /**
     * With currentAdId and nextAdId, tracks the ads on the three pages; an empty string means that
     * side has no ad.
     */
    String prevAdId = "";
    /**
     * Distance between the center and side pages; in landscape it takes the screen size's y value.
     */
    int pageWidth = 0;
    ProgressBar progressBar;
    /**
     * Horizontal drag distance in pixels. A positive value means the pages are shifted left toward
     * the next ad, and a negative one means they are shifted right toward the previous ad.
     */
    float dragOffset = 0.0f;
    private ImageView prevButton;
    private ImageView nextButton;
    /**
     * Net number of forward wraps from the last ad to the first; each backward move from index 0
     * undoes one.
     */
    private int wrapCount = 0;
    /**
     * Declared before gestureDetector so it is already set when the detector is built during field
     * initialisation.
     */
    private GestureDetector.OnGestureListener gestureListener = new PageGestureListener(this);
    GestureDetector gestureDetector = new GestureDetector(this.getContext(), this.gestureListener);

    PageControlView rightPage;
    /**
     * Java's % keeps the sign, so a negative remainder is shifted up: with 3 ads, -1 gives 2 and 4
     * gives 1. At least one ad is required, since a count of zero makes % throw
     * ArithmeticException.
     */
    int wrapIndex(int index) {
        if ((index %= this.adPager.getAdCount()) < 0) {
            index += this.adPager.getAdCount();
        }
        return index;
    }

    // Puts the center page in view and the side pages just outside it.
    private synchronized void resetPositions() {
        this.dragOffset = 0.0f;
        // setTranslationX exists from Honeycomb on. Older versions hold the position with a
        // zero-length TranslateAnimation whose fillAfter keeps the end state.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            this.centerPage.setTranslationX(0.0f);
        } else {
            TranslateAnimation centerAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, 0.0f);
            centerAnimation.setDuration(0);
            centerAnimation.setFillAfter(true);
            this.centerPage.startAnimation(centerAnimation);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            this.leftPage.setTranslationX(-this.pageWidth);
        } else {
            TranslateAnimation leftAnimation = new TranslateAnimation(-this.pageWidth, -this.pageWidth, 0.0f, 0.0f);
            leftAnimation.setDuration(0);
            leftAnimation.setFillAfter(true);
            this.leftPage.startAnimation(leftAnimation);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            this.rightPage.setTranslationX(this.pageWidth);
        } else {
            TranslateAnimation rightAnimation = new TranslateAnimation(this.pageWidth, this.pageWidth, 0.0f, 0.0f);
            rightAnimation.setDuration(0);
            rightAnimation.setFillAfter(true);
            this.rightPage.startAnimation(rightAnimation);
        }
    }

    /**
     * An arrow is fully opaque at 255 only when a move that way is allowed and that side page
     * already has its image; otherwise it is dimmed to 60.
     */
    final synchronized void updateButtons() {
        if (this.hasPrev() && this.leftPage.image.getDrawable() != null) {
            this.prevButton.setAlpha(255);
        } else {
            this.prevButton.setAlpha(60);
        }
        if (this.hasNext() && this.rightPage.image.getDrawable() != null) {
            this.nextButton.setAlpha(255);
        } else {
            this.nextButton.setAlpha(60);
        }
    }

    // Slides all pages back to their resting positions after a short drag.
    private void animateBack() {
        // The Honeycomb path gives the center and left animators a null listener so one left from
        // an earlier slide does not fire. It puts the reset listener only on the right page so the
        // end is handled once.
        if (!this.animating) {
            this.animating = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                this.centerPage.animate().setDuration(this.animDuration);
                this.centerPage.animate().setListener(null);
                this.centerPage.animate().translationX(0.0f);
                this.leftPage.animate().setDuration(this.animDuration);
                this.leftPage.animate().setListener(null);
                this.leftPage.animate().translationX(-this.pageWidth);
                this.rightPage.animate().setDuration(this.animDuration);
                this.rightPage.animate().setListener(new DragResetAnimatorListener(this));
                this.rightPage.animate().translationX(this.pageWidth);
            } else {
                // Old-style animations do not move the view, so each one starts from the dragged
                // position, which is the resting place minus dragOffset.
                TranslateAnimation centerAnimation = new TranslateAnimation(-this.dragOffset, 0.0f, 0.0f, 0.0f);
                centerAnimation.setDuration(this.animDuration);
                centerAnimation.setFillAfter(true);
                this.centerPage.startAnimation(centerAnimation);
                TranslateAnimation leftAnimation = new TranslateAnimation(-this.pageWidth - this.dragOffset, -this.pageWidth, 0.0f, 0.0f);
                leftAnimation.setDuration(this.animDuration);
                leftAnimation.setFillAfter(true);
                this.leftPage.startAnimation(leftAnimation);
                TranslateAnimation rightAnimation = new TranslateAnimation(this.pageWidth - this.dragOffset, this.pageWidth, 0.0f, 0.0f);
                rightAnimation.setDuration(this.animDuration);
                rightAnimation.setFillAfter(true);
                rightAnimation.setAnimationListener(new DragResetAnimationListener(this));
                this.rightPage.startAnimation(rightAnimation);
            }
        }
    }

    final void slideNext() {
        // Needs two or more ads, a loaded right image and no running animation; otherwise the call
        // does nothing.
        if (this.adPager.getAdCount() > 1 && this.rightPage.image.getDrawable() != null && !this.animating) {
            this.animating = true;
            // Leaving the last ad wraps to index 0, so the wrap is counted to allow moving back
            // over it.
            if (this.currentIndex == this.adPager.getAdCount() - 1) {
                ++this.wrapCount;
            }
            // The remaining distance after a drag takes proportionally less time.
            int duration = (int) (this.dragOffset == 0.0f ? this.animDuration : (this.pageWidth - Math.abs(this.dragOffset)) / this.pageWidth * this.animDuration);
            // Both arrows dim while the slide runs; updateButtons sets them again when the slide
            // finishes.
            this.prevButton.setAlpha(60);
            this.nextButton.setAlpha(60);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                this.centerPage.animate().setDuration(duration);
                this.centerPage.animate().setListener(null);
                this.centerPage.animate().translationX(-this.pageWidth);
                this.leftPage.animate().setDuration(duration);
                this.leftPage.animate().setListener(null);
                this.leftPage.animate().translationX(-this.pageWidth);
                this.rightPage.animate().setDuration(duration);
                // Only the right page, which ends in the center, carries the finishing listener,
                // so finishSlideNext runs once per slide.
                this.rightPage.animate().setListener(new SlideNextAnimatorListener(this));
                this.rightPage.animate().translationX(0.0f);
            } else {
                TranslateAnimation centerAnimation = new TranslateAnimation(-this.dragOffset, -this.pageWidth, 0.0f, 0.0f);
                centerAnimation.setDuration(duration);
                centerAnimation.setFillAfter(true);
                this.centerPage.startAnimation(centerAnimation);
                TranslateAnimation leftAnimation = new TranslateAnimation(-this.pageWidth - this.dragOffset, -this.pageWidth, 0.0f, 0.0f);
                leftAnimation.setDuration(duration);
                leftAnimation.setFillAfter(true);
                this.leftPage.startAnimation(leftAnimation);
                TranslateAnimation rightAnimation = new TranslateAnimation(this.pageWidth - this.dragOffset, 0.0f, 0.0f, 0.0f);
                rightAnimation.setDuration(duration);
                rightAnimation.setFillAfter(true);
                rightAnimation.setAnimationListener(new SlideNextAnimationListener(this));
                this.rightPage.startAnimation(rightAnimation);
            }
        }
    }

    final void finishSlideNext() {
        this.dragOffset = 0.0f;
        // The outgoing center ad is read before currentIndex moves so that its image can be
        // requested again after the swap.
        AdInfo oldCenterAd = this.adPager.getAd(this.wrapIndex(this.currentIndex));
        this.currentIndex = this.wrapIndex(1 + this.currentIndex);
        // The old center, now off-screen left, becomes the right page, and resetPositions below
        // moves it to plus pageWidth.
        PageControlView pageControlView = this.centerPage;
        this.centerPage = this.rightPage;
        this.rightPage = pageControlView;
        // Both side pages lose their images here, so the updateButtons call below dims both
        // arrows.
        this.recycleImage(this.rightPage.image);
        this.recycleImage(this.leftPage.image);
        this.prevAdId = this.currentAdId;
        this.currentAdId = this.nextAdId;
        // hasNext checks only the count, so with two or more ads a next ad always exists, wrapping
        // to index 0 after the last.
        if (this.hasNext()) {
            AdInfo nextAd = this.adPager.getAd(this.wrapIndex(1 + this.currentIndex));
            this.nextAdId = nextAd.getAdsId();
            this.adPager.loadCutinImage(nextAd);
        } else {
            this.nextAdId = "";
        }
        this.adPager.loadCutinImage(oldCenterAd);
        // The flag is cleared only here, so a new slide is refused until this bookkeeping is done.
        this.animating = false;
        this.resetPositions();
        this.updateButtons();
        // The newly centered ad is recorded for persistence and counted as an impression for this
        // placement.
        this.addAdId(this.currentAdId);
        ImpressionTracker.sendImpression(this.getContext(), this.placementId, this.currentAdId);
    }

    final void slidePrev() {
        // Moving back needs two or more ads, a position past the first ad or an earlier wrap, a
        // loaded left image and no running animation.
        if (this.adPager.getAdCount() > 1 && (this.wrapCount > 0 || this.currentIndex > 0) && this.leftPage.image.getDrawable() != null && !this.animating) {
            this.animating = true;
            // Example with 3 ads: going next from index 2 gives index 0 and wrapCount 1. Going
            // prev then returns to index 2 and brings wrapCount back to 0.
            if (this.currentIndex == 0) {
                --this.wrapCount;
            }
            int duration = (int) (this.dragOffset == 0.0f ? this.animDuration : (this.pageWidth - Math.abs(this.dragOffset)) / this.pageWidth * this.animDuration);
            this.prevButton.setAlpha(60);
            this.nextButton.setAlpha(60);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                this.centerPage.animate().setDuration(duration);
                this.centerPage.animate().setListener(null);
                this.centerPage.animate().translationX(this.pageWidth);
                this.rightPage.animate().setDuration(duration);
                this.rightPage.animate().setListener(null);
                this.rightPage.animate().translationX(this.pageWidth);
                this.leftPage.animate().setDuration(duration);
                // Only the left page, which ends in the center, gets the finishing listener.
                this.leftPage.animate().setListener(new SlidePrevAnimatorListener(this));
                this.leftPage.animate().translationX(0.0f);
            } else {
                TranslateAnimation centerAnimation = new TranslateAnimation(-this.dragOffset, this.pageWidth, 0.0f, 0.0f);
                centerAnimation.setDuration(duration);
                centerAnimation.setFillAfter(true);
                this.centerPage.startAnimation(centerAnimation);
                TranslateAnimation rightAnimation = new TranslateAnimation(this.pageWidth - this.dragOffset, this.pageWidth, 0.0f, 0.0f);
                rightAnimation.setDuration(duration);
                rightAnimation.setFillAfter(true);
                this.rightPage.startAnimation(rightAnimation);
                TranslateAnimation leftAnimation = new TranslateAnimation(-this.pageWidth - this.dragOffset, 0.0f, 0.0f, 0.0f);
                leftAnimation.setDuration(duration);
                leftAnimation.setFillAfter(true);
                leftAnimation.setAnimationListener(new SlidePrevAnimationListener(this));
                this.leftPage.startAnimation(leftAnimation);
            }
        }
    }

    final void finishSlidePrev() {
        this.dragOffset = 0.0f;
        AdInfo oldCenterAd = this.adPager.getAd(this.wrapIndex(this.currentIndex));
        this.currentIndex = this.wrapIndex(-1 + this.currentIndex);
        PageControlView pageControlView = this.centerPage;
        // The old center, now at plus pageWidth, becomes the left page, and resetPositions moves
        // it to minus pageWidth.
        this.centerPage = this.leftPage;
        this.leftPage = pageControlView;
        this.recycleImage(this.rightPage.image);
        this.recycleImage(this.leftPage.image);
        // IDs shift one step right: the old center becomes next and the old previous becomes
        // current.
        this.nextAdId = this.currentAdId;
        this.currentAdId = this.prevAdId;
        // hasPrev reads the updated index and wrapCount, so at index 0 without a wrap the left
        // side gets no ad and prevAdId is emptied.
        if (this.hasPrev()) {
            AdInfo prevAd = this.adPager.getAd(this.wrapIndex(-1 + this.currentIndex));
            this.prevAdId = prevAd.getAdsId();
            this.adPager.loadCutinImage(prevAd);
        } else {
            this.prevAdId = "";
        }
        this.adPager.loadCutinImage(oldCenterAd);
        this.animating = false;
        this.resetPositions();
        this.updateButtons();
        this.addAdId(this.currentAdId);
        ImpressionTracker.sendImpression(this.getContext(), this.placementId, this.currentAdId);
    }

    final boolean hasNext() {
        // With two or more ads a next ad always exists, since moving forward wraps around.
        return this.adPager.getAdCount() > 1;
    }

    final boolean hasPrev() {
        return this.adPager.getAdCount() > 1 && (this.wrapCount > 0 || this.currentIndex > 0);
    }

    // Completes the slide when dragged past 30% of the page width, otherwise snaps back.
    final void onDragReleased() {
        // Example: with pageWidth 1000, a drag of 300 or more completes the slide, while 299 or an
        // offset of zero snaps back. A slide that cannot start snaps back too; once a slide runs,
        // animateBack does nothing.
        if (this.dragOffset > 0.0f) {
            if (Math.abs(this.dragOffset) / this.pageWidth >= 0.3) {
                this.slideNext();
            }
        } else if (this.dragOffset < 0.0f && Math.abs(this.dragOffset) / this.pageWidth >= 0.3) {
            this.slidePrev();
        }
        this.animateBack();
    }

    @Override
    public void onCloseClick(PageControlView pageControlView) {
        // Close taps are ignored while scrolling is set.
        if (!this.scrolling) {
            SdkLog.debug("onClickCloseButton");
            this.notifyClosed();
        }
    }

    @Override
    protected void onRelease() {
        // super persists the shown IDs before the controller and page images are dropped.
        super.onRelease();
        // Pending image loads are cancelled before the pages' bitmaps are recycled, and the
        // controller reference is then dropped.
        if (this.adPager != null) {
            this.adPager.cancelImageLoads();
            this.adPager = null;
        }
        this.recycleImage(this.centerPage.image);
        this.recycleImage(this.rightPage.image);
        this.recycleImage(this.leftPage.image);
    }

    @Override
    public void onBadgeClick(PageControlView pageControlView) {
    }

    protected void setupViews() {
        // Every page has the full layout size; the pages differ only in their translation, which
        // resetPositions sets at the end.
        FrameLayout.LayoutParams centerParams = new FrameLayout.LayoutParams(this.layoutWidth, this.layoutHeight);
        this.centerPage = new PageControlView(this.getContext(), false, true, this);
        this.centerPage.setLayoutParams(centerParams);
        // Each page decodes its own copies of the close and badge bitmaps.
        this.centerPage.closeButton.setImageBitmap(this.decodeBitmap(CloseButtonImage.pngBytes));
        this.centerPage.badge.setImageBitmap(this.decodeBitmap(BadgeImage.pngBytes));
        this.addView(this.centerPage);
        FrameLayout.LayoutParams leftParams = new FrameLayout.LayoutParams(this.layoutWidth, this.layoutHeight);
        this.leftPage = new PageControlView(this.getContext(), false, true, this);
        this.leftPage.setLayoutParams(leftParams);
        this.leftPage.closeButton.setImageBitmap(this.decodeBitmap(CloseButtonImage.pngBytes));
        this.leftPage.badge.setImageBitmap(this.decodeBitmap(BadgeImage.pngBytes));
        this.addView(this.leftPage);
        FrameLayout.LayoutParams rightParams = new FrameLayout.LayoutParams(this.layoutWidth, this.layoutHeight);
        this.rightPage = new PageControlView(this.getContext(), false, true, this);
        this.rightPage.setLayoutParams(rightParams);
        this.rightPage.closeButton.setImageBitmap(this.decodeBitmap(CloseButtonImage.pngBytes));
        this.rightPage.badge.setImageBitmap(this.decodeBitmap(BadgeImage.pngBytes));
        this.addView(this.rightPage);
        // Transparent overlay that receives the swipe gestures.
        FrameLayout frameLayout = new FrameLayout(this.getContext());
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(this.layoutWidth, this.layoutHeight));
        // Children added later draw above earlier ones and get touches first. So this overlay
        // covers the three pages, and the arrows and progress bar added after it sit above it.
        frameLayout.setOnTouchListener(new PageTouchListener(this));
        frameLayout.setBackgroundColor(16777216);
        this.addView(frameLayout);
        this.prevButton = new ImageView(this.getContext());
        // Arrow buttons are 27 by 40 dp, converted to pixels, and sit in the bottom corners.
        FrameLayout.LayoutParams prevButtonParams = new FrameLayout.LayoutParams(DisplayUtils.dpToPx(this.getContext(), 27), DisplayUtils.dpToPx(this.getContext(), 40));
        prevButtonParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
        this.prevButton.setLayoutParams(prevButtonParams);
        this.prevButton.setOnClickListener(new PrevClickListener(this));
        this.prevButton.setImageBitmap(this.decodeBitmap(PrevArrowImage.pngBytes));
        this.addView(this.prevButton);
        this.nextButton = new ImageView(this.getContext());
        FrameLayout.LayoutParams nextButtonParams = new FrameLayout.LayoutParams(DisplayUtils.dpToPx(this.getContext(), 27), DisplayUtils.dpToPx(this.getContext(), 40));
        nextButtonParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        this.nextButton.setLayoutParams(nextButtonParams);
        this.nextButton.setImageBitmap(this.decodeBitmap(NextArrowImage.pngBytes));
        this.nextButton.setOnClickListener(new NextClickListener(this));
        this.addView(this.nextButton);
        this.progressBar = new ProgressBar(this.getContext());
        this.progressBar.setIndeterminate(true);
        FrameLayout.LayoutParams progressParams = new FrameLayout.LayoutParams(DisplayUtils.dpToPx(this.getContext(), 50), DisplayUtils.dpToPx(this.getContext(), 50));
        progressParams.gravity = Gravity.CENTER;
        this.progressBar.setLayoutParams(progressParams);
        this.addView(this.progressBar);
        // Parks the side pages off-screen before the first draw.
        this.resetPositions();
    }

    public MoveCutinView(Context context, String zoneId, AdResponse adResponse, AdListener adListener) {
        super(context, zoneId, adResponse, adListener);
        Point point = DisplayUtils.getScreenSize(context);
        // In landscape the screen size's y value is used as the width and x as the height; in
        // portrait x is the width and y the height.
        if (this.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.pageWidth = point.y;
        } else {
            this.pageWidth = point.x;
        }
        if (this.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.layoutWidth = point.y;
            this.layoutHeight = point.x;
        } else {
            this.layoutWidth = point.x;
            this.layoutHeight = point.y;
        }
        this.adPager = new CutinController(context, adResponse, new PageLoadListener(this, context, zoneId));
        this.adPager.setOrientation(this.orientation);
        // The pages and arrows must exist before updateButtons reads the page images and sets the
        // arrows' alpha.
        this.setupViews();
        this.updateButtons();
        // loadAds filters and reorders adStore before ad 0 is read below.
        this.loadAds();
        AdInfo currentAd = this.adPager.getAd(this.currentIndex);
        this.currentAdId = currentAd.getAdsId();
        this.adPager.loadCutinImage(currentAd);
        // The next ad is loaded only when there is more than one; the left side stays empty
        // because hasPrev is false at index 0 before any wrap.
        if (this.adPager.getAdCount() > 1) {
            AdInfo nextAd = this.adPager.getAd(this.wrapIndex(1 + this.currentIndex));
            this.nextAdId = nextAd.getAdsId();
            this.adPager.loadCutinImage(nextAd);
        }
    }

}
