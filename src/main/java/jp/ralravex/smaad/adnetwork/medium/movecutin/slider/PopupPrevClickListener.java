/*
 * Calls slidePrev on the owning popup when its view is clicked, the same step a rightward fling
 * takes.
 */
package jp.ralravex.smaad.adnetwork.medium.movecutin.slider;

import android.view.View;

class PopupPrevClickListener implements View.OnClickListener {
   final MoveCutinPopupView owner;

   PopupPrevClickListener(MoveCutinPopupView owner) {
      this.owner = owner;
   }

   @Override
   public void onClick(View v) {
      this.owner.slidePrev();
   }
}
