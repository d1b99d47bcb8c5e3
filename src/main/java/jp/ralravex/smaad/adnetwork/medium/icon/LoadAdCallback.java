/*
 * Continues loadAd after the advertising ID lookup: on success it starts loadAdInternal for the
 * zone, on failure it tells the listener that loading failed.
 */
package jp.ralravex.smaad.adnetwork.medium.icon;

import jp.ralravex.smaad.core.BooleanCallback;
import jp.ralravex.smaad.util.SdkLog;

class LoadAdCallback implements BooleanCallback {
	final SMIconView iconView;
	final String zoneId;

	LoadAdCallback(SMIconView iconView, String zoneId) {
		this.iconView = iconView;
		this.zoneId = zoneId;
	}

	@Override
	public void onResult(boolean success) {
		if (!success) {
			SdkLog.debug("failed to get advertising id");
			if (iconView.listener != null) {
				iconView.listener.onFailedLoadingIconAdImage(iconView);
			}
		} else {
			iconView.loadAdInternal(zoneId);
		}
	}
}
