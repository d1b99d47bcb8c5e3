/*
 * Receives the image for a picked ZoneEntry and applies it to the owning AdLoadCallback's dialog.
 * On the first load showBitmap builds the view, shows the dialog and reports success, and
 * detachView reports failure; on rotations showBitmap only swaps the image while the dialog is
 * showing. detachView always schedules the next rotation.
 */
package jp.ralravex.smaad.adnetwork.medium.interstitial;

import android.graphics.Bitmap;
import android.widget.ImageView;

import jp.ralravex.smaad.adnetwork.medium.interstitial.zone.ZoneEntry;
import jp.ralravex.smaad.core.ImpressionTracker;
import jp.ralravex.smaad.util.SdkLog;
import jp.ralravex.smaad.util.imageloader.ImageViewLoader;

final class AdImageCallback extends ImageViewLoader {
    final AdLoadCallback owner;
    final ZoneEntry adEntry;

    AdImageCallback(final AdLoadCallback owner, final ImageView imageView, final String imageUrl, final ZoneEntry adEntry) {
        super(imageView, imageUrl);
        this.owner = owner;
        this.adEntry = adEntry;
    }

    @Override
    public void detachView() {
        super.detachView();
        if (owner.initLoad) {
            SdkLog.debug("onFailedLoadingIconAdImage");
            if (owner.dialog.listener != null) {
                owner.dialog.listener.onFailedLoadingIconAdImage();
            }
        }
        owner.dialog.rotationManager.schedule();
    }

    @Override
    public void showBitmap(Bitmap bitmap) {
        super.showBitmap(bitmap);
        // A rotation image that arrives after the dialog was closed is dropped, and no further
        // rotation is scheduled from here.
        if (owner.initLoad || owner.dialog.isShowing()) {
            owner.dialog.adDataModel = this.adEntry;
            if (owner.initLoad) {
                owner.dialog.setView(owner.dialog.getContext());
            }
            owner.dialog.setAdImage(bitmap);
            if (owner.initLoad) {
                owner.dialog.show();
            }
            // The impression is sent for every displayed image, first load and rotations alike,
            // using the entry just stored.
            ImpressionTracker.sendImpression(owner.dialog.getContext(), owner.dialog.zoneId, owner.dialog.adDataModel.id);
            if (owner.initLoad) {
                SdkLog.debug("onSuccessLoadingIconAdImage");
                if (owner.dialog.listener != null) {
                    owner.dialog.listener.onSuccessLoadingIconAdImage();
                }
            }
            owner.dialog.rotationManager.schedule();
        }
    }
}
