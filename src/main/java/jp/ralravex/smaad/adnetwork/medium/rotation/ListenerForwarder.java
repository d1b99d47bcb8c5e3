/*
 * Sits between RotationWebView and the user's listener: each event is logged and forwarded to
 * SMRotationView.listener when one is set. A successful load also adds the web view to the layout,
 * sized to fit the available width.
 */
package jp.ralravex.smaad.adnetwork.medium.rotation;

import android.view.Gravity;
import android.widget.FrameLayout;

import jp.ralravex.smaad.util.SdkLog;
import jp.ralravex.smaad.util.touch.DisplayUtils;

class ListenerForwarder implements RotationListener
{
	final SMRotationView view;

	ListenerForwarder(SMRotationView view)
	{
		this.view = view;
	}

	@Override
	public void onRotationLoaded(SMRotationView rotationView)
	{
		SdkLog.debug("onSuccessLoadingRotationAdImage");
		if (view.listener != null)
		{
			view.listener.onRotationLoaded(rotationView);
		}

		// 未登録なら追加
		int foundIndex = view.indexOfChild(view.rotationWebView);
		// Only the first load adds the view; later rotations find it already attached and keep the
		// size it was given.
		if (foundIndex < 0)
		{
			// サイズを調整
			int/* px */width = view.width;
			int/* px */height = view.height;
			// レイアウト指定されている幅でWebViewを表示
			int currentWidth = view.getWidth();
			if (currentWidth <= 0)
				currentWidth = DisplayUtils.getScreenWidth(view);
			// Keeps the aspect ratio when the ad is wider than the space; for example, a 640x100
			// px ad in a 480 px wide view becomes 480x75.
			if (currentWidth > 0 && currentWidth < width)
			{
				height = (int) (1.0 * currentWidth / width * height);
				width = currentWidth;
			}
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
			params.gravity = Gravity.CENTER_HORIZONTAL;
			view.addView(view.rotationWebView, params);
		}
	}

	@Override
	public void onRotationFailed(SMRotationView rotationView)
	{
		SdkLog.debug("onFailedLoadingRotationAdImage");
		if (view.listener != null)
		{
			view.listener.onRotationFailed(rotationView);
		}
	}

	@Override
	public void onRotationTapped(SMRotationView rotationView)
	{
		SdkLog.debug("onTapRotationAd");
		if (view.listener != null)
		{
			view.listener.onRotationTapped(rotationView);
		}
	}
}
