package jp.ralravex.smaad.adnetwork.medium.movecutin.slider;

import android.view.animation.Animation;

/**
 * Ends a slide towards the left page by calling host.finishSlidePrev once the animation stops.
 */
class SlidePrevAnimationListener
  implements Animation.AnimationListener
{
  final MoveCutinView host;

  SlidePrevAnimationListener(MoveCutinView host)
  {
    this.host = host;
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    host.finishSlidePrev();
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
