package jp.ralravex.smaad.adnetwork.medium.movecutin.slider;

import android.animation.Animator;

/**
 * Calls finishSlideNext on the view when the Animator ends; cancel, repeat and start are ignored.
 */
class NextAnimatorListener
implements Animator.AnimatorListener {
    final MoveCutinView2 view;

    NextAnimatorListener(MoveCutinView2 moveCutinView2) {
        this.view = moveCutinView2;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        NextAnimatorListener.this.view.finishSlideNext();
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }
}
