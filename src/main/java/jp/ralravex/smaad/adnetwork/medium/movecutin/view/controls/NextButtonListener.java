package jp.ralravex.smaad.adnetwork.medium.movecutin.view.controls;

import android.view.View;

/**
 * Forwards clicks on the next button. It does nothing while no listener is set.
 */
class NextButtonListener implements View.OnClickListener {
   final PageControlView owner;

   NextButtonListener(PageControlView owner) {
      this.owner = owner;
   }

   @Override
   public void onClick(View v) {
      if(this.owner.listener != null) {
         this.owner.listener.onNext(this.owner);
      }

   }
}
