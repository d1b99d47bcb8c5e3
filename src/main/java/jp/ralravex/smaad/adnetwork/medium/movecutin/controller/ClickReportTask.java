/*
 * Sends a click report: it appends path, which is the zone id when CutinHelper.reportClick starts
 * it, to the click URL. It then fetches that URL with the SDK's request headers, synchronously on
 * the calling thread.
 */
package jp.ralravex.smaad.adnetwork.medium.movecutin.controller;

import android.content.Context;
import android.net.Uri;

import jp.ralravex.smaad.core.AdRequestSender;
import jp.ralravex.smaad.util.http.FetchTask;

final class ClickReportTask implements Runnable {
    final String path;
    final Context appContext;

    ClickReportTask(String path, Context appContext) {
        this.path = path;
        this.appContext = appContext;
    }

    @Override
    public void run() {
        Uri uri = Uri.parse(AdRequestSender.getClickUrl() + path);
        FetchTask task = new FetchTask(uri.toString(), AdRequestSender.getHeaders(appContext), new ClickReportCallback(this));
        task.run();
    }
}
