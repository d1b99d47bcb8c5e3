/*
 * Receives the final URL once an ad redirect has been followed and opens it with the wall view's
 * context.
 */
package jp.ralravex.smaad.reward.medium.wall;

import jp.ralravex.smaad.core.StringCallback;
import jp.ralravex.smaad.util.intent.IntentLauncher;

class UrlOpenCallback implements StringCallback {
    final WallViewClient client;

    UrlOpenCallback(WallViewClient client) {
        this.client = client;
    }

    @Override
    public void onValue(String url) {
        IntentLauncher.openUrl(client.wallView.getContext(), url);
    }
}
