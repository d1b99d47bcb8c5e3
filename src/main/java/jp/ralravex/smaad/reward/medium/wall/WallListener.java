/*
 * The events the wall view reports: a load failure, a network error and a close request.
 */
package jp.ralravex.smaad.reward.medium.wall;

public interface WallListener {
    void onLoadFailed();
    void onNetworkError();
    void onClose();
}
