/*
 * Click listener that forwards each click on its view to host.slideNext on the MoveCutinView.
 */
package jp.ralravex.smaad.adnetwork.medium.movecutin.slider;

import android.view.View;

class NextClickListener
  implements View.OnClickListener
{
  final MoveCutinView host;

  NextClickListener(MoveCutinView host)
  {
    this.host = host;
  }

  @Override
  public void onClick(View v) {
    host.slideNext();
  }
}
