/*
 * Handles a tap on the cut-in button: it reports a close for the button's zone, then requests a
 * new ad dialog for that same zone.
 */
package jp.ralravex.smaad.adnetwork.medium.movecutin;

import android.view.View;

import jp.ralravex.smaad.adnetwork.medium.movecutin.controller.CutinHelper;

class ButtonClickListener implements View.OnClickListener {

  final SMMoveCutinButton button;

  ButtonClickListener(SMMoveCutinButton button) {
    this.button = button;
  }

  @Override
  public void onClick(View v) {
    CutinHelper.reportClose(button.getContext(), button.zoneId);
    SMMoveCutinDialog.showAdDialog(button.getContext(), button.zoneId);
  }
}
