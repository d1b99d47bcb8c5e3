/*
 * Receives the first zone download started by CutinZoneLoader and passes the UTF-8 body and the
 * server's last-modified time to parseZoneJson, which caches and reports it. A read failure or a
 * request error is logged and ends in notifyZoneError.
 */
package jp.ralravex.smaad.adnetwork.medium.movecutin.controller;

import jp.ralravex.smaad.util.SdkLog;
import jp.ralravex.smaad.util.http.ResponseListener;
import jp.ralravex.smaad.util.text.TextResource;

class ZoneFetchCallback implements ResponseListener {
    final CutinZoneLoader loader;

    ZoneFetchCallback(CutinZoneLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onResponse(TextResource text) {
        try {
            String data = text.readText("UTF-8");
            long lastModified = text.lastModified;
            loader.parseZoneJson(data, lastModified);
        } catch (Exception e) {
            SdkLog.error(e);
            loader.notifyZoneError();
        }
    }

    @Override
    public void onError(Exception error) {
        SdkLog.error(error);
        loader.notifyZoneError();
    }

}
