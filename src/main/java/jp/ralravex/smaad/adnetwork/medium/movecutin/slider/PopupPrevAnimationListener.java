/*
 * When the animation it listens to ends, calls finishSlidePrev on the owning popup; the start and
 * repeat events do nothing.
 */
package jp.ralravex.smaad.adnetwork.medium.movecutin.slider;

import android.view.animation.Animation;

class PopupPrevAnimationListener implements Animation.AnimationListener {
   final MoveCutinPopupView owner;

   PopupPrevAnimationListener(MoveCutinPopupView owner) {
      this.owner = owner;
   }

   @Override
   public void onAnimationEnd(Animation animation) {
      this.owner.finishSlidePrev();
   }

   @Override
   public void onAnimationRepeat(Animation animation) {
   }

   @Override
   public void onAnimationStart(Animation animation) {
   }
}
