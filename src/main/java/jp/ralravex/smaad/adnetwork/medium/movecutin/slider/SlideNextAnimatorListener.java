package jp.ralravex.smaad.adnetwork.medium.movecutin.slider;

import android.animation.Animator;

class SlideNextAnimatorListener
  implements Animator.AnimatorListener
{
  final MoveCutinView host;

  SlideNextAnimatorListener(MoveCutinView host)
  {
    this.host = host;
  }

  @Override
  public void onAnimationCancel(Animator animation) {
  }

  /**
   * Only the end of the animation calls host.finishSlideNext; a cancel leaves host untouched.
   */
  @Override
  public void onAnimationEnd(Animator animation) {
    host.finishSlideNext();
  }

  @Override
  public void onAnimationRepeat(Animator animation) {
  }

  @Override
  public void onAnimationStart(Animator animation) {
  }
}
