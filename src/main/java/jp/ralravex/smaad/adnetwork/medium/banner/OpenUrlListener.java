/*
 * Receives the URL that a tapped banner link resolves to after redirects, and opens it through
 * IntentLauncher with the banner's context.
 */
package jp.ralravex.smaad.adnetwork.medium.banner;

import jp.ralravex.smaad.core.StringCallback;
import jp.ralravex.smaad.util.intent.IntentLauncher;

class OpenUrlListener implements StringCallback {

    final BannerWebClient client;
    OpenUrlListener(BannerWebClient client) {
        this.client = client;
    }

    public void onValue(String result) {
        IntentLauncher.openUrl(client.owner.getContext(), result);
    }
}
