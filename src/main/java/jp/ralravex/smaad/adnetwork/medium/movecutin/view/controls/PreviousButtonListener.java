package jp.ralravex.smaad.adnetwork.medium.movecutin.view.controls;

import android.view.View;

/**
 * Forwards clicks on the previous button. It does nothing while no listener is set.
 */
class PreviousButtonListener implements View.OnClickListener {
   final PageControlView owner;

   PreviousButtonListener(PageControlView owner) {
      this.owner = owner;
   }

   @Override
   public void onClick(View v) {
      if(this.owner.listener != null) {
         this.owner.listener.onPrevious(this.owner);
      }

   }
}
