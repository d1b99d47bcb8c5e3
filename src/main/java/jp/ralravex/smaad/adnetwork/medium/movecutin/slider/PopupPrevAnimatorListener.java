/*
 * Animator listener for a previous-page slide on a MoveCutinPopupView. Only the end event is
 * handled, by calling finishSlidePrev; cancel, start and repeat are ignored.
 */
package jp.ralravex.smaad.adnetwork.medium.movecutin.slider;

import android.animation.Animator;

class PopupPrevAnimatorListener
implements Animator.AnimatorListener {
    final MoveCutinPopupView view;

    PopupPrevAnimatorListener(MoveCutinPopupView view) {
        this.view = view;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        view.finishSlidePrev();
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }
}
