/*
 * Routes ImageViewLoader results back to a CutinController. After the base class handles a detach
 * or a bitmap, it posts a notifier to the controller's handler, so the listener hears on that
 * handler's thread. A detach always reports failure, and a shown bitmap reports success only when
 * it is non-null.
 */
package jp.ralravex.smaad.adnetwork.medium.movecutin.controller;

import android.graphics.Bitmap;
import android.widget.ImageView;

import jp.ralravex.smaad.adnetwork.medium.movecutin.model.AdInfo;
import jp.ralravex.smaad.util.imageloader.ImageViewLoader;

class CutinImageCallback extends ImageViewLoader {
    final CutinController controller;
    final AdInfo ad;

    CutinImageCallback(CutinController controller, ImageView view, String url, int requestWidth, int requestHeight, boolean render, AdInfo ad) {
        super(view, url, requestWidth, requestHeight, render);
        this.controller = controller;
        this.ad = ad;
    }

    @Override
    public void detachView() {
        super.detachView();
        if (controller.listener != null) {
            controller.handler.post(new CutinFailNotifier(this));
        }
    }

    @Override
    public void showBitmap(Bitmap bitmap) {
        super.showBitmap(bitmap);
        boolean success = (bitmap != null);
        if (controller.listener != null) {
            controller.handler.post(new ImageLoadNotifier(this, success));
        }
    }
}
