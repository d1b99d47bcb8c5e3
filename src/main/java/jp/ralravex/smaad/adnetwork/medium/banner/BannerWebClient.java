/*
 * Reacts to page events of the banner web view. When a page finishes, it shows or hides the view
 * according to the owner's loadFailed flag. An error sets that flag and reports the failure. A
 * link to the ad server's base host and path is reported as a tap, then resolved through a
 * redirect before it is opened.
 */
package jp.ralravex.smaad.adnetwork.medium.banner;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import jp.ralravex.smaad.core.AdRequestSender;
import jp.ralravex.smaad.util.SdkLog;
import jp.ralravex.smaad.util.IntParser;
import jp.ralravex.smaad.util.http.UrlUtil;

class BannerWebClient extends WebViewClient {

    BannerWebClient(BannerWebView owner) {
        this.owner = owner;
    }

    final BannerWebView owner;

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        owner.log.mark("SmaadBannerView loaded");
        // onReceivedError sets this flag before the page finishes, so a failed load stays hidden
        // and gets no success callback.
        if (owner.loadFailed) {
            owner.setVisibility(View.GONE);
        } else {
            owner.setVisibility(View.VISIBLE);
            if (owner.listener != null) {
                owner.listener.onLoadSuccess(owner.bannerView);
            }
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        owner.loadFailed = true;
        SdkLog.debug(IntParser.concat("failed to load banner image.[", String.valueOf(errorCode), ":",
                description, " ]"));
        if (owner.listener != null) {
            owner.listener.onLoadFailed(owner.bannerView);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean result = false;
        if (UrlUtil.isSameHostPath(url, AdRequestSender.getBaseUrl())) {
            if (owner.listener != null) {
                owner.listener.onTap(owner.bannerView);
            }
            AdRequestSender.followRedirect(owner.getContext(), url,
                    new OpenUrlListener(this));
            // Returning true stops the web view from navigating by itself; every other URL returns
            // false and loads inside the banner.
            result = true;
        }
        return result;
    }
}
