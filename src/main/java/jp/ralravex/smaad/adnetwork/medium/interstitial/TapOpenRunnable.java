/*
 * Runs on the Handler's thread after the tap URI is ready: it notifies the listener of the tap,
 * then opens the URI as a URL with IntentLauncher.
 */
package jp.ralravex.smaad.adnetwork.medium.interstitial;

import android.net.Uri;

import jp.ralravex.smaad.core.AdRequestSender;
import jp.ralravex.smaad.util.intent.IntentLauncher;

final class TapOpenRunnable implements Runnable {
    final TapUriResolver resolver;
    final Uri tapUri;

    TapOpenRunnable(final TapUriResolver resolver, final Uri tapUri) {
        this.resolver = resolver;
        this.tapUri = tapUri;
    }

    @Override
    public void run() {
        if (resolver.dialog.listener != null) {
            resolver.dialog.listener.onTapIconAd();
        }
        IntentLauncher.openUrl(resolver.dialog.getContext(), tapUri.toString());
    }
}
