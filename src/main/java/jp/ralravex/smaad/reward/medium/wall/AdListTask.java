/*
 * Builds the wall page URL off the calling thread from the loaded offers and the view's zone and
 * user, and appends the extra request parameters. It then posts a UrlLoadTask through the handler
 * so the WebView loads the URL on the handler's thread.
 */
package jp.ralravex.smaad.reward.medium.wall;

import android.os.Handler;

import java.util.List;

import jp.ralravex.smaad.core.AdRequestSender;
import jp.ralravex.smaad.reward.medium.wall.api.OfferFacade;

class AdListTask implements Runnable {
    final AdListCallback owner;
    final List ads;
    final Handler handler;

    AdListTask(AdListCallback owner, List ads, Handler handler) {
        this.owner = owner;
        this.ads = ads;
        this.handler = handler;
    }

    @Override
    public void run() {
        String installedUrl = OfferFacade.buildInstalledUrl(owner.wallView.getContext(), owner.wallView.zoneId, owner.wallView.user, ads);
        String url = AdRequestSender.buildRequestUrl(installedUrl, owner.params);
        handler.post(new UrlLoadTask(this, url));
    }
}
