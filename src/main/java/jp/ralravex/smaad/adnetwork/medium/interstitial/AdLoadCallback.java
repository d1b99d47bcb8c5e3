/*
 * Handles the result of a zone list load for one dialog, with initLoad marking the load that first
 * shows it. Success picks the next ZoneEntry and starts its image load through AdImageCallback;
 * errors notify the listener on the first load and always reschedule rotation.
 */
package jp.ralravex.smaad.adnetwork.medium.interstitial;

import java.util.List;

import jp.ralravex.smaad.adnetwork.medium.interstitial.loader.ZoneLoaderFacade;
import jp.ralravex.smaad.adnetwork.medium.interstitial.zone.ZoneEntry;
import jp.ralravex.smaad.core.cache.LoadCallback;
import jp.ralravex.smaad.util.SdkLog;
import jp.ralravex.smaad.util.image.ImageLoader;

final class AdLoadCallback implements LoadCallback {
    final SMInterstitialDialog dialog;
    final boolean initLoad;

    AdLoadCallback(final SMInterstitialDialog dialog, final boolean initLoad) {
        this.dialog = dialog;
        this.initLoad = initLoad;
    }

    @Override
    public void onError() {
        if (this.initLoad) {
            SdkLog.debug("onFailedLoadingIconAdImage");
            if (dialog.listener != null) {
                dialog.listener.onFailedLoadingIconAdImage();
            }
        }
        dialog.rotationManager.schedule();
    }

    @Override
    public void onSuccess(final List list) {
        if (initLoad || dialog.isShowing()) {
            final ZoneEntry picked = ZoneLoaderFacade.pickNext(dialog.zoneId, list);
            if (picked == null) {
                // With nothing to pick, the first load reports failure without scheduling, so the
                // unshown dialog stays idle; a rotation only reschedules and keeps the current ad.
                if (initLoad) {
                    SdkLog.debug("onFailedLoadingIconAdImage");
                    if (dialog.listener != null) {
                        dialog.listener.onFailedLoadingIconAdImage();
                    }
                } else {
                    dialog.rotationManager.schedule();
                }
            } else {
                // This callback's hashCode serves as the image request key, and no view is passed
                // because AdImageCallback puts the bitmap on the dialog itself.
                ImageLoader.load(dialog.getContext(), hashCode(), new AdImageCallback(this, null, picked.imageUrl, picked));
            }
        }
    }
}
