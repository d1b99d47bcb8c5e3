package jp.ralravex.smaad.adnetwork.medium.movecutin.view.controls;

import android.view.View;

/**
 * Forwards clicks on the close button. It does nothing while no listener is set.
 */
class CloseButtonListener implements View.OnClickListener {
   final PageControlView owner;

   CloseButtonListener(PageControlView owner) {
      this.owner = owner;
   }

   @Override
   public void onClick(View v) {
      if(this.owner.listener != null) {
         this.owner.listener.onCloseClick(this.owner);
      }

   }
}
