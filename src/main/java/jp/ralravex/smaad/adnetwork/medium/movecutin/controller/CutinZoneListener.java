package jp.ralravex.smaad.adnetwork.medium.movecutin.controller;

import jp.ralravex.smaad.adnetwork.medium.movecutin.model.AdResponse;

/**
 * ゾーンデータの読み込み結果を通知するリスナーです。
 */
public interface CutinZoneListener {
    /**
     * ゾーンデータが取得できた場合に呼び出される。
     */
    public abstract void onZoneReady(AdResponse data);

    /**
     * 表示条件が満たされなかった場合に呼び出される。
     */
    public abstract void onNoZone();

    /**
     * ゾーンデータの取得に失敗した場合に呼び出される。
     */
    public abstract void onZoneError();
}
