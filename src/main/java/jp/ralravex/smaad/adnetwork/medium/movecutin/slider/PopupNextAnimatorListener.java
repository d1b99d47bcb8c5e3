/*
 * Animator listener for a next-page slide on a MoveCutinPopupView. Only the end event is handled,
 * by calling finishSlideNext; cancel, start and repeat are ignored.
 */
package jp.ralravex.smaad.adnetwork.medium.movecutin.slider;

import android.animation.Animator;

class PopupNextAnimatorListener
implements Animator.AnimatorListener {
    final MoveCutinPopupView view;

    PopupNextAnimatorListener(MoveCutinPopupView view) {
        this.view = view;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        view.finishSlideNext();
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }
}
