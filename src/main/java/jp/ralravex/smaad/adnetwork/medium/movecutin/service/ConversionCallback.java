package jp.ralravex.smaad.adnetwork.medium.movecutin.service;

import java.net.HttpURLConnection;

import jp.ralravex.smaad.adnetwork.medium.movecutin.model2.CutinData;
import jp.ralravex.smaad.util.TaskCounter;
import jp.ralravex.smaad.util.http.ResponseListener;
import jp.ralravex.smaad.util.text.TextResource;

class ConversionCallback implements ResponseListener {
	/** the service that sent the conversion. */
	final SMMoveCutinService service;
	/** to log the tasks. */
	final TaskCounter logger;
	/** the clicked ad whose conversion was sent. */
	final CutinData ad;

	ConversionCallback(SMMoveCutinService service, TaskCounter logger,
			CutinData ad) {
		this.service = service;
		this.logger = logger;
		this.ad = ad;
	}

	/**
	 * Called when an error is occurred during sending the conversion.
	 * @param e an exception object.
	 */
	@Override
	public void onError(Exception e) {
	}

	/**
	 * Called when sending the conversion has completed.
	 * On status 200 the ad's record is deleted.
	 * @param tr the response.
	 */
	@Override
	public void onResponse(TextResource tr) {
		logger.mark("sendConversion");
		// Only a response code of 200 deletes the stored click. Any other result, including onError, keeps
		// the row, so a later run for this zone sends it again.
		if (tr.responseCode == HttpURLConnection.HTTP_OK) {
			service.db.deleteById(ad.id);
		}
	}
}
