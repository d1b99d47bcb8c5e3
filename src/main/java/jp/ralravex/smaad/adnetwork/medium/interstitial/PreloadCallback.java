/*
 * Warms the image loader for every entry of a zone list without showing anything; errors are
 * ignored.
 */
package jp.ralravex.smaad.adnetwork.medium.interstitial;

import android.content.Context;

import java.util.List;

import jp.ralravex.smaad.adnetwork.medium.interstitial.zone.ZoneEntry;
import jp.ralravex.smaad.core.cache.LoadCallback;
import jp.ralravex.smaad.util.image.ImageLoader;
import jp.ralravex.smaad.util.imageloader.SerialImageViewLoader;

final class PreloadCallback implements LoadCallback {
    final Context context;

    PreloadCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onError() {
    }

    @Override
    public void onSuccess(final List list) {
        if (list != null) {
            // Each entry gets its own request key, counting up from 10000: the first image uses
            // 10000, the second 10001.
            int i = 10000;
            for (final Object next : list) {
                ImageLoader.load(this.context, i, true, new SerialImageViewLoader(null, ((ZoneEntry) next).imageUrl));
                ++i;
            }
        }
    }
}
