package jp.ralravex.smaad.adnetwork.medium.movecutin.slider;

import android.animation.Animator;

/**
 * Calls finishSlidePrev on the view when the Animator ends; cancel, repeat and start are ignored.
 */
class PrevAnimatorListener
implements Animator.AnimatorListener {
    final MoveCutinView2 view;

    PrevAnimatorListener(MoveCutinView2 moveCutinView2) {
        this.view = moveCutinView2;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        PrevAnimatorListener.this.view.finishSlidePrev();
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }
}
