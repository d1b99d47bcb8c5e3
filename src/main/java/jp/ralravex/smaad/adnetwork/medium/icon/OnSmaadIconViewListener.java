/*
 * Callbacks an SMIconView raises when its ad is tapped and when an ad image loads or fails.
 */
package jp.ralravex.smaad.adnetwork.medium.icon;

public interface OnSmaadIconViewListener {
	public void onTapIconAd(final SMIconView iconView);

	public void onSuccessLoadingIconAdImage(final SMIconView iconView);

	public void onFailedLoadingIconAdImage(final SMIconView iconView);
}
