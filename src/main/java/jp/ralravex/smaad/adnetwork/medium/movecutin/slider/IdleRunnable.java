/*
 * Runnable that startBackgroundTask runs on a new thread, holding the view it was created for.
 */
package jp.ralravex.smaad.adnetwork.medium.movecutin.slider;

class IdleRunnable
implements Runnable {
    final AbstractAdView view;

    IdleRunnable(AbstractAdView abstractAdView) {
        this.view = abstractAdView;
    }

    @Override
    public void run() {
    }
}
