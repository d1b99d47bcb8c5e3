package jp.ralravex.smaad.adnetwork.medium.movecutin.slider;

import android.view.View;

/**
 * A button click takes the same path as a fling towards the previous page.
 */
class PreviousClickListener implements View.OnClickListener {
   final MoveCutinView2 owner;

   PreviousClickListener(MoveCutinView2 owner) {
      this.owner = owner;
   }

   @Override
   public void onClick(View v) {
      this.owner.slideToPrevious();
   }
}
