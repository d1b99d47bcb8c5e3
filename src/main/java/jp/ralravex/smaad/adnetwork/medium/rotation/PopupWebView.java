/*
 * Hosts windows that the ad page opens through RotationChromeClient. Each URL it starts or
 * navigates to is compared with the click URL. The first match reports a tap, follows the redirect
 * to open the target, and then releases this web view.
 */
package jp.ralravex.smaad.adnetwork.medium.rotation;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import jp.ralravex.smaad.core.AdRequestSender;
import jp.ralravex.smaad.util.SdkLog;
import jp.ralravex.smaad.util.http.UrlUtil;

public class PopupWebView extends WebView
{
	public RotationListener listener = null;

	public SMRotationView parentView = null;

	public PopupWebView(Context context)
	{
		super(context);
		setWebViewClient(viewClient);
	}

	/**
	 * Set on the first click match so that later callbacks from this view are ignored.
	 */
	private boolean redirected = false;
	private WebViewClient viewClient = new WebViewClient()
	{
		@Override
		public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon)
		{
			super.onPageStarted(view, url, favicon);
			handleRedirect(url);
		};

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			handleRedirect(url);
			// Returning false lets the popup go on loading the URL itself.
			return false;
		};
	};

	public void release()
	{
		try
		{
			removeAllViews();
			destroyDrawingCache();
			setWebViewClient(null);
			setWebChromeClient(null);
		}
		catch (Exception e)
		{
			SdkLog.error(e);
		}
		try
		{
			destroy();
		}
		catch (Exception e)
		{
			SdkLog.error(e);
		}
	}

	void handleRedirect(String url)
	{
		if (redirected)
			return;
		if (!UrlUtil.isSameHostPath(url, AdRequestSender.getClickUrl()))
			return;
		if (listener != null)
		{
			listener.onRotationTapped(parentView);
		}
		AdRequestSender.followRedirect(getContext(), url, new PopupLinkCallback(this));
		redirected = true;
		release();
	}
}
