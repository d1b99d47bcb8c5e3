/*
 * Callbacks from the wall web view: a page load error, the page's close request, and a failed ad
 * list fetch.
 */
package jp.ralravex.smaad.adnetwork.medium.wall;

public interface WallEventListener {
	public abstract void onError();

	public abstract void onClose();

	public abstract void onFetchError();
}
