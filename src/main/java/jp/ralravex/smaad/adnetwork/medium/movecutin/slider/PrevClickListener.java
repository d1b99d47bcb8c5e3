/*
 * Click listener that forwards each click on its view to host.slidePrev on the MoveCutinView.
 */
package jp.ralravex.smaad.adnetwork.medium.movecutin.slider;

import android.view.View;

class PrevClickListener
  implements View.OnClickListener
{
  final MoveCutinView host;

  PrevClickListener(MoveCutinView host)
  {
    this.host = host;
  }

  @Override
  public void onClick(View v) {
    host.slidePrev();
  }
}
