/*
 * Turns gestures on the carousel into MoveCutinView state. onDown clears scrolling, and onScroll
 * accumulates dragOffset and moves the three pages with it. onFling slides to a neighbour, and
 * onSingleTapUp opens the current ad and closes the view. scrolling is the shared flag that tells
 * a tap from a swipe, and animating keeps drags from interfering with a running slide.
 */
package jp.ralravex.smaad.adnetwork.medium.movecutin.slider;

import android.os.Build;
import android.view.GestureDetector;
import android.view.MotionEvent;

import jp.ralravex.smaad.adnetwork.medium.movecutin.controller.CutinHelper;
import jp.ralravex.smaad.util.SdkLog;

class PageGestureListener
  implements GestureDetector.OnGestureListener
{
  final MoveCutinView host;

  PageGestureListener(MoveCutinView host)
  {
    this.host = host;
  }

  @Override
  public boolean onDown(MotionEvent event)
  {
    // A new touch clears scrolling so a plain tap can open the ad. Fling and scroll set it again,
    // which stops that tap.
    host.scrolling = false;
    return false;
  }

  @Override
  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
  {
    // A positive velocityX is a rightward fling, which brings in the left page; any other value,
    // zero included, slides next.
    host.scrolling = true;
    SdkLog.debug("onFling:" + velocityX);
    if (velocityX > 0.0F)
      host.slidePrev();
    else {
      host.slideNext();
    }
    return true;
  }

  @Override
  public void onLongPress(MotionEvent event)
  {
  }

  @Override
  public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
  {
    // Scroll steps that arrive during a slide animation are dropped, so dragOffset does not change
    // under a running slide.
    if (!host.animating) {
      host.scrolling = true;
      // distanceX is the last step measured as previous x minus current x, so a leftward finger
      // move adds a positive amount and pulls towards the next page.
      host.dragOffset += distanceX;

      // The total drag is clamped to plus or minus pageWidth; for example, with pageWidth 600 a
      // total of 750 becomes 600.
      if (host.dragOffset >= host.pageWidth)
        host.dragOffset = host.pageWidth;
      else if (host.dragOffset <= -host.pageWidth) {
        host.dragOffset = (-host.pageWidth);
      }
      // Only allow dragging towards a neighbour page that exists and has its image loaded.
      if (host.dragOffset > 0.0F) {
        if (!((host.hasNext()) && (host.rightPage.image.getDrawable() != null)))
          host.dragOffset = 0.0F;
      }
      else if (!((host.hasPrev()) && (host.leftPage.image.getDrawable() != null))) {
        host.dragOffset = 0.0F;
      }

      // Each page is placed at its resting offset minus dragOffset, with the side pages one
      // pageWidth away from the centre.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        host.centerPage.setTranslationX(-host.dragOffset);
        host.leftPage.setTranslationX(-host.pageWidth - host.dragOffset);
        host.rightPage.setTranslationX(host.pageWidth - host.dragOffset);
      } else {
        android.view.animation.TranslateAnimation scrollAnimation = new android.view.animation.TranslateAnimation(-host.dragOffset, -host.dragOffset, 0.0F, 0.0F);

        scrollAnimation.setDuration(0L);

        scrollAnimation.setFillAfter(true);
        host.centerPage.startAnimation(scrollAnimation);

        android.view.animation.TranslateAnimation scrollAnimationPrev = new android.view.animation.TranslateAnimation(-host.pageWidth - host.dragOffset, -host.pageWidth - host.dragOffset, 0.0F, 0.0F);

        scrollAnimationPrev.setDuration(0L);

        scrollAnimationPrev.setFillAfter(true);
        host.leftPage.startAnimation(scrollAnimationPrev);

        android.view.animation.TranslateAnimation scrollAnimationNext = new android.view.animation.TranslateAnimation(host.pageWidth - host.dragOffset, host.pageWidth - host.dragOffset, 0.0F, 0.0F);

        scrollAnimationNext.setDuration(0L);

        scrollAnimationNext.setFillAfter(true);
        host.rightPage.startAnimation(scrollAnimationNext);
      }
    }
    return false;
  }

  @Override
  public void onShowPress(MotionEvent event)
  {
  }

  @Override
  public boolean onSingleTapUp(MotionEvent event)
  {
    // A tap opens the ad only if nothing has scrolled or flung since onDown and the centre page
    // did not handle the touch itself. touchConsumed is set by PageTouchListener before the
    // detector sees the event.
    if ((!host.scrolling) && (!host.touchConsumed)) {
      CutinHelper.saveClickAndOpen(host.getContext(), host.placementId, host.adPager.getAd(host.currentIndex));


      // The view closes right after the ad opens.
      host.notifyClosed();
    }
    return false;
  }
}
