/*
 * Callbacks that a banner view reports for a successful load, a failed load and a tap.
 */
package jp.ralravex.smaad.adnetwork.medium.banner;

public interface BannerListener {

    void onLoadSuccess(SMBannerView bannerView);

    void onLoadFailed(SMBannerView bannerView);

    void onTap(SMBannerView bannerView);
}
