/*
 * Relays zone data results to the dialog: a ready response goes to setView to build the matching
 * ad view. No zone or an error makes the dialog release its resources without being shown.
 */
package jp.ralravex.smaad.adnetwork.medium.movecutin;

import jp.ralravex.smaad.adnetwork.medium.movecutin.controller.CutinZoneListener;
import jp.ralravex.smaad.adnetwork.medium.movecutin.model.AdResponse;

class DialogDataListener implements CutinZoneListener {

  final SMMoveCutinDialog dialog;

  DialogDataListener(SMMoveCutinDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onNoZone() {
    dialog.exit();
  }

  @Override
  public void onZoneReady(AdResponse response) {
    dialog.setView(response);
  }

  @Override
  public void onZoneError() {
    dialog.exit();
  }
}
