/*
 * Handles page events and link navigation for WallWebView. Page start, page finish and load errors
 * keep the view's loading flag current, and errors are also reported to the listener. Links are
 * routed as follows: mailto and tel links go to system intents, closeWindow and refreshWindow
 * links become a close event or a reload, and redirectAd.php links may record a click in the local
 * database before the redirect is followed and the result opened.
 */
package jp.ralravex.smaad.reward.medium.wall;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;

import jp.ralravex.smaad.core.AdRequestSender;
import jp.ralravex.smaad.reward.medium.wall.offer.Offer;
import jp.ralravex.smaad.reward.medium.wall.db.record.ClickRecord;
import jp.ralravex.smaad.reward.medium.wall.api.OfferFacade;
import jp.ralravex.smaad.util.IntParser;
import jp.ralravex.smaad.util.SdkLog;
import jp.ralravex.smaad.util.StringUtil;
import jp.ralravex.smaad.util.intent.IntentLauncher;

class WallViewClient extends WebViewClient {

    final WallWebView wallView;

    WallViewClient(WallWebView wallView) {
        this.wallView = wallView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        wallView.loading = false;
        // Forces the progress bar to 100 so the bar is hidden when the page finishes.
        wallView.chromeClient.onProgressChanged(view, 100);
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        super.onPageStarted(webView, url, favicon);
        wallView.loading = true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        SdkLog.debug("failed to load wall ad page.");
        wallView.loading = false;
        if (wallView.listener != null) {
            wallView.listener.onNetworkError();
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // An empty URL is left for the WebView to handle.
        if (StringUtil.isEmpty(url)) {
            return false;
        } else if (url.startsWith("mailto:")) {
            Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, Uri.parse(url));
            IntentLauncher.startActivitySafely(wallView.getContext(), intent);
        } else if (url.startsWith("tel:")) {
            Intent intent = new Intent(android.content.Intent.ACTION_DIAL, Uri.parse(url));
            IntentLauncher.startActivitySafely(wallView.getContext(), intent);
        } else if (url.contains("closeWindow")) {
            if (wallView.listener != null) {
                wallView.listener.onClose();
            }
        } else if (url.contains("refreshWindow")) {
            wallView.reload();
        } else if (url.contains("redirectAd.php")) {
            Uri uri = Uri.parse(url);
            String adid = uri.getQueryParameter("adid");
            // Without an adid, the WebView loads the redirect link itself.
            if (StringUtil.isEmpty(adid)) {
                return false;
            }

            Offer ad = OfferFacade.findOffer(wallView.zoneId, adid);
            // A click is recorded only for a known offer whose package is not installed and whose
            // sdk is "0". In every other case the redirect is sent without a token.
            if (ad == null || OfferFacade.isInstalled(wallView.getContext(), ad.packageId) || !"0".equals(ad.sdk)) {
            } else {
                // Tag the click with a timestamped random token and store it locally
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
                Date now = new Date();
                // For zone 123 this gives rewardWall-123-, then the time in yyyyMMddHHmmss form, a
                // dash and six random decimal digits.
                String token = "rewardWall-" + wallView.zoneId + "-" + format.format(now) + "-";
                SecureRandom random = new SecureRandom();
                for (int i = 0; i < 6; i++) {
                    token = token + Integer.toString(random.nextInt(10));
                }

                // Appended with '&' because the adid read above proves the URL already has a query
                // string.
                url = url + "&token=" + token;

                ClickRecord record = new ClickRecord();
                record.setPackageName(ad.packageId);
                record.setZoneId(wallView.zoneId);
                record.setAdId(IntParser.parseInt(adid));

                record.setStatus(1);
                // The type is 2 when the offer's price parses to a positive number, and 1
                // otherwise.
                record.setType(IntParser.parseInt(ad.price) > 0 ? 2 : 1);

                record.setClickLog(now.getTime());
                record.setUserId(wallView.user);
                record.setToken(token);
                // Saved before the redirect is followed, so the token is stored even if the
                // redirect fails.
                wallView.database.saveRecord(record);
            }

            // Runs in both branches. The URL carries a token only when a click was recorded.
            AdRequestSender.followRedirect(wallView.getContext(), url, new UrlOpenCallback(this));
        } else {
            return super.shouldOverrideUrlLoading(view, url);
        }
        // Returning true tells the WebView that the link was handled here.
        return true;
    }
}
