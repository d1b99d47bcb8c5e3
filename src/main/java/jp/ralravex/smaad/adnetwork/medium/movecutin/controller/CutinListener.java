package jp.ralravex.smaad.adnetwork.medium.movecutin.controller;

import jp.ralravex.smaad.adnetwork.medium.movecutin.model3.MoveCutinAd;
import jp.ralravex.smaad.adnetwork.medium.movecutin.model.AdInfo;

/**
 * 広告の出力完了または失敗を通知するリスナーです。
 */
public interface CutinListener {

    /**
     * 広告画像の読み込みに成功した場合に呼び出される。
     */
    void onCutinLoaded(MoveCutinAd cutinAd);

    /**
     * 広告画像の読み込みに失敗した場合に呼び出される。
     */
    void onCutinFailed(AdInfo ad);
}
