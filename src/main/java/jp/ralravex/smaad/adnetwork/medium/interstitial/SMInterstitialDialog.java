/*
 * Shows one image ad for a zone in a dialog with open and close buttons and can rotate to a new ad
 * on a timer. showAdDialog fetches the advertising id, then AdIdCallback creates the dialog and
 * calls loadAd; the view is built and the dialog shown only when AdLoadCallback and
 * AdImageCallback deliver an image. Later loads come from RotationTask through rotationManager and
 * only swap the image while the dialog is showing. The timer resumes on window attach or focus and
 * pauses on detach, focus loss or dismiss. Taps resolve the click URI off the calling thread.
 */
package jp.ralravex.smaad.adnetwork.medium.interstitial;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import jp.ralravex.smaad.adnetwork.medium.interstitial.loader.ZoneLoaderFacade;
import jp.ralravex.smaad.adnetwork.medium.interstitial.zone.ZoneEntry;
import jp.ralravex.smaad.core.AdRequestSender;
import jp.ralravex.smaad.core.RefreshTimer;
import jp.ralravex.smaad.util.SAINoProguard;
import jp.ralravex.smaad.util.image.ImageLoader;
import jp.ralravex.smaad.util.locale.SALocaleManager;
import jp.ralravex.smaad.util.touch.DisplayUtils;
import jp.ralravex.smaad.util.touch.TouchFeedback;

/**
 * インタースティシャル広告ダイアログ
 * - ローテーションの仕組みを組み込み
 */
public final class SMInterstitialDialog extends Dialog implements SAINoProguard {

    /**
     * Zone id used for list loads and impression reports.
     */
    String zoneId;
    /**
     * App listener; may be null, and every caller checks before invoking it.
     */
    OnSmaadInterstitialViewListener listener;

    private int rotationSecond = 0;             // ローテーション時間（単位：秒）
    ZoneEntry adDataModel = null;  // 表示中の広告のエントリーデータ
    /**
     * Timer whose task calls loadAd again; it is paused and resumed by the window callbacks below
     * and rescheduled after each load attempt.
     */
    RefreshTimer rotationManager = new RefreshTimer(new RotationTask(this));
    /**
     * True until the first loadAd call; that call is the only one allowed while the dialog is not
     * showing, and its value is passed to AdLoadCallback as initLoad.
     */
    private boolean initLoadAd = true;

    // view
    private LinearLayout rootView = null;
    /**
     * adImageView, openButton and closeButton stay null until setView runs.
     */
    private ImageView adImageView = null;
    private Button openButton = null;
    private Button closeButton = null;

    /**
     * Title removal and the transparent background are set in the constructor because window
     * features must be requested before any content view is set, which setView does later.
     */
    SMInterstitialDialog(Context context, String zoneId, OnSmaadInterstitialViewListener listener) {
        super(context);
        this.zoneId = zoneId;
        this.listener = listener;
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * The Handler binds to the calling thread's looper, so this must run on a looper thread such
     * as the UI thread from a click; TapUriResolver builds the URI on a new thread and posts the
     * open back through it.
     */
    final void executeAdTap() {
        final Handler h = new Handler();
        new Thread(new TapUriResolver(this, h)).start();
    }

    /**
     * The flag is copied before clearing so this call's AdLoadCallback still knows it is the first
     * load; when the dialog is not showing, later calls such as rotations do nothing.
     */
    final void loadAd() {
        if (initLoadAd || this.isShowing()) {
            final boolean isInitLoad = initLoadAd;
            initLoadAd = false;
            ZoneLoaderFacade.load(this.getContext(), zoneId, new AdLoadCallback(this, isInitLoad));
        }
    }

    /**
     * Loads the zone list with a PreloadCallback so its images are fetched ahead of time; nothing
     * is shown.
     */
    public static void preloadAd(final Context context, final String zoneId) {
        ZoneLoaderFacade.load(context, zoneId, new PreloadCallback(context));
    }

    /**
     * adImageView is null until setView runs, so this must follow setView, as AdImageCallback does
     * on the first load.
     */
    final void setAdImage(final Bitmap bitmap) {
        adImageView.setImageDrawable(null);
        adImageView.setImageBitmap(null);
        adImageView.setImageBitmap(bitmap);
    }

    /**
     * Forwards the disk cache setting to ImageLoader.
     */
    public static void setUseDiskCache(final Context context, final boolean useDiskCache) {
        ImageLoader.setCacheEnabled(context, useDiskCache);
    }

    /**
     * Builds the layout by the current orientation: landscape puts the image left of a vertical
     * column of open and close buttons, any other orientation stacks the image above a row of two
     * equal-width buttons. It must run before setAdImage, since it creates the views that the
     * listeners are attached to at the end.
     */
    final void setView(final Context context) {
        switch (this.getContext().getResources().getConfiguration().orientation) {
            case Configuration.ORIENTATION_LANDSCAPE: {
                rootView = new LinearLayout(context);
                rootView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT,
                        ViewGroup.LayoutParams.FILL_PARENT
                ));
                rootView.setOrientation(LinearLayout.HORIZONTAL);
                {
                    adImageView = new ImageView(context);
                    adImageView.setLayoutParams(new LinearLayout.LayoutParams(
                            0,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    ));
                     {
                        ((LinearLayout.LayoutParams) adImageView.getLayoutParams()).weight = 1;
                    }
                    adImageView.setAdjustViewBounds(true);
                    adImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                     {
                        ((LinearLayout.LayoutParams) adImageView.getLayoutParams()).gravity = Gravity.CENTER;
                    }
                    rootView.addView(adImageView);
                }
                {
                    LinearLayout llay = new LinearLayout(context);
                    llay.setLayoutParams(new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.FILL_PARENT
                    ));
                    llay.setOrientation(LinearLayout.VERTICAL);
                     {
                        ((LinearLayout.LayoutParams) llay.getLayoutParams()).gravity = Gravity.CENTER_VERTICAL;
                    }
                    llay.setGravity(Gravity.CENTER_VERTICAL);
                    rootView.addView(llay);
                    {
                        openButton = new Button(context);
                        openButton.setLayoutParams(new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.FILL_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                        ));
                        openButton.setText(SALocaleManager.get("open", "開く"));
                         {
                            ((LinearLayout.LayoutParams) openButton.getLayoutParams()).setMargins(
                                    DisplayUtils.dpToPx(context, 5),
                                    DisplayUtils.dpToPx(context, 5),
                                    DisplayUtils.dpToPx(context, 5),
                                    DisplayUtils.dpToPx(context, 5)
                            );
                        }
                        llay.addView(openButton);
                    }
                    {
                        closeButton = new Button(context);
                        closeButton.setLayoutParams(new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.FILL_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                        ));
                        closeButton.setText(SALocaleManager.get("close", "閉じる"));
                         {
                            ((LinearLayout.LayoutParams) closeButton.getLayoutParams()).setMargins(
                                    DisplayUtils.dpToPx(context, 5),
                                    DisplayUtils.dpToPx(context, 5),
                                    DisplayUtils.dpToPx(context, 5),
                                    DisplayUtils.dpToPx(context, 5)
                            );
                        }
                        llay.addView(closeButton);
                    }
                }
                this.setContentView(rootView);
                // Landscape image size is half the screen width with a 4:3 ratio; for example a
                // 1920-pixel-wide screen gives 960 by 720.
                final int width = (this.getContext().getResources().getDisplayMetrics().widthPixels / 2);
                final int height = (width * 3) / 4;
                 {
                    final ViewGroup.LayoutParams lp = adImageView.getLayoutParams();
                    lp.width = width;
                    lp.height = height;
                    adImageView.setLayoutParams(lp);
                }
                break;
            }
            default: {
                rootView = new LinearLayout(context);
                rootView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                ));
                rootView.setOrientation(LinearLayout.VERTICAL);
                {
                    adImageView = new ImageView(context);
                    adImageView.setLayoutParams(new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    ));
                    adImageView.setAdjustViewBounds(true);
                    adImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                     {
                        ((LinearLayout.LayoutParams) adImageView.getLayoutParams()).gravity = Gravity.CENTER;
                    }
                    rootView.addView(adImageView);
                }
                LinearLayout llay = new LinearLayout(context);
                llay.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                ));
                llay.setOrientation(LinearLayout.HORIZONTAL);
                 {
                    ((LinearLayout.LayoutParams) llay.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL;
                }
                llay.setGravity(Gravity.CENTER_HORIZONTAL);
                rootView.addView(llay);
                {
                    openButton = new Button(context);
                    openButton.setLayoutParams(new LinearLayout.LayoutParams(
                            0,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    ));
                     {
                        ((LinearLayout.LayoutParams) openButton.getLayoutParams()).weight = 1;
                    }
                    openButton.setText(SALocaleManager.get("open", "開く"));
                     {
                        ((LinearLayout.LayoutParams) openButton.getLayoutParams()).setMargins(
                                DisplayUtils.dpToPx(context, 5),
                                DisplayUtils.dpToPx(context, 5),
                                DisplayUtils.dpToPx(context, 5),
                                DisplayUtils.dpToPx(context, 5)
                        );
                    }
                    llay.addView(openButton);
                }
                {
                    closeButton = new Button(context);
                    closeButton.setLayoutParams(new LinearLayout.LayoutParams(
                            0,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    ));
                     {
                        ((LinearLayout.LayoutParams) closeButton.getLayoutParams()).weight = 1;
                    }
                    closeButton.setText(SALocaleManager.get("close", "閉じる"));
                     {
                        ((LinearLayout.LayoutParams) closeButton.getLayoutParams()).setMargins(
                                DisplayUtils.dpToPx(context, 5),
                                DisplayUtils.dpToPx(context, 5),
                                DisplayUtils.dpToPx(context, 5),
                                DisplayUtils.dpToPx(context, 5)
                        );
                    }
                    llay.addView(closeButton);
                }
                this.setContentView(rootView);
                // Portrait image spans the full screen width at 4:3, e.g. 1080 wide gives 1080 by
                // 810, and the button row width is then set to that height, 810.
                final int width = this.getContext().getResources().getDisplayMetrics().widthPixels;
                final int height = (width * 3) / 4;
                 {
                    final ViewGroup.LayoutParams lp = adImageView.getLayoutParams();
                    lp.width = width;
                    lp.height = height;
                    adImageView.setLayoutParams(lp);
                }
                 {
                    final ViewGroup.LayoutParams lp = llay.getLayoutParams();
                    lp.width = height;
                    llay.setLayoutParams(lp);
                }
            }
        }
        // The image and the open button share one tap path through executeAdTap; the close button
        // only dismisses.
        adImageView.setOnClickListener(new ImageClickListener(this));
        TouchFeedback.addFadeOnTouch(adImageView);
        openButton.setOnClickListener(new OpenButtonListener(this));
        closeButton.setOnClickListener(new CloseButtonListener(this));
    }

    /**
     * 広告IDの取得後にダイアログを作成して広告を読み込む
     */
    public static void showAdDialog(final Context context, final String zoneId, final int rotationSecond, final OnSmaadInterstitialViewListener listener) {
        // The dialog is created inside AdIdCallback only when the id lookup succeeds; on failure
        // the listener gets onFailedLoadingIconAdImage and no dialog exists.
        AdRequestSender.fetchAdvertisingId(context, new AdIdCallback(listener, context, zoneId, rotationSecond));
    }

    @Override
    public void dismiss() {
        // Pausing after dismiss keeps the timer from firing loadAd for a closed dialog; loadAd
        // would return early anyway since isShowing is false.
        super.dismiss();
        rotationManager.pause();
    }

    // Getter
    public int getRotationSecond() {
        return rotationSecond;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Rotation resumes when the window is attached and pauses on detach, so the timer runs
        // only while the dialog's window exists.
        rotationManager.resume();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        rotationManager.pause();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus loss, such as another window on top, pauses rotation and regaining focus resumes
        // it.
        if (hasFocus) {
            rotationManager.resume();
        } else {
            rotationManager.pause();
        }
    }

    // Setter
    public void setRotationSecond(int rotationSecond) {
        // The value is first limited by RefreshTimer.clampInterval. Zero or less disables rotation
        // with an interval of 0; otherwise seconds become milliseconds, e.g. 30 gives 30000, and
        // the timer is paused before the change and resumed after.
        this.rotationSecond = RefreshTimer.clampInterval(rotationSecond);
        if (this.rotationSecond <= 0) {
            rotationManager.pause();
            rotationManager.interval = 0;
        } else {
            rotationManager.pause();
            rotationManager.interval = this.rotationSecond * 1000;
            rotationManager.resume();
        }
    }
}
