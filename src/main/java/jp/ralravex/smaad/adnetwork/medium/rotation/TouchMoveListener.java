/*
 * Consumes move events so the ad web view does not scroll; returning false for other actions lets
 * taps reach it.
 */
package jp.ralravex.smaad.adnetwork.medium.rotation;

import android.view.MotionEvent;
import android.view.View;

/*package*/class TouchMoveListener implements View.OnTouchListener
{
	final RotationWebView webView;

	TouchMoveListener(RotationWebView webView)
	{
		this.webView = webView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent motionEvent)
	{
		return motionEvent.getAction() == MotionEvent.ACTION_MOVE;
	}

}
