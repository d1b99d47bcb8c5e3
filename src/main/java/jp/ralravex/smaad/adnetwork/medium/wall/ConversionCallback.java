package jp.ralravex.smaad.adnetwork.medium.wall;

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
		// The task is marked done before the status check, so every response counts.
		logger.done("sendConversion");
		// Only a count of 200 deletes the record's row. Any other response leaves it stored.
		if (response.count == 200) {
			service.db.deleteById(record.id);
		}
	}
	
	@Override
	public void onError(Exception exception) {
		
	}
	
}
