/*
 * Requests the zone's settings from the same URL SettingsCache fetches, adding the request
 * headers, and passes the result to SettingsFetchCallback; run executes on the thread that
 * prefetchSettings starts.
 */
package jp.ralravex.smaad.adnetwork.medium.nativead.loader;

import android.content.Context;
import android.net.Uri;

import jp.ralravex.smaad.core.AdRequestSender;
import jp.ralravex.smaad.util.http.FetchTask;

final class SettingsPrefetchTask implements Runnable {
	final String zoneId;
	final Context context;
	SettingsPrefetchTask(String zoneId, Context context) {
		this.zoneId = zoneId;
		this.context = context;
	}
	@Override
	public void run() {
		Uri settingsUrl = Uri.parse(AdRequestSender.getNativeAdBaseUrl() + zoneId);
		new FetchTask(settingsUrl.toString(), AdRequestSender.getHeaders(context),
				new SettingsFetchCallback(this)).run();
	}
}
