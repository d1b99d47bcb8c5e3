/*
 * Turns touch gestures on the popup's slider into page movement and ad clicks, reading and writing
 * the owner MoveCutinPopupView's fields directly. onDown clears the scrolling flag and onScroll
 * and onFling set it. onSingleTapUp opens the current ad only while that flag is still clear and
 * the center page did not take the touch. onScroll builds up dragOffset and places the three pages
 * from it, while onFling hands off to slidePrev or slideNext. Every boolean callback except
 * onFling returns false.
 */
package jp.ralravex.smaad.adnetwork.medium.movecutin.slider;

import android.os.Build;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.TranslateAnimation;

import jp.ralravex.smaad.adnetwork.medium.movecutin.controller.CutinHelper;
import jp.ralravex.smaad.util.SdkLog;

class PopupGestureListener implements GestureDetector.OnGestureListener {
   final MoveCutinPopupView owner;

   PopupGestureListener(MoveCutinPopupView owner) {
      this.owner = owner;
   }

   @Override
   public void onLongPress(MotionEvent e) {
   }

   @Override
   public void onShowPress(MotionEvent e) {
   }

   @Override
   public boolean onSingleTapUp(MotionEvent e) {
      // PopupTouchListener sets touchConsumed from pageCenter.dispatchTouchEvent before the
      // detector sees the event, so a touch the center page handles itself is not also counted as
      // an ad click.
      if(!this.owner.scrolling && !this.owner.touchConsumed) {
         // The ad opened is the one at currentIndex in adPager, reported under placementId; the
         // popup is then notified of closing.
         CutinHelper.saveClickAndOpen(this.owner.getContext(), this.owner.placementId, this.owner.adPager.getAd(this.owner.currentIndex));
         this.owner.notifyClosed();
      }

      return false;
   }

   @Override
   public boolean onDown(MotionEvent e) {
      // Reset at the start of every gesture so the flag left by an earlier drag or fling does not
      // block the next tap.
      this.owner.scrolling = false;
      return false;
   }

   @Override
   public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
      this.owner.scrolling = true;
      SdkLog.debug("onFling:" + velocityX);
      // A positive velocityX (a swipe to the right) brings in the left page through slidePrev;
      // zero or negative brings in the right page, as a drag does.
      if(velocityX > 0.0F) {
         this.owner.slidePrev();
      } else {
         this.owner.slideNext();
      }

      // GestureDetector returns this value from onTouchEvent on the release, so true stops
      // PopupTouchListener from also calling releaseDrag for the same gesture.
      return true;
   }

   @Override
   public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
      TranslateAnimation pageMove;
      // Drags are ignored while a slide animation runs.
      if(!this.owner.animating) {
         this.owner.scrolling = true;
         // Limit the drag to one page width in either direction.
         this.owner.dragOffset += distanceX;
         // distanceX is the last x minus the new x, so moving the finger left makes it positive;
         // with screenWidth 1080 and dragOffset 1000, a further 200 gives 1200, clamped to 1080.
         if(this.owner.dragOffset >= this.owner.screenWidth) {
            this.owner.dragOffset = this.owner.screenWidth;
         } else if(this.owner.dragOffset <= -this.owner.screenWidth) {
            this.owner.dragOffset = -this.owner.screenWidth;
         }

         // Only allow dragging towards a neighbour page whose image is loaded.
         if(this.owner.dragOffset > 0.0F) {
            if(!this.owner.hasMultiplePages() || this.owner.pageRight.image.getDrawable() == null) {
               this.owner.dragOffset = 0.0F;
            }
         } else if(!this.owner.canGoPrevious() || this.owner.pageLeft.image.getDrawable() == null) {
            this.owner.dragOffset = 0.0F;
         }

         // From Honeycomb on, setTranslationX moves the views; e.g. screenWidth 1080 and
         // dragOffset 300 put the center at -300, the left at -1380 and the right at 780.
         if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            this.owner.pageCenter.setTranslationX(-this.owner.dragOffset);
            this.owner.pageLeft.setTranslationX(-this.owner.screenWidth - this.owner.dragOffset);
            this.owner.pageRight.setTranslationX(this.owner.screenWidth - this.owner.dragOffset);
         } else {
            // Older versions use a zero-length TranslateAnimation with equal start and end, and
            // setFillAfter keeps the view drawn at that offset after it ends, since a view
            // animation does not move the view itself.
            pageMove = new TranslateAnimation(-this.owner.dragOffset, -this.owner.dragOffset, 0.0F, 0.0F);
            pageMove.setDuration(0L);
            pageMove.setFillAfter(true);
            this.owner.pageCenter.startAnimation(pageMove);
            pageMove = new TranslateAnimation(-this.owner.screenWidth - this.owner.dragOffset, -this.owner.screenWidth - this.owner.dragOffset, 0.0F, 0.0F);
            pageMove.setDuration(0L);
            pageMove.setFillAfter(true);
            this.owner.pageLeft.startAnimation(pageMove);
            pageMove = new TranslateAnimation(this.owner.screenWidth - this.owner.dragOffset, this.owner.screenWidth - this.owner.dragOffset, 0.0F, 0.0F);
            pageMove.setDuration(0L);
            pageMove.setFillAfter(true);
            this.owner.pageRight.startAnimation(pageMove);
         }
      }

      return false;
   }
}
