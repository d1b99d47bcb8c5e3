/*
 * Base FrameLayout for the slider. It keeps the ad data, listener, placement ID and the
 * orientation read at construction, sizes itself to fill its parent, and gives subclasses helpers
 * to decode and free bitmaps. Listener events are posted through a Handler rather than called
 * directly, and release runs the subclass's onRelease at most once.
 */
package jp.ralravex.smaad.adnetwork.medium.movecutin.slider;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import jp.ralravex.smaad.adnetwork.medium.movecutin.model.AdResponse;

public abstract class AbstractAdView
extends FrameLayout {
    protected AdResponse adStore;
    /**
     * Created with the constructing thread's Looper, so posted listener callbacks run on that
     * thread after the current work returns.
     */
    protected Handler handler = new Handler();
    protected AdListener listener;
    /**
     * Overwritten in the constructor with the current configuration's orientation.
     */
    protected int orientation = Configuration.ORIENTATION_LANDSCAPE;
    protected String placementId;
    protected boolean released = false;

    public AbstractAdView(Context context, String zoneId, AdResponse adResponse, AdListener adListener) {
        super(context);
        this.placementId = zoneId;
        this.adStore = adResponse;
        this.listener = adListener;
        this.orientation = this.getContext().getResources().getConfiguration().orientation;
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Decodes as RGB_565, two bytes per pixel. Any exception, including one from a null array,
     * gives null, and BitmapFactory also returns null for data it cannot decode.
     */
    protected Bitmap decodeBitmap(byte[] bytes) {
        BitmapFactory.Options options;
        Bitmap bitmap;
        try {
            options = new BitmapFactory.Options();
            options.inPurgeable = true;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            return bitmap;
        }
        catch (Exception exception) {
            bitmap = null;
            return bitmap;
        }
    }

    protected abstract void loadAds();

    /**
     * Recycles the shown bitmap, then clears the view's image so it never draws a recycled bitmap.
     * An exception from recycle is ignored.
     */
    protected void recycleImage(ImageView imageView) {
        Drawable drawable = imageView.getDrawable();
        if (drawable != null && drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                try {
                    bitmap.recycle();
                }
                catch (Exception exception) {}
            }
        }
        imageView.setImageBitmap(null);
        imageView.setImageDrawable(null);
    }

    protected abstract void onRelease();

    public void release() {
        // The flag is set before onRelease so repeated calls do nothing.
        if (!this.released) {
            this.released = true;
            this.onRelease();
        }
    }

    protected void notifyLoaded() {
        // With no listener nothing is posted; the notifier reads the listener only when it runs.
        if (this.listener != null) {
            this.handler.post(new LoadedNotifier(this));
        }
    }

    protected void notifyNoAd() {
        if (this.listener != null) {
            this.handler.post(new NoAdNotifier(this));
        }
    }

    protected void notifyClosed() {
        if (this.listener != null) {
            this.handler.post(new ClosedNotifier(this));
        }
    }

    protected void startBackgroundTask() {
        // Each call starts a new thread running an IdleRunnable for this view.
        new Thread(new IdleRunnable(this)).start();
    }

}
