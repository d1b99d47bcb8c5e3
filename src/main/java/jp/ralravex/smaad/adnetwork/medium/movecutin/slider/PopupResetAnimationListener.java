/*
 * When a snap-back view animation on a MoveCutinPopupView ends, clears its animating flag and drag
 * offset so a new drag or slide may start.
 */
package jp.ralravex.smaad.adnetwork.medium.movecutin.slider;

import android.view.animation.Animation;

class PopupResetAnimationListener
implements Animation.AnimationListener {
    final MoveCutinPopupView view;

    PopupResetAnimationListener(MoveCutinPopupView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.animating = false;
        view.dragOffset = 0.0f;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
