/*
 * Runnable posted by notifyClosed. It calls the view listener's onClosed on the handler's thread
 * and logs any exception it throws instead of letting it propagate.
 */
package jp.ralravex.smaad.adnetwork.medium.movecutin.slider;

import jp.ralravex.smaad.util.SdkLog;

class ClosedNotifier
implements Runnable {
    final AbstractAdView view;

    ClosedNotifier(AbstractAdView abstractAdView) {
        this.view = abstractAdView;
    }

    @Override
    public void run() {
        try {
            view.listener.onClosed();
            return;
        }
        catch (Exception exception) {
            SdkLog.error(exception);
            return;
        }
    }
}
