/*
 * Runnable posted by notifyLoaded. It calls the listener's onLoaded on the handler's thread and
 * logs any exception instead of letting it escape the message loop.
 */
package jp.ralravex.smaad.adnetwork.medium.movecutin.slider;

import jp.ralravex.smaad.util.SdkLog;

class LoadedNotifier
implements Runnable {
    final AbstractAdView view;

    LoadedNotifier(AbstractAdView abstractAdView) {
        this.view = abstractAdView;
    }

    @Override
    public void run() {
        try {
            view.listener.onLoaded();
            return;
        }
        catch (Exception exception) {
            SdkLog.error(exception);
            return;
        }
    }
}
