/*
 * Callbacks for clicks on a PageControlView's close button and badge.
 */
package jp.ralravex.smaad.adnetwork.medium.movecutin.view.controls;

public interface PageControlListener {
   void onCloseClick(PageControlView view);

   void onBadgeClick(PageControlView view);
}
