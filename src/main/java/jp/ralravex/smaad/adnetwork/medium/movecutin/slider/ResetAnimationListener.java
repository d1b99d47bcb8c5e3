package jp.ralravex.smaad.adnetwork.medium.movecutin.slider;

import android.view.animation.Animation;

/**
 * Same reset for the older Animation API: clears animating and zeroes dragOffset when the
 * animation ends.
 */
class ResetAnimationListener
implements Animation.AnimationListener {
    final MoveCutinView2 view;

    ResetAnimationListener(MoveCutinView2 moveCutinView2) {
        this.view = moveCutinView2;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        ResetAnimationListener.this.view.animating = false;
        ResetAnimationListener.this.view.dragOffset = 0.0f;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
