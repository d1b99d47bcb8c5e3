/*
 * When a view Animation ends, clears the host MoveCutinView's animating flag and resets its
 * dragOffset to 0; the start and repeat callbacks do nothing.
 */
package jp.ralravex.smaad.adnetwork.medium.movecutin.slider;

import android.view.animation.Animation;

class DragResetAnimationListener
  implements Animation.AnimationListener
{
  final MoveCutinView host;

  DragResetAnimationListener(MoveCutinView host)
  {
    this.host = host;
  }

  @Override
  public void onAnimationStart(Animation animation) {
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    host.animating = false;
    host.dragOffset = 0.0F;
  }

  @Override
  public void onAnimationRepeat(Animation animation) {
  }
}
