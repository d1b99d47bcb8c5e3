/*
 * Runs on a background thread to build the tap URI from the displayed entry's tapPath plus a di
 * device identifier, then posts a TapOpenRunnable to the handler.
 */
package jp.ralravex.smaad.adnetwork.medium.interstitial;

import android.net.Uri;
import android.os.Handler;

import jp.ralravex.smaad.core.AdRequestSender;
import jp.ralravex.smaad.core.ProductType;
import jp.ralravex.smaad.util.DeviceIdentifier;
import jp.ralravex.smaad.util.SdkLog;

final class TapUriResolver implements Runnable {
    final SMInterstitialDialog dialog;
    final Handler handler;

    TapUriResolver(final SMInterstitialDialog dialog, final Handler handler) {
        this.dialog = dialog;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            // With no ad displayed yet the tap does nothing; any error while building the URI is
            // logged and the tap is dropped.
            if (dialog.adDataModel != null) {
                final Uri tapUri = AdRequestSender.buildUri(dialog.getContext(), ProductType.Media, true, dialog.adDataModel.tapPath,
                        new String[][]{{"di", DeviceIdentifier.get(dialog.getContext(), true)}});
                handler.post(new TapOpenRunnable(this, tapUri));
            }
        } catch (Exception e) {
            SdkLog.error(e);
        }
    }
}
