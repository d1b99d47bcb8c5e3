/*
 * Holds one zone's ad response and loads the image for a chosen ad, sized by the zone's ad type
 * and the screen. loadCutinImage passes the URL and target size to ImageLoader with a
 * CutinImageCallback. That callback posts its result through this controller's handler to the
 * listener as onCutinLoaded or onCutinFailed. getAdCount, getAd and removeAd let callers walk and
 * prune the shared ad list.
 */
package jp.ralravex.smaad.adnetwork.medium.movecutin.controller;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Handler;

import jp.ralravex.smaad.adnetwork.medium.movecutin.model.AdInfo;
import jp.ralravex.smaad.adnetwork.medium.movecutin.model.AdResponse;
import jp.ralravex.smaad.util.IntParser;
import jp.ralravex.smaad.util.SdkLog;
import jp.ralravex.smaad.util.touch.DisplayUtils;
import jp.ralravex.smaad.util.image.ImageLoader;

/**
 * カットインの出力処理を担当するコントローラです。
 */
public class CutinController {
    private Context context;
    /**
     * Only the full-screen ad type reads this value, to choose between the landscape and the
     * portrait image.
     */
    private int orientation = Configuration.ORIENTATION_LANDSCAPE;

    /**
     * 広告データ
     */
    AdResponse zoneData;

    /**
     * コンストラクタ
     *
     * @param context 使用元アクティビティのインスタンス
     * @param data 広告データ
     * @param listener 広告出力監視リスナー
     */
    public CutinController(Context context, AdResponse data, CutinListener listener) {
        this.context = context;
        this.zoneData = data;
        this.listener = listener;
    }

    /**
     * Cancels the pending image loads.
     */
    public void cancelImageLoads() {
        ImageLoader.shutdown();
    }

    /**
     * 表示する画像の向きを指定します。
     */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    /**
     * 広告のイメージ画像を読み込みます。
     */
    public void loadCutinImage(AdInfo ad) {
        String url = "";
        int width = 0;
        int height = 0;
        Point screenSize = DisplayUtils.getScreenSize(context);

        // Ad type "1" uses the rectangle image at the size from CutinHelper.getCutinSize, and "0"
        // uses a full-screen image at three quarters of the screen. Any other type leaves url
        // empty and the requested size at 0 by 0.
        if ("1".equals(zoneData.getSettings().getAdType())) {
            url = ad.getRectangleImage().getUrl();
            Point cutinSize = CutinHelper.getCutinSize(context);
            width = cutinSize.x;
            height = cutinSize.y;
        } else if ("0".equals(zoneData.getSettings().getAdType())) {
            if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
                url = ad.getFullLandscapeImage().getUrl();
                // Landscape swaps the screen axes: for a reported size of 1080 by 1920, this
                // requests 1440 by 810.
                width = (int)(screenSize.y * 0.75);
                height = (int)(screenSize.x * 0.75);
            } else {
                url = ad.getFullPortraitImage().getUrl();
                width = (int)(screenSize.x * 0.75);
                height = (int)(screenSize.y * 0.75);
            }
        }

        SdkLog.error("loadImage:" + url);
        ImageLoader.load(context, IntParser.toKey(url), new CutinImageCallback(this, null, url, width, height, false, ad));

    }

    /**
     * 広告出力完了を通知するリスナーです。
     */
    CutinListener listener;
    /**
     * Created with the constructing thread's looper, so listener callbacks posted by
     * CutinImageCallback run on the thread that built the controller.
     */
    Handler handler =  new Handler();

    public int getAdCount() {
        return zoneData.getAds().size();
    }

    public AdInfo getAd(int index) {
        // An out-of-range index returns null instead of throwing; on an empty list, every index
        // does.
        if (index < 0 || getAdCount() <= index) {
            return null;
        }

        return (AdInfo)zoneData.getAds().get(index);
    }

    public void removeAd(AdInfo ad) {
        zoneData.getAds().remove(ad);
    }

}
