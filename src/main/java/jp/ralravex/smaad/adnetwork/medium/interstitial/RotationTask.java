/*
 * Runnable the rotation timer runs to fetch and show the next ad in the dialog.
 */
package jp.ralravex.smaad.adnetwork.medium.interstitial;

final class RotationTask implements Runnable {
    final SMInterstitialDialog dialog;

    RotationTask(final SMInterstitialDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.loadAd();
    }
}
