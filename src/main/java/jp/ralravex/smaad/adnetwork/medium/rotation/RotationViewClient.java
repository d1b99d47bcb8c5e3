/*
 * Watches page loads of RotationWebView and turns them into listener events. A listed failure
 * image means failure and destroys the view. A load error marks the load as failed, so the page is
 * hidden when it finishes. A clean finish shows the page, reports only the first load, and
 * schedules the next reload. Click-URL navigations are reported as taps and opened through the
 * redirect instead of inside the view.
 */
package jp.ralravex.smaad.adnetwork.medium.rotation;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import jp.ralravex.smaad.core.AdRequestSender;
import jp.ralravex.smaad.util.IntParser;
import jp.ralravex.smaad.util.SdkLog;
import jp.ralravex.smaad.util.http.UrlUtil;

/*package*/class RotationViewClient extends WebViewClient
{
	final RotationWebView webView;

	RotationViewClient(RotationWebView webView)
	{
		super();
		this.webView = webView;
	}

	@Override
	public void onLoadResource(WebView view, String url)
	{
		super.onLoadResource(view, url);

		// 指定の画像が読み込まれたら失敗を通知して破棄
		if (RotationWebView.failureImageUrls.contains(url))
		{
			if (webView.listener != null)
			{
				webView.listener.onRotationFailed(webView.parentView);
			}
			webView.destroyView();
		}
	}

	@Override
	public void onPageFinished(WebView view, String url)
	{
		super.onPageFinished(view, url);

		webView.logger.mark("SmaadRotationView loaded");
		// 読み込み完了後の処理
		if (webView.error)
		{
			// The error flag is cleared only by loadZone, so a failed load stays hidden and
			// schedules no further reload.
			webView.setVisibility(View.GONE);
		}
		else
		{
			webView.setVisibility(View.VISIBLE);

			// リスナに読み込み完了を通知
			if (webView.firstLoad)
			{
				if (webView.listener != null)
				{
					webView.listener.onRotationLoaded(webView.parentView);
				}
			}
			// 読み込み済みに
			webView.firstLoad = false;
			// ローテーションタイマースケジュール
			webView.refreshTimer.schedule();
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
	{
		super.onReceivedError(view, errorCode, description, failingUrl);

		// エラーフラグを立てる
		webView.error = true;

		// エラー表示
		SdkLog.debug(IntParser.concat("failed to load rotation image.[", String.valueOf(errorCode), ":",
				description, " ]"));

		// リスナーで通知
		if (webView.listener != null)
		{
			webView.listener.onRotationFailed(webView.parentView);
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		boolean isClickUrl = UrlUtil.isSameHostPath(url, AdRequestSender.getClickUrl());
		if (isClickUrl)
		{
			if (webView.listener != null)
			{
				webView.listener.onRotationTapped(webView.parentView);
			}
			AdRequestSender.followRedirect(webView.getContext(), url, new ClientLinkCallback(this));
		}

		// True keeps a click URL out of the ad view; other URLs load in it as usual.
		return isClickUrl;
	}
}
