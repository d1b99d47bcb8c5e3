/*
 * Listener that InstallTask hands to FetchTask. Neither callback reads its argument, so an install
 * report is sent once and never retried. The task reference is stored here but not read.
 */
package jp.ralravex.smaad.adnetwork.medium.niwall.api;

import jp.ralravex.smaad.util.http.ResponseListener;
import jp.ralravex.smaad.util.text.TextResource;

class InstallCallback implements ResponseListener {
    final InstallTask task;

    InstallCallback( final InstallTask task ) {
        this.task = task;
    }

    @Override
    public void onResponse( final TextResource resource ) {
        // response is ignored
    }

    @Override
    public void onError( final Exception e ) {
        // ignore exception
    }
}
