/*
 * Animator version of the same reset: only onAnimationEnd acts, clearing host.animating and
 * setting host.dragOffset to 0, while cancel, start and repeat leave the host unchanged.
 */
package jp.ralravex.smaad.adnetwork.medium.movecutin.slider;

import android.animation.Animator;

class DragResetAnimatorListener
  implements Animator.AnimatorListener
{
  final MoveCutinView host;

  DragResetAnimatorListener(MoveCutinView host)
  {
    this.host = host;
  }

  @Override
  public void onAnimationCancel(Animator animation) {
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    host.animating = false;
    host.dragOffset = 0.0F;
  }

  @Override
  public void onAnimationRepeat(Animator animation) {
  }

  @Override
  public void onAnimationStart(Animator animation) {
  }
}
