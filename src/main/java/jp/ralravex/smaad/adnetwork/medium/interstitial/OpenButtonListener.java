/*
 * Click listener for the open button that runs executeAdTap, the same tap path as the ad image.
 */
package jp.ralravex.smaad.adnetwork.medium.interstitial;

import android.view.View;

final class OpenButtonListener implements View.OnClickListener {
    final SMInterstitialDialog dialog;

    OpenButtonListener(final SMInterstitialDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.executeAdTap();
    }
}
