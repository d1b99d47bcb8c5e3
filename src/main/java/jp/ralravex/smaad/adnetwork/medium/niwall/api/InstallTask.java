/*
 * Sends one install report. The URL is AdRequestSender's install base URL followed by the given
 * path. The request is fetched with that sender's headers for the context.
 */
package jp.ralravex.smaad.adnetwork.medium.niwall.api;

import android.content.Context;
import android.net.Uri;

import jp.ralravex.smaad.core.AdRequestSender;
import jp.ralravex.smaad.util.http.FetchTask;

final class InstallTask implements Runnable {
    final String path;
    final Context context;

    InstallTask( final String path, final Context context ) {
        this.path = path;
        this.context = context;
    }

    @Override
    public void run() {
        // The path is appended directly, with no separator added; NiwallReporter passes the zone
        // id here.
        final Uri uri = Uri.parse( AdRequestSender.getInstallBaseUrl() + path );
        final String url = uri.toString();
        new FetchTask( url, AdRequestSender.getHeaders( context ), new InstallCallback( this ) ).run();
    }
}
