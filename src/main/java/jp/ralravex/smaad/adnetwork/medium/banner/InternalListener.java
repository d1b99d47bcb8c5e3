/*
 * Installed on each banner's web view. It logs each event and forwards it to the app's listener on
 * the SMBannerView when one is set. On the first success it also adds the web view to the banner,
 * centred horizontally, at a size scaled down to fit.
 */
package jp.ralravex.smaad.adnetwork.medium.banner;

import android.view.Gravity;
import android.widget.FrameLayout;

import jp.ralravex.smaad.util.SdkLog;
import jp.ralravex.smaad.util.touch.DisplayUtils;

class InternalListener implements BannerListener {

    final SMBannerView bannerView;

    InternalListener(SMBannerView bannerView) {
        this.bannerView = bannerView;
    }

    public void onLoadSuccess(SMBannerView bannerView) {
        SdkLog.debug("onSuccessLoadingBannerAdImage");
        if (this.bannerView.listener != null) {
            this.bannerView.listener.onLoadSuccess(bannerView);
        }
        // The web view is attached only once; later successful loads reuse it and keep its first
        // size.
        if (this.bannerView.indexOfChild(this.bannerView.webView) < 0) {
            int requestWidth = this.bannerView.defaultWidth;
            int requestHeight = this.bannerView.defaultHeight;
            int viewWidth = this.bannerView.getWidth();
            if (viewWidth <= 0) {
                viewWidth = DisplayUtils.getScreenWidth(this.bannerView);
            }
            // Shrinks while keeping the aspect ratio: with a 960x144 px default and a 720 px wide
            // view, rate is 0.75, which gives 720x108.
            if (viewWidth > 0 && viewWidth < requestWidth) {
                double rate = 1d * viewWidth / requestWidth;
                requestHeight = (int) (rate * requestHeight);
                requestWidth = viewWidth;
            }
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(requestWidth, requestHeight);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            this.bannerView.addView(this.bannerView.webView, params);
        }
    }

    public void onLoadFailed(SMBannerView bannerView) {
        SdkLog.debug("onFailedLoadingBannerAdImage");
        if (this.bannerView.listener != null) {
            this.bannerView.listener.onLoadFailed(bannerView);
        }
    }

    public void onTap(SMBannerView bannerView) {
        SdkLog.debug("onTapBannerAd");
        if (this.bannerView.listener != null) {
            this.bannerView.listener.onTap(bannerView);
        }
    }
}
