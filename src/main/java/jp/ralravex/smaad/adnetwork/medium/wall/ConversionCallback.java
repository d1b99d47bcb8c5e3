/*
 * Handles the reply to sending one stored conversion record: every reply marks the
 * "sendConversion" task on the counter, and a successful one removes the record's row from the
 * service's database.
 */
package jp.ralravex.smaad.adnetwork.medium.wall;

import java.net.HttpURLConnection;

import jp.ralravex.smaad.adnetwork.medium.wall.db.entity.ConversionRecord;
import jp.ralravex.smaad.util.TaskCounter;
import jp.ralravex.smaad.util.http.ResponseListener;
import jp.ralravex.smaad.util.text.TextResource;

class ConversionCallback implements ResponseListener {
	
	final SMWallService service;
	
	final TaskCounter logger;
	
	final ConversionRecord record;
	
	
	ConversionCallback(SMWallService service, TaskCounter logger, ConversionRecord record) {
		this.service = service;
		this.logger = logger;
		this.record = record;
	}
	
	@Override
	public void onResponse(TextResource response) {
		logger.mark("sendConversion");
		// Only a response code of 200 deletes the record's row. Any other response leaves it stored.
		if (response.responseCode == HttpURLConnection.HTTP_OK) {
			service.db.deleteById(record.id);
		}
	}
	
	/**
	 * Errors are ignored here, so this callback leaves the record's row in place.
	 */
	@Override
	public void onError(Exception exception) {
		
	}
	
}
