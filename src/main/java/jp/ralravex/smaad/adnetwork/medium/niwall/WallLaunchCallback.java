/*
 * Runs after the advertising id check. When the check succeeded and a zone id is set, it starts
 * the wall service and fetches the zone with no callback. It then opens SMNiWallActivity with the
 * parameter as its "params" extra.
 */
package jp.ralravex.smaad.adnetwork.medium.niwall;

import android.content.Context;
import android.content.Intent;

import jp.ralravex.smaad.adnetwork.medium.niwall.api.NiwallApi;
import jp.ralravex.smaad.core.BooleanCallback;
import jp.ralravex.smaad.util.SdkLog;
import jp.ralravex.smaad.util.StringUtil;

/**
 * アドバタイジングIDの確認が終わった時に呼び出されるコールバックです。
 * 
 */
final class WallLaunchCallback implements BooleanCallback {
	/** パラメータ */
	final SMNiWallParameter parameter;

	/** context */
	final Context context;

	/**
	 * コンストラクタです。
	 * 
	 * @param parameter
	 *            パラメータ
	 * @param context
	 *            context
	 */
	WallLaunchCallback(SMNiWallParameter parameter, Context context) {
		this.parameter = parameter;
		this.context = context;
	}

	/**
	 * 実行結果を受け取るメソッドです。
	 * 
	 * @param success
	 *            成功の場合は true
	 */
	@Override
	public void onResult(boolean success) {
		if (!success) {
			SdkLog.error("failed to get advertising id");
			return;
		}

		// An empty zone id stops the launch silently, with nothing logged.
		if (StringUtil.isEmpty(parameter.getZoneId())) {
			return;
		}

		// service 起動
		SMNiWallService.start(context, parameter.getZoneId());

		// zone を fetch
		NiwallApi.requestZone(context, parameter.getZoneId(), null);

		// activity の起動
		Intent intent = new Intent(context, SMNiWallActivity.class);
		intent.putExtra("params", parameter);
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			// Starting an activity from a context that is not an Activity throws unless
			// FLAG_ACTIVITY_NEW_TASK is set, so the retry adds that flag; a second failure is only
			// logged.
			try {
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} catch (Exception ex) {
				SdkLog.error(ex);
			}
		}
	}
}
