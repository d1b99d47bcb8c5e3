/*
 * When a snap-back animator on a MoveCutinPopupView ends, clears its animating flag and zeroes the
 * drag offset so the next drag starts from rest. Cancel, start and repeat do nothing.
 */
package jp.ralravex.smaad.adnetwork.medium.movecutin.slider;

import android.animation.Animator;

class PopupResetAnimatorListener
implements Animator.AnimatorListener {
    final MoveCutinPopupView view;

    PopupResetAnimatorListener(MoveCutinPopupView view) {
        this.view = view;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        view.animating = false;
        view.dragOffset = 0.0f;
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }
}
