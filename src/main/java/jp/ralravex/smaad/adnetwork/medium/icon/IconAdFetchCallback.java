/*
 * Receives the ad list loaded for a view's zone, picks one entry and starts loading its image
 * through IconBitmapLoadCallback, which completes the display. When the load fails or no entry is
 * picked, it reports the failure only on the initial load and schedules the next rotation, so the
 * view tries again later.
 */
package jp.ralravex.smaad.adnetwork.medium.icon;

import java.util.List;

import jp.ralravex.smaad.core.cache.LoadCallback;
import jp.ralravex.smaad.adnetwork.medium.icon.model.IconAdEntry;
import jp.ralravex.smaad.adnetwork.medium.icon.loader.IconAdFacade;
import jp.ralravex.smaad.util.SdkLog;
import jp.ralravex.smaad.util.image.ImageLoader;

class IconAdFetchCallback implements LoadCallback {
	final SMIconView iconView;
	/**
	 * True only for the view's first load; later rotation reloads skip the listener callbacks.
	 */
	final boolean initialLoad;

	IconAdFetchCallback(SMIconView iconView, boolean initialLoad) {
		this.iconView = iconView;
		this.initialLoad = initialLoad;
	}

	@Override
	public void onError() {
		if (initialLoad) {
			SdkLog.debug("onFailedLoadingIconAdImage");
			if (iconView.listener != null) {
				iconView.listener.onFailedLoadingIconAdImage(iconView);
			}
		}

		iconView.rotationManager.schedule();
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onSuccess(List result) {
		final IconAdEntry adModel = IconAdFacade.pick(iconView.zoneId, (List<IconAdEntry>)result);
		if (adModel == null) {
			if (initialLoad) {
				SdkLog.debug("onFailedLoadingIconAdImage");
				if (iconView.listener != null) {
					iconView.listener.onFailedLoadingIconAdImage(iconView);
				}
			}

			iconView.rotationManager.schedule();

		} else {
			// 取得した広告の実際のbitmapを読み込む
			ImageLoader.load(iconView.getContext(),
					this.hashCode(),
					new IconBitmapLoadCallback(this, null, adModel.imagePath, adModel));
		}
	}
}
