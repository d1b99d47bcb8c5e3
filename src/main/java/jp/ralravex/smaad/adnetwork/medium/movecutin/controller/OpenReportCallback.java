/*
 * Receives the outcome of the open report request that OpenReportTask sends, and ignores both the
 * response body and any error.
 */
package jp.ralravex.smaad.adnetwork.medium.movecutin.controller;

import jp.ralravex.smaad.util.http.ResponseListener;
import jp.ralravex.smaad.util.text.TextResource;

class OpenReportCallback implements ResponseListener {
    final OpenReportTask task;

    OpenReportCallback(OpenReportTask task) {
        this.task = task;
    }

    @Override
    public void onResponse(TextResource text) {
    }

    @Override
    public void onError(Exception exception) {
    }
}
