/*
 * Links a slide animation to one MoveCutinView, so the end of a forward slide is handled by that
 * view's own finish step.
 */
package jp.ralravex.smaad.adnetwork.medium.movecutin.slider;

import android.view.animation.Animation;

class SlideNextAnimationListener
  implements Animation.AnimationListener
{
  /**
   * Set once in the constructor, so every end event goes to this one view.
   */
  final MoveCutinView host;

  SlideNextAnimationListener(MoveCutinView host)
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
