/*
 * Handles the result of the advertising-id lookup started in SMRotationView.loadAd. Without an id,
 * it reports failure at once. With one, it downloads the zone script on a new thread and passes
 * the response to ScriptResponseCallback.
 */
package jp.ralravex.smaad.adnetwork.medium.rotation;

import android.os.Handler;

import jp.ralravex.smaad.core.AdRequestSender;
import jp.ralravex.smaad.core.BooleanCallback;
import jp.ralravex.smaad.util.SdkLog;
import jp.ralravex.smaad.util.http.FetchTask;

class AdIdCallback implements BooleanCallback
{
	/**
	 * Created in loadAd, so follow-up work is posted back to the thread that called loadAd.
	 */
	final Handler handler;
	final String zoneId;
	final SMRotationView view;

	AdIdCallback(SMRotationView view, String zoneId, Handler handler)
	{
		this.view = view;
		this.zoneId = zoneId;
		this.handler = handler;
	}

	@Override
	public void onResult(boolean hasAdId)
	{
		if (!hasAdId)
		{
			//アドIDはない
			SdkLog.debug("failed to get advertising id");
			if (view.listener != null)
			{
				view.listener.onRotationFailed(view);
			}
			return;
		}
		//広告取得
		new Thread(new FetchTask(AdRequestSender.getZoneScriptBaseUrl() + "zone" + zoneId + ".js", null, new ScriptResponseCallback(this))).start();
		return;
	}
}
