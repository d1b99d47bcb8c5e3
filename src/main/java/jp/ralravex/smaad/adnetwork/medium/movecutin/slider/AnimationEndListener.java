package jp.ralravex.smaad.adnetwork.medium.movecutin.slider;

import android.view.animation.Animation;

/**
 * Completes the slide to the previous page when its animation ends. Start and repeat events are
 * ignored.
 */
class AnimationEndListener implements Animation.AnimationListener {
   final MoveCutinView2 owner;

   AnimationEndListener(MoveCutinView2 owner) {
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
