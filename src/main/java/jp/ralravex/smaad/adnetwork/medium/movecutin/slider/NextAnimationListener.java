package jp.ralravex.smaad.adnetwork.medium.movecutin.slider;

import android.view.animation.Animation;

/**
 * Calls finishSlideNext on the view when the Animation ends; start and repeat are ignored.
 */
class NextAnimationListener
implements Animation.AnimationListener {
    final MoveCutinView2 view;

    NextAnimationListener(MoveCutinView2 moveCutinView2) {
        this.view = moveCutinView2;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        NextAnimationListener.this.view.finishSlideNext();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
