package jp.ralravex.smaad.adnetwork.medium.movecutin;

import jp.ralravex.smaad.adnetwork.medium.movecutin.slider.AdListener;

class DialogWindowListener implements AdListener {

  final SMMoveCutinDialog dialog;

  DialogWindowListener(SMMoveCutinDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onLoaded() {
    // Shows the full-screen dialog once the view has loaded.
    dialog.show();
  }

  @Override
  public void onClosed() {
    // dismiss also calls exit, releasing the view.
    dialog.dismiss();
  }

  @Override
  public void onNoAd() {
    dialog.exit();
  }
}
