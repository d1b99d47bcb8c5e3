/*
 * Calls slideNext on the owning popup when its view is clicked, the same step a leftward fling
 * takes.
 */
package jp.ralravex.smaad.adnetwork.medium.movecutin.slider;

import android.view.View;

class PopupNextClickListener implements View.OnClickListener {
   final MoveCutinPopupView owner;

   PopupNextClickListener(MoveCutinPopupView owner) {
      this.owner = owner;
   }

   @Override
   public void onClick(View v) {
      this.owner.slideNext();
   }
}
