/*
 * Warms the image cache for each entry of a preloaded ad list without showing anything; load
 * errors are ignored.
 */
package jp.ralravex.smaad.adnetwork.medium.icon;

import android.content.Context;

import java.util.List;

import jp.ralravex.smaad.core.cache.LoadCallback;
import jp.ralravex.smaad.adnetwork.medium.icon.model.IconAdEntry;
import jp.ralravex.smaad.util.image.ImageLoader;
import jp.ralravex.smaad.util.imageloader.SerialImageViewLoader;

final class IconAdPreloadCallback implements LoadCallback {
	final Context context;

	IconAdPreloadCallback(Context context) {
		this.context = context;
	}

	@Override
	public void onError() {
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onSuccess(List result) {
		final List<IconAdEntry> adModels = (List<IconAdEntry>)result;
		if (adModels != null) {
			int index = 0;
			for (IconAdEntry iconAdDataModel : adModels) {
				// Each entry's image is requested with its list position and no target view; a
				// null list skips the loop.
				ImageLoader.load(
						context,
						index, true,
						new SerialImageViewLoader(null, iconAdDataModel.imagePath));

				index++;
			}
		}
	}
}
