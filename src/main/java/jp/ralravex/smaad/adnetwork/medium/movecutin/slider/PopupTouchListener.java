/*
 * Sends each touch first to the center page, storing in touchConsumed whether it took it, then to
 * the gesture detector, so onSingleTapUp can read the flag. Returning true keeps the rest of the
 * gesture's events coming here.
 */
package jp.ralravex.smaad.adnetwork.medium.movecutin.slider;

import android.view.MotionEvent;
import android.view.View;

class PopupTouchListener implements View.OnTouchListener {
   final MoveCutinPopupView owner;

   PopupTouchListener(MoveCutinPopupView owner) {
      this.owner = owner;
   }

   @Override
   public boolean onTouch(View v, MotionEvent event) {
      this.owner.touchConsumed = this.owner.pageCenter.dispatchTouchEvent(event);
      // An unhandled release settles any partial drag.
      if(!this.owner.gestureDetector.onTouchEvent(event) && (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)) {
         if(this.owner.dragOffset != 0.0F) {
            this.owner.releaseDrag();
         }
      }

      return true;
   }
}
