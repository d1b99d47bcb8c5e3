/*
 * Click listener for the ad image; it starts the same tap handling as the open button via
 * executeAdTap.
 */
package jp.ralravex.smaad.adnetwork.medium.interstitial;

import android.view.View;

final class ImageClickListener implements View.OnClickListener {
    final SMInterstitialDialog dialog;

    ImageClickListener(final SMInterstitialDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.executeAdTap();
    }
}
