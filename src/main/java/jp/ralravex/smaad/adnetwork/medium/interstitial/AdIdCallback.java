/*
 * Continues the interstitial flow once the advertising id lookup finishes: failure reports
 * onFailedLoadingIconAdImage, while success builds the dialog and starts its first ad load.
 */
package jp.ralravex.smaad.adnetwork.medium.interstitial;

import android.content.Context;

import jp.ralravex.smaad.core.BooleanCallback;
import jp.ralravex.smaad.util.SdkLog;

final class AdIdCallback implements BooleanCallback {
    final OnSmaadInterstitialViewListener listener;
    final Context context;
    final String zoneId;
    final int rotationSecond;

    AdIdCallback(final OnSmaadInterstitialViewListener listener, final Context context, final String zoneId, final int rotationSecond) {
        this.listener = listener;
        this.context = context;
        this.zoneId = zoneId;
        this.rotationSecond = rotationSecond;
    }

    @Override
    public void onResult(final boolean result) {
        if (!result) {
            SdkLog.debug("failed to get advertising id");
            if (this.listener != null) {
                this.listener.onFailedLoadingIconAdImage();
            }
        } else {
            // The dialog is created here but not shown; it appears only after the first ad image
            // arrives. Rotation is set before loadAd, and Back or a touch outside dismisses it.
            final SMInterstitialDialog dialog = new SMInterstitialDialog(this.context, this.zoneId, this.listener);
            dialog.setRotationSecond(this.rotationSecond);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.loadAd();
        }
    }
}
