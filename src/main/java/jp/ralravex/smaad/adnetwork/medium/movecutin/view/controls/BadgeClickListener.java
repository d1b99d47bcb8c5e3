package jp.ralravex.smaad.adnetwork.medium.movecutin.view.controls;

import android.view.View;

/**
 * Forwards clicks on the badge. It does nothing while no listener is set.
 */
class BadgeClickListener implements View.OnClickListener {
   final PageControlView owner;

   BadgeClickListener(PageControlView owner) {
      this.owner = owner;
   }

   @Override
   public void onClick(View v) {
      if(this.owner.listener != null) {
         this.owner.listener.onBadgeClick(this.owner);
      }

   }
}
