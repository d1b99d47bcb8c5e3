package jp.ralravex.smaad.adnetwork.medium.movecutin.slider;

import android.animation.Animator;

class SlidePrevAnimatorListener
  implements Animator.AnimatorListener
{
  final MoveCutinView host;

  SlidePrevAnimatorListener(MoveCutinView host)
  {
    this.host = host;
  }

  @Override
  public void onAnimationCancel(Animator animation) {
  }

  /**
   * Only the end of the animation calls host.finishSlidePrev; a cancel leaves host untouched.
   */
  @Override
  public void onAnimationEnd(Animator animation) {
    host.finishSlidePrev();
  }

  @Override
  public void onAnimationRepeat(Animator animation) {
  }

  @Override
  public void onAnimationStart(Animator animation) {
  }
}
