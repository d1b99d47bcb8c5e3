/*
 * Runs once the advertising-id lookup reports back. On success with a non-empty zone id, it starts
 * the wall service for that zone, begins loading its ads, and opens the wall activity with the
 * parameter as the "params" extra. Failure is logged, and an empty zone id silently stops the
 * launch.
 */
package jp.ralravex.smaad.adnetwork.medium.wall;

import android.content.Context;
import android.content.Intent;

import jp.ralravex.smaad.adnetwork.medium.wall.api.WallAdApi;
import jp.ralravex.smaad.core.BooleanCallback;
import jp.ralravex.smaad.util.SdkLog;
import jp.ralravex.smaad.util.StringUtil;

final class WallLauncher implements BooleanCallback {
	
	final SMWallParameter parameter;
	
	final Context context;
	
	
	
	WallLauncher(SMWallParameter parameter, Context context) {
		this.parameter = parameter;
		this.context = context;
	}
	
	@Override
	public void onResult(boolean result) {
		if (!result) {
			SdkLog.warn("failed to get advertising id");
			return;
		}
		if (StringUtil.isEmpty(parameter.getZoneId())) {
			return;
		}
		
		//Wallサービスの起動
		SMWallService.start(context, parameter.getZoneId());
		
		WallAdApi.loadAds(context, parameter.getZoneId(), null);
		
		//起動
		Intent intent = new Intent(context, SMWallActivity.class);
		intent.putExtra("params", parameter);
		// Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, so a
		// failed first start is retried once with that flag. A second failure is only logged.
		try {
			context.startActivity(intent);
		}
		catch (Exception e) {
			try {
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
			catch (Exception retryException) {
				SdkLog.error(retryException);
			}
		}		
	}
	
}
