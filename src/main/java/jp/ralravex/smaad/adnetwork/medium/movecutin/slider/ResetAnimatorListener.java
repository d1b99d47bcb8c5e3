package jp.ralravex.smaad.adnetwork.medium.movecutin.slider;

import android.animation.Animator;

/**
 * Ends a reset animation: clears the view's animating flag so a new slide can start, and zeroes
 * the drag offset.
 */
class ResetAnimatorListener
implements Animator.AnimatorListener {
    final MoveCutinView2 view;

    ResetAnimatorListener(MoveCutinView2 moveCutinView2) {
        this.view = moveCutinView2;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        ResetAnimatorListener.this.view.animating = false;
        ResetAnimatorListener.this.view.dragOffset = 0.0f;
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }
}
