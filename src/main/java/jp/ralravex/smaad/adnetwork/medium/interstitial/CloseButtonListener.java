/*
 * Click listener for the close button that dismisses its dialog, which also pauses the dialog's
 * rotation timer through SMInterstitialDialog.dismiss.
 */
package jp.ralravex.smaad.adnetwork.medium.interstitial;

import android.view.View;

final class CloseButtonListener implements View.OnClickListener {
    final SMInterstitialDialog dialog;

    CloseButtonListener(final SMInterstitialDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
