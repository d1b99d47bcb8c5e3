/*
 * Ties the ad view's events to its dialog: the dialog appears only once the view has loaded,
 * closes when the view closes, and releases itself when there is no ad.
 */
package jp.ralravex.smaad.adnetwork.medium.movecutin;

import jp.ralravex.smaad.adnetwork.medium.movecutin.slider.AdListener;

class DialogViewListener implements AdListener {

  final SMMoveCutinDialog dialog;

  DialogViewListener(SMMoveCutinDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onLoaded() {
    dialog.show();
  }

  @Override
  public void onClosed() {
    dialog.dismiss();
  }

  @Override
  public void onNoAd() {
    dialog.exit();
  }
}
