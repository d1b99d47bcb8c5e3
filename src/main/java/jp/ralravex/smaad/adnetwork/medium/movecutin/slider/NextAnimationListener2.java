package jp.ralravex.smaad.adnetwork.medium.movecutin.slider;

import android.view.animation.Animation;

class NextAnimationListener2
  implements Animation.AnimationListener
{
  final MoveCutinView host;

  NextAnimationListener2(MoveCutinView host)
  {
    this.host = host;
  }

  /**
   * host.finishSlideNext runs when the slide ends; start and repeat do nothing.
   */
  @Override
  public void onAnimationEnd(Animation animation) {
    host.finishSlideNext();
  }

  @Override
  public void onAnimationRepeat(Animation animation)
  {
  }

  @Override
  public void onAnimationStart(Animation animation)
  {
  }
}
