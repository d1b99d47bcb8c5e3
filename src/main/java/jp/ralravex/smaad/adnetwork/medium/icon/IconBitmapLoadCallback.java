/*
 * Finishes one rotation step after the chosen ad's image arrives. On success it records the ad,
 * shows the bitmap and title, sends an impression and schedules the next rotation. On detach it
 * reports a failure on the initial load and still schedules the next rotation, so the loop keeps
 * going.
 */
package jp.ralravex.smaad.adnetwork.medium.icon;

import android.graphics.Bitmap;
import android.widget.ImageView;

import jp.ralravex.smaad.core.ImpressionTracker;
import jp.ralravex.smaad.adnetwork.medium.icon.model.IconAdEntry;
import jp.ralravex.smaad.util.SdkLog;
import jp.ralravex.smaad.util.imageloader.ImageViewLoader;

class IconBitmapLoadCallback extends ImageViewLoader {
	final IconAdFetchCallback owner;
	final IconAdEntry adModel;

	IconBitmapLoadCallback(IconAdFetchCallback owner, ImageView view, String imagePath, IconAdEntry adModel) {
		super(view, imagePath);
		this.owner = owner;
		this.adModel = adModel;
	}

	@Override
	public void detachView() {
		super.detachView();

		if (owner.initialLoad) {
			SdkLog.debug("onFailedLoadingIconAdImage");
			if (owner.iconView.listener != null) {
				owner.iconView.listener.onFailedLoadingIconAdImage(owner.iconView);
			}
		}

		owner.iconView.rotationManager.schedule();
	}

	@Override
	public void showBitmap(Bitmap bitmap) {
		super.showBitmap(bitmap);

		// 表示する広告を保持
		owner.iconView.iconAdDataModel = adModel;

		// The model is stored before the try block, so a tap can still use this ad if showing it
		// or sending the impression throws.
		try {
			owner.iconView.showAdImage(bitmap);
			// タイトル名をセット
			owner.iconView.titleTextView.setText(adModel.title == null ? "" : adModel.title);
			// インプレッション送信
			ImpressionTracker.sendImpression(owner.iconView.getContext(), owner.iconView.zoneId, owner.iconView.iconAdDataModel.id);

			// リスナーを呼び出す
			if (owner.initialLoad) {
				// The success callback fires only for the first load, not for rotations.
				SdkLog.debug("onSuccessLoadingIconAdImage");
				if (owner.iconView.listener != null) {
					owner.iconView.listener.onSuccessLoadingIconAdImage(owner.iconView);
				}
			}

			owner.iconView.rotationManager.schedule();
		} catch (Exception ex) {
			// A failed step is logged and still schedules the next rotation.
			SdkLog.error(ex);
			owner.iconView.rotationManager.schedule();
		}
	}
}
