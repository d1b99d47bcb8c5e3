/*
 * Shows the ads held by a CutinController as a swipeable carousel of three PageControlView pages
 * resting at -screenWidth, 0 and +screenWidth. Drags, flings and arrow clicks move the pages one
 * width sideways. finishSlideNext and finishSlidePrev then complete the slide: they move
 * currentIndex, swap which view plays which role, release the side images and ask adPager to load
 * the ads each side page now needs. currentAdId, prevAdId and nextAdId record which ad belongs on
 * which page. The animating flag blocks overlapping motions, and wrapCount limits backward moves
 * from index 0.
 */
package jp.ralravex.smaad.adnetwork.medium.movecutin.slider;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import jp.ralravex.smaad.adnetwork.medium.movecutin.controller.CutinController;
import jp.ralravex.smaad.adnetwork.medium.movecutin.controller.CutinHelper;
import jp.ralravex.smaad.adnetwork.medium.movecutin.model.AdInfo;
import jp.ralravex.smaad.adnetwork.medium.movecutin.model.AdResponse;
import jp.ralravex.smaad.adnetwork.medium.movecutin.image.CloseButtonImage;
import jp.ralravex.smaad.adnetwork.medium.movecutin.image.PrevArrowImage;
import jp.ralravex.smaad.adnetwork.medium.movecutin.image.BadgeImage;
import jp.ralravex.smaad.adnetwork.medium.movecutin.image.NextArrowImage;
import jp.ralravex.smaad.adnetwork.medium.movecutin.view.controls.PageControlListener;
import jp.ralravex.smaad.adnetwork.medium.movecutin.view.controls.PageControlView;
import jp.ralravex.smaad.core.ImpressionTracker;
import jp.ralravex.smaad.util.SdkLog;
import jp.ralravex.smaad.util.touch.DisplayUtils;

/**
 * Carousel of three reusable pages (left, centre, right) over the ads of adPager. After each
 * slide the page views swap roles and are not rebuilt.
 */
public class MoveCutinPopupView extends AbstractAdLoader
  implements PageControlListener
{
  /**
   * Length in milliseconds of a full one-width slide or snap-back; a slide that starts from a
   * partial drag uses only the share left to travel.
   */
  private int animDuration = 400;

  /**
   * Pixel distance between the resting positions of neighbouring pages, read once in the
   * constructor from the display width; left rests at -screenWidth, centre at 0 and right at
   * +screenWidth.
   */
  int screenWidth = 0;
  CutinController adPager;
  /**
   * Position in adPager of the ad on pageCenter, kept in 0..adCount-1 by wrapIndex; the
   * constructor starts it at 0.
   */
  int currentIndex = 0;

  /**
   * True while a slide or snap-back runs; slideNext, slidePrev and animateBack do nothing while it
   * is set, and finishSlideNext and finishSlidePrev clear it.
   */
  boolean animating = false;

  /**
   * Net count of forward wraps from the last ad to index 0, decreased when slidePrev leaves index
   * 0; canGoPrevious uses it, so index 0 has no previous page until the carousel has wrapped once.
   */
  private int wrapCount = 0;

  /**
   * Ids of the ads meant for the centre, left and right pages, used to match a finished image load
   * to its page; an empty string marks a side with no ad.
   */
  String currentAdId = "";
  String prevAdId = "";
  String nextAdId = "";

  /**
   * Page size in pixels from CutinHelper.getCutinSize, set in the constructor before setupViews
   * builds the LayoutParams from it.
   */
  private int pageWidth;

  private int pageHeight;

  /**
   * The three page fields name roles, not fixed views: finishSlideNext and finishSlidePrev swap
   * the view objects between them, so one view can be centre, then right, then left.
   */
  PageControlView pageCenter;

  PageControlView pageLeft;

  PageControlView pageRight;

  private ImageView leftArrow;

  private ImageView rightArrow;

  /**
   * Indeterminate spinner centred over the pages, added last in setupViews.
   */
  ProgressBar progressBar;

  /**
   * Set by swipe gestures; while it is true, onCloseClick ignores the close button.
   */
  boolean scrolling = false;
  boolean touchConsumed = false;
  /**
   * Current drag in pixels; positive pulls the pages left towards the next ad, negative pulls them
   * right towards the previous one, and each page is drawn at its resting position minus this
   * value.
   */
  float dragOffset = 0.0F;
  private GestureDetector.OnGestureListener gestureListener = new PopupGestureListener(this);
  /**
   * Field initialisers run after the superclass constructor, so getContext() already returns this
   * view's context here.
   */
  GestureDetector gestureDetector = new GestureDetector(getContext(), this.gestureListener);

  // Maps any index into the range of loaded ads, wrapping around in both directions.
  int wrapIndex(int index)
  {
    // Example with 3 ads: index 4 gives 1, and index -1 gives -1 in Java, which the next step
    // turns into 2. With 0 ads the % throws ArithmeticException, so callers need at least one ad.
    int wrap = index % this.adPager.getAdCount();
    if (wrap < 0) {
      wrap += this.adPager.getAdCount();
    }
    return wrap;
  }

  // Puts the three pages back to their resting positions.
  private synchronized void resetPositions()
  {
    // Clearing dragOffset keeps the next drag or animateBack from starting at a stale offset.
    this.dragOffset = 0.0F;
    // From Honeycomb the translation is set on the view directly; older releases get the same
    // placement from a zero-length TranslateAnimation whose fillAfter keeps the end position.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      this.pageCenter.setTranslationX(0.0F);
    } else {
      TranslateAnimation scrollAnimation = new TranslateAnimation(0.0F, 0.0F, 0.0F, 0.0F);
      scrollAnimation.setDuration(0L);
      scrollAnimation.setFillAfter(true);
      this.pageCenter.startAnimation(scrollAnimation);
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      this.pageLeft.setTranslationX(-this.screenWidth);
    } else {
      TranslateAnimation scrollAnimationPrev = new TranslateAnimation(-this.screenWidth, -this.screenWidth, 0.0F, 0.0F);

      scrollAnimationPrev.setDuration(0L);
      scrollAnimationPrev.setFillAfter(true);
      this.pageLeft.startAnimation(scrollAnimationPrev);
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      this.pageRight.setTranslationX(this.screenWidth);
    } else {
      TranslateAnimation scrollAnimationNext = new TranslateAnimation(this.screenWidth, this.screenWidth, 0.0F, 0.0F);

      scrollAnimationNext.setDuration(0L);
      scrollAnimationNext.setFillAfter(true);
      this.pageRight.startAnimation(scrollAnimationNext);
    }
  }

  // Dims an arrow when there is no loaded page in its direction.
  final synchronized void updateButtons()
  {
    // An arrow is fully opaque (255) only when the matching slide could actually start: a
    // neighbour exists and its page already shows a drawable. Otherwise it is dimmed to 60.
    // Example: on first show at index 0 with 3 ads, the left arrow stays 60 and the right arrow
    // turns 255 once the right image arrives.
    if ((canGoPrevious()) && (this.pageLeft.image.getDrawable() != null))
      this.leftArrow.setAlpha(255);
    else {
      this.leftArrow.setAlpha(60);
    }
    if ((hasMultiplePages()) && (this.pageRight.image.getDrawable() != null))
      this.rightArrow.setAlpha(255);
    else
      this.rightArrow.setAlpha(60);
  }

  // Animates the pages back after a drag that did not reach the switch threshold.
  private void animateBack()
  {
    // The guard makes a repeated call harmless, such as the one releaseDrag always makes after
    // choosing its branch.
    if (!this.animating) {
      this.animating = true;

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        // Only pageRight gets a listener. The other two clear theirs with setListener(null)
        // because a ViewPropertyAnimator keeps its listener between animations, and a listener
        // left over from a slide would otherwise fire again.
        this.pageCenter.animate().setDuration(this.animDuration);
        this.pageCenter.animate().setListener(null);
        this.pageCenter.animate().translationX(0.0F);

        this.pageLeft.animate().setDuration(this.animDuration);
        this.pageLeft.animate().setListener(null);
        this.pageLeft.animate().translationX(-this.screenWidth);

        this.pageRight.animate().setDuration(this.animDuration);
        this.pageRight.animate().setListener(new PopupResetAnimatorListener(this));

        this.pageRight.animate().translationX(this.screenWidth);
      } else {
        // Before Honeycomb each page starts where the drag left it, its resting position minus
        // dragOffset, because TranslateAnimation does not move the view itself.
        TranslateAnimation scrollAnimation = new TranslateAnimation(-this.dragOffset, 0.0F, 0.0F, 0.0F);

        scrollAnimation.setDuration(this.animDuration);
        scrollAnimation.setFillAfter(true);
        this.pageCenter.startAnimation(scrollAnimation);

        TranslateAnimation scrollAnimationPrev = new TranslateAnimation(-this.screenWidth - this.dragOffset, -this.screenWidth, 0.0F, 0.0F);

        scrollAnimationPrev.setDuration(this.animDuration);
        scrollAnimationPrev.setFillAfter(true);
        this.pageLeft.startAnimation(scrollAnimationPrev);

        TranslateAnimation scrollAnimationNext = new TranslateAnimation(this.screenWidth - this.dragOffset, this.screenWidth, 0.0F, 0.0F);

        scrollAnimationNext.setDuration(this.animDuration);
        scrollAnimationNext.setFillAfter(true);
        scrollAnimationNext.setAnimationListener(new PopupResetAnimationListener(this));

        this.pageRight.startAnimation(scrollAnimationNext);
      }
    }
  }

  /**
   * Starts a slide that brings pageRight to the centre. It needs at least two ads, a loaded right
   * image and no running animation, and otherwise does nothing.
   */
  final void slideNext() {
    if ((this.adPager.getAdCount() > 1) && (this.pageRight.image.getDrawable() != null) && (!this.animating))
    {
      this.animating = true;
      // Leaving the last index wraps to 0, so wrapCount records one more forward wrap.
      if (this.currentIndex == this.adPager.getAdCount() - 1) {
        this.wrapCount += 1;
      }
      // The time scales with the distance left to travel: screenWidth 1000, dragOffset 400 and
      // animDuration 400 give (1000 - 400) / 1000 * 400 = 240 ms. With no drag the full 400 ms is
      // used.
      int duration = (int)(this.dragOffset == 0.0F ? this.animDuration : (this.screenWidth - Math.abs(this.dragOffset)) / this.screenWidth * this.animDuration);

      // Both arrows dim during the slide; updateButtons sets them again when it finishes.
      this.leftArrow.setAlpha(60);
      this.rightArrow.setAlpha(60);

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        this.pageCenter.animate().setDuration(duration);
        this.pageCenter.animate().setListener(null);
        // pageLeft only returns to its resting slot, while the centre and right pages move one
        // width left.
        this.pageCenter.animate().translationX(-this.screenWidth);

        this.pageLeft.animate().setDuration(duration);
        this.pageLeft.animate().setListener(null);
        this.pageLeft.animate().translationX(-this.screenWidth);

        this.pageRight.animate().setDuration(duration);
        // pageRight carries the only listener, so one callback, tied to pageRight's animation,
        // ends the slide.
        this.pageRight.animate().setListener(new PopupNextAnimatorListener(this));

        this.pageRight.animate().translationX(0.0F);
      } else {
        TranslateAnimation scrollAnimation = new TranslateAnimation(-this.dragOffset, -this.screenWidth, 0.0F, 0.0F);

        scrollAnimation.setDuration(duration);
        scrollAnimation.setFillAfter(true);
        this.pageCenter.startAnimation(scrollAnimation);

        TranslateAnimation scrollAnimationPrev = new TranslateAnimation(-this.screenWidth - this.dragOffset, -this.screenWidth, 0.0F, 0.0F);

        scrollAnimationPrev.setDuration(duration);
        scrollAnimationPrev.setFillAfter(true);
        this.pageLeft.startAnimation(scrollAnimationPrev);

        TranslateAnimation scrollAnimationNext = new TranslateAnimation(this.screenWidth - this.dragOffset, 0.0F, 0.0F, 0.0F);

        scrollAnimationNext.setDuration(duration);
        scrollAnimationNext.setFillAfter(true);
        scrollAnimationNext.setAnimationListener(new PopupNextAnimationListener(this));

        this.pageRight.startAnimation(scrollAnimationNext);
      }
    }
  }

  /**
   * Completes a forward slide after the pages have moved: it shifts the index, swaps page roles,
   * reloads both side images and records the new centre ad.
   */
  final void finishSlideNext() {
    this.dragOffset = 0.0F;

    // The old centre ad is read before currentIndex moves. It is reloaded at the end to refill the
    // left page, whose id prevAdId now holds.
    AdInfo oldCenterAd = this.adPager.getAd(wrapIndex(this.currentIndex));

    this.currentIndex = wrapIndex(this.currentIndex + 1);
    // The view that slid in becomes pageCenter and the old centre view becomes pageRight; pageLeft
    // keeps its view.
    PageControlView t = this.pageCenter;
    this.pageCenter = this.pageRight;
    this.pageRight = t;

    // Both side views will show other ads, pageRight the following ad and pageLeft the old centre
    // ad, so their current images are released first.
    recycleImage(this.pageRight.image);
    recycleImage(this.pageLeft.image);

    this.prevAdId = this.currentAdId;
    this.currentAdId = this.nextAdId;
    // Example with 3 ads moving from index 2 to 0: the next ad is wrapIndex(1) = 1.
    if (hasMultiplePages()) {
      AdInfo nextAd = this.adPager.getAd(wrapIndex(this.currentIndex + 1));
      this.nextAdId = nextAd.getAdsId();
      this.adPager.loadCutinImage(nextAd);
    } else {
      this.nextAdId = "";
    }
    this.adPager.loadCutinImage(oldCenterAd);

    this.animating = false;
    // resetPositions puts the swapped views back at -screenWidth, 0 and +screenWidth without
    // animation.
    resetPositions();
    updateButtons();

    // Each completed slide records the new centre id and sends an impression for it, even when
    // that ad was shown before.
    addAdId(this.currentAdId);
    ImpressionTracker.sendImpression(getContext(), placementId, this.currentAdId);
  }

  /**
   * Starts a slide that brings pageLeft to the centre. It uses the same conditions as
   * canGoPrevious, plus a loaded left image and no running animation.
   */
  final void slidePrev() {
    if ((this.adPager.getAdCount() > 1) && ((this.wrapCount > 0) || (this.currentIndex > 0)) && (this.pageLeft.image.getDrawable() != null) && (!this.animating))
    {
      this.animating = true;

      // Leaving index 0 wraps to the last ad and undoes one forward wrap in wrapCount.
      if (this.currentIndex == 0) {
        this.wrapCount -= 1;
      }

      // Same remaining-distance timing as slideNext: a drag of -300 on a 1000-pixel screen with
      // animDuration 400 gives (1000 - 300) / 1000 * 400 = 280 ms.
      int duration = (int)(this.dragOffset == 0.0F ? this.animDuration : (this.screenWidth - Math.abs(this.dragOffset)) / this.screenWidth * this.animDuration);

      this.leftArrow.setAlpha(60);
      this.rightArrow.setAlpha(60);

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        this.pageCenter.animate().setDuration(duration);
        this.pageCenter.animate().setListener(null);
        this.pageCenter.animate().translationX(this.screenWidth);

        this.pageRight.animate().setDuration(duration);
        this.pageRight.animate().setListener(null);
        this.pageRight.animate().translationX(this.screenWidth);

        this.pageLeft.animate().setDuration(duration);
        // Here pageLeft carries the listener that ends the slide; the centre and right pages move
        // one width right with their listeners cleared.
        this.pageLeft.animate().setListener(new PopupPrevAnimatorListener(this));
        this.pageLeft.animate().translationX(0.0F);
      } else {
        TranslateAnimation scrollAnimation = new TranslateAnimation(-this.dragOffset, this.screenWidth, 0.0F, 0.0F);

        scrollAnimation.setDuration(duration);
        scrollAnimation.setFillAfter(true);
        this.pageCenter.startAnimation(scrollAnimation);

        TranslateAnimation scrollAnimationNext = new TranslateAnimation(this.screenWidth - this.dragOffset, this.screenWidth, 0.0F, 0.0F);

        scrollAnimationNext.setDuration(duration);
        scrollAnimationNext.setFillAfter(true);
        this.pageRight.startAnimation(scrollAnimationNext);

        TranslateAnimation scrollAnimationPrev = new TranslateAnimation(-this.screenWidth - this.dragOffset, 0.0F, 0.0F, 0.0F);

        scrollAnimationPrev.setDuration(duration);
        scrollAnimationPrev.setFillAfter(true);
        scrollAnimationPrev.setAnimationListener(new PopupPrevAnimationListener(this));

        this.pageLeft.startAnimation(scrollAnimationPrev);
      }
    }
  }

  /**
   * Mirror of finishSlideNext. pageLeft's view becomes the centre, and the old centre view becomes
   * pageLeft and waits for the new previous ad. pageRight is cleared to take the old centre ad as
   * the new next ad.
   */
  final void finishSlidePrev() {
    this.dragOffset = 0.0F;
    AdInfo oldCenterAd = this.adPager.getAd(wrapIndex(this.currentIndex));

    this.currentIndex = wrapIndex(this.currentIndex - 1);
    PageControlView t = this.pageCenter;
    this.pageCenter = this.pageLeft;
    this.pageLeft = t;

    recycleImage(this.pageRight.image);
    recycleImage(this.pageLeft.image);

    // The ids shift one place right, so the old centre id becomes nextAdId and the reload of
    // oldCenterAd below lands on pageRight.
    this.nextAdId = this.currentAdId;
    this.currentAdId = this.prevAdId;
    // canGoPrevious already sees the new index and wrapCount: arriving at index 0 with wrapCount 0
    // leaves prevAdId empty and loads no left image.
    if (canGoPrevious()) {
      AdInfo prevAd = this.adPager.getAd(wrapIndex(this.currentIndex - 1));
      this.prevAdId = prevAd.getAdsId();
      this.adPager.loadCutinImage(prevAd);
    } else {
      this.prevAdId = "";
    }
    this.adPager.loadCutinImage(oldCenterAd);

    this.animating = false;
    resetPositions();
    updateButtons();

    addAdId(this.currentAdId);
    ImpressionTracker.sendImpression(getContext(), placementId, this.currentAdId);
  }

  final boolean hasMultiplePages() {
    return this.adPager.getAdCount() > 1;
  }

  final boolean canGoPrevious() {
    // Index 0 counts as having a previous ad only after a forward wrap. Example with 3 ads: a
    // fresh start at 0 gives false, and after 0, 1, 2 and back to 0 wrapCount is 1, so it gives
    // true.
    return (this.adPager.getAdCount() > 1) && ((this.wrapCount > 0) || (this.currentIndex > 0));
  }

  // Switches page when the drag covered at least 30% of the screen width, otherwise snaps back.
  final void releaseDrag()
  {
    // Example with screenWidth 1000: dragOffset 350 gives 0.35 and slides next, 200 gives 0.2 and
    // snaps back, -500 slides back, and -100 snaps back. An offset of 0 falls to the second branch
    // and snaps back.
    if (this.dragOffset > 0.0F) {
      if (Math.abs(this.dragOffset) / this.screenWidth >= 0.3D)
        slideNext();
      else
        animateBack();
    }
    else if ((this.dragOffset >= 0.0F) || (Math.abs(this.dragOffset) / this.screenWidth < 0.3D))
      animateBack();
    else
      slidePrev();
    // A slide that could not start snaps back; while an animation runs this does nothing.
    animateBack();
  }

  @Override
  public void onCloseClick(PageControlView v)
  {
    // Close taps are ignored while scrolling is set.
    if (!this.scrolling) {
      SdkLog.debug("onClickCloseButton");
      notifyClosed();
    }
  }

  @Override
  protected void onRelease() {
    super.onRelease();
    // Nulling adPager makes a second release skip cancelImageLoads.
    if (this.adPager != null) {
      this.adPager.cancelImageLoads();
      this.adPager = null;
    }
    // The page images are released on every call, even when adPager was already null.
    recycleImage(this.pageCenter.image);
    recycleImage(this.pageRight.image);
    recycleImage(this.pageLeft.image);
  }

  @Override
  public void onBadgeClick(PageControlView v)
  {
  }

  // Builds the three pages, the touch overlay, the arrows and the progress bar.
  protected void setupViews()
  {
    // Each page gets an 8 dp margin on both sides. The three pages use identical settings and
    // differ only by the translation resetPositions applies at the end.
    int margin = DisplayUtils.dpToPx(getContext(), 8);
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(this.pageWidth, this.pageHeight);

    params.setMargins(margin, 0, margin, 0);
    this.pageCenter = new PageControlView(getContext(), true, false, this);
    this.pageCenter.setLayoutParams(params);
    this.pageCenter.closeButton.setImageBitmap(decodeBitmap(CloseButtonImage.pngBytes));
    this.pageCenter.badge.setImageBitmap(decodeBitmap(BadgeImage.pngBytes));
    addView(this.pageCenter);

    FrameLayout.LayoutParams paramsPrev = new FrameLayout.LayoutParams(this.pageWidth, this.pageHeight);

    paramsPrev.setMargins(margin, 0, margin, 0);
    this.pageLeft = new PageControlView(getContext(), true, false, this);
    this.pageLeft.setLayoutParams(paramsPrev);
    this.pageLeft.closeButton.setImageBitmap(decodeBitmap(CloseButtonImage.pngBytes));
    this.pageLeft.badge.setImageBitmap(decodeBitmap(BadgeImage.pngBytes));
    addView(this.pageLeft);

    FrameLayout.LayoutParams paramsNext = new FrameLayout.LayoutParams(this.pageWidth, this.pageHeight);

    paramsNext.setMargins(margin, 0, margin, 0);
    this.pageRight = new PageControlView(getContext(), true, false, this);
    this.pageRight.setLayoutParams(paramsNext);
    this.pageRight.closeButton.setImageBitmap(decodeBitmap(CloseButtonImage.pngBytes));
    this.pageRight.badge.setImageBitmap(decodeBitmap(BadgeImage.pngBytes));
    addView(this.pageRight);

    FrameLayout.LayoutParams trParams = new FrameLayout.LayoutParams(this.pageWidth, this.pageHeight);

    // Nearly transparent overlay that receives the swipe gestures.
    FrameLayout mView = new FrameLayout(getContext());
    mView.setLayoutParams(trParams);
    mView.setOnTouchListener(new PopupTouchListener(this));
    mView.setBackgroundColor(16777216);
    // FrameLayout draws later children on top and offers touches to them first, so this overlay,
    // added after the pages, gets touches over them, and the arrows added next stay clickable
    // above it.
    addView(mView);

    this.leftArrow = new ImageView(getContext());
    FrameLayout.LayoutParams paramLeft = new FrameLayout.LayoutParams(DisplayUtils.dpToPx(getContext(), 27), DisplayUtils.dpToPx(getContext(), 40));

    paramLeft.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
    this.leftArrow.setLayoutParams(paramLeft);
    this.leftArrow.setOnClickListener(new PopupPrevClickListener(this));
    this.leftArrow.setImageBitmap(decodeBitmap(PrevArrowImage.pngBytes));
    addView(this.leftArrow);

    this.rightArrow = new ImageView(getContext());
    FrameLayout.LayoutParams paramRight = new FrameLayout.LayoutParams(DisplayUtils.dpToPx(getContext(), 27), DisplayUtils.dpToPx(getContext(), 40));

    paramRight.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
    this.rightArrow.setLayoutParams(paramRight);
    this.rightArrow.setImageBitmap(decodeBitmap(NextArrowImage.pngBytes));
    this.rightArrow.setOnClickListener(new PopupNextClickListener(this));
    addView(this.rightArrow);

    this.progressBar = new ProgressBar(getContext());
    this.progressBar.setIndeterminate(true);
    FrameLayout.LayoutParams paramProgress = new FrameLayout.LayoutParams(DisplayUtils.dpToPx(getContext(), 50), DisplayUtils.dpToPx(getContext(), 50));

    paramProgress.gravity = Gravity.CENTER;
    this.progressBar.setLayoutParams(paramProgress);
    addView(this.progressBar);

    // Spreads the new pages to their resting positions before the first layout.
    resetPositions();
  }

  public MoveCutinPopupView(Context context, String placementId, AdResponse adResponse, AdListener listener) {
    super(context, placementId, adResponse, listener);
    // screenWidth and the page size must be set before setupViews, which sizes the pages from
    // pageWidth and pageHeight and positions them by screenWidth.
    this.screenWidth = DisplayUtils.getScreenSize(getContext()).x;
    Point cutinSize = CutinHelper.getCutinSize(getContext());
    this.pageWidth = cutinSize.x;
    this.pageHeight = cutinSize.y;
    // adPager must exist before updateButtons, which asks it for the ad count.
    this.adPager = new CutinController(context, adResponse, new PopupLoadListener(this, context, placementId));

    // Views and arrows must exist before updateButtons reads them.
    setupViews();
    updateButtons();
    loadAds();

    // The first ad goes to the centre at index 0, and its image is requested before the right
    // neighbour's. No left image is loaded because canGoPrevious is false until a forward wrap.
    AdInfo currentAd = this.adPager.getAd(this.currentIndex);

    this.currentAdId = currentAd.getAdsId();
    this.adPager.loadCutinImage(currentAd);

    // With a single ad no neighbour is loaded, and nextAdId stays "".
    if (this.adPager.getAdCount() > 1) {
      AdInfo nextAd = this.adPager.getAd(wrapIndex(this.currentIndex + 1));
      this.nextAdId = nextAd.getAdsId();
      this.adPager.loadCutinImage(nextAd);
    }
  }
}
