/*
 * Receives the outcome of the close report request that CloseReportTask sends, and ignores both
 * the response body and any error.
 */
package jp.ralravex.smaad.adnetwork.medium.movecutin.controller;

import jp.ralravex.smaad.util.http.ResponseListener;
import jp.ralravex.smaad.util.text.TextResource;

class CloseReportCallback implements ResponseListener {
    final CloseReportTask task;

    CloseReportCallback(CloseReportTask task) {
        this.task = task;
    }

    @Override
    public void onResponse(TextResource text) {
    }

    @Override
    public void onError(Exception exception) {
    }
}
