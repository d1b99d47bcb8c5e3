/*
 * Finishes a view-animation slide to the next page on a MoveCutinPopupView by calling its
 * finishSlideNext when the animation ends. Start and repeat events are ignored.
 */
package jp.ralravex.smaad.adnetwork.medium.movecutin.slider;

import android.view.animation.Animation;

class PopupNextAnimationListener
implements Animation.AnimationListener {
    final MoveCutinPopupView view;

    PopupNextAnimationListener(MoveCutinPopupView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.finishSlideNext();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
