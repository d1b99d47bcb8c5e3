package jp.ralravex.smaad.reward.medium.wall;

import java.net.HttpURLConnection;

import jp.ralravex.smaad.reward.medium.wall.db.record.ClickRecord;
import jp.ralravex.smaad.util.TaskCounter;
import jp.ralravex.smaad.util.http.ResponseListener;
import jp.ralravex.smaad.util.text.TextResource;

/**
 * Handles the reply to one conversion send for a stored click record.
 */
class ConversionCallback implements ResponseListener {
    final SMRewardWallService service;
    final TaskCounter logger;
    final ClickRecord conversion;

    ConversionCallback(SMRewardWallService service, TaskCounter logger, ClickRecord conversion) {
        this.service = service;
        this.logger = logger;
        this.conversion = conversion;
    }

    @Override
    public void onError(Exception e) {
    }

    @Override
    public void onResponse(TextResource res) {
        logger.mark("sendConversion");
        // The stored click is deleted only on response code 200. Any other reply, or an error, keeps
        // it in the database.
        if (res.responseCode == HttpURLConnection.HTTP_OK) {
            service.db.deleteById(conversion.rowId);
        }
    }
}
