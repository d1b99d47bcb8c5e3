package jp.ralravex.smaad.adnetwork.medium.movecutin.slider;

import android.view.MotionEvent;
import android.view.View;

class PageTouchListener
  implements View.OnTouchListener
{
  final MoveCutinView host;

  PageTouchListener(MoveCutinView host)
  {
    this.host = host;
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    // touchConsumed records whether the centre page handled the event; a tap then does not open
    // the ad.
    host.touchConsumed = host.centerPage.dispatchTouchEvent(event);
    // ACTION_UP or ACTION_CANCEL ends a drag that the gesture detector did not handle.
    if ((!host.gestureDetector.onTouchEvent(event)) && ((event.getAction() == MotionEvent.ACTION_UP) || (event.getAction() == MotionEvent.ACTION_CANCEL)))
    {
      // Only a release that follows a drag is passed on, so a plain tap never triggers it.
      if (host.dragOffset != 0.0F)
        host.onDragReleased();
    }
    return true;
  }
}
