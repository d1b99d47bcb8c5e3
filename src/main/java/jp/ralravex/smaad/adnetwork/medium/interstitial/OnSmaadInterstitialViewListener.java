/*
 * Callbacks to the app for first-load success or failure and ad taps.
 */
package jp.ralravex.smaad.adnetwork.medium.interstitial;

public interface OnSmaadInterstitialViewListener {
    void onSuccessLoadingIconAdImage();

    void onFailedLoadingIconAdImage();

    void onTapIconAd();
}
