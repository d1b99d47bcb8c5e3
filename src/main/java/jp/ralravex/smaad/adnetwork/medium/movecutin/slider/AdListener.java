/*
 * Callbacks a slider view posts when ads loaded, when no ad is available, or when the user closed
 * it.
 */
package jp.ralravex.smaad.adnetwork.medium.movecutin.slider;

public interface AdListener {
    public void onClosed();

    public void onLoaded();

    public void onNoAd();
}
