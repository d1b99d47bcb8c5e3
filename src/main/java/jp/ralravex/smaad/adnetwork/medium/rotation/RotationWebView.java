/*
 * Shows the rotating ad page for one SMRotationView and drives its reloads. loadZone stores the
 * zone and interval and loads the page. RotationViewClient schedules RefreshTimer after each good
 * load, and the timer's ReloadTask calls loadZone again with the stored values. The timer is
 * paused and resumed on window attachment, window focus and the pause/resume calls. destroyView
 * detaches and destroys the view for good.
 */
package jp.ralravex.smaad.adnetwork.medium.rotation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashSet;

import jp.ralravex.smaad.core.AdRequestSender;
import jp.ralravex.smaad.core.RefreshTimer;
import jp.ralravex.smaad.util.SdkLog;
import jp.ralravex.smaad.util.TaskCounter;
import jp.ralravex.smaad.util.touch.DisplayUtils;

public class RotationWebView extends WebView
{
	// これらの画像が読み込まれたら読み込み失敗として扱う
	static final HashSet failureImageUrls = new HashSet();

	/**
	 * Resource URLs that RotationViewClient treats as a failed load; any match also destroys the
	 * view.
	 */
	static
	{
		failureImageUrls.add("http://rt.rotation-ads.example/img/300-250.png");
		failureImageUrls.add("http://rt.rotation-ads.example/img/320-100.png");
		failureImageUrls.add("http://rt.rotation-ads.example/img/320-50.png");

	}

	// 最初の画面読み込みか？
	boolean firstLoad = true;

	/**
	 * Remembered so that ReloadTask can reload the same zone.
	 */
	String zoneId = null;

	// ローテーション秒数
	int rotationSecond = 0;
	RefreshTimer refreshTimer = new RefreshTimer(new ReloadTask(this));

	SMRotationView parentView = null;
	RotationListener listener = null;

	// 読み込みがエラーだったか
	boolean error = false;

	/**
	 * Started in loadZone and marked as finished in RotationViewClient.onPageFinished.
	 */
	TaskCounter logger = new TaskCounter();

	@SuppressLint("SetJavaScriptEnabled")
	public RotationWebView(Context context, SMRotationView parentView)
	{
		super(context);
		this.parentView = parentView;
		setupWebView();
	}

	private WebViewClient pageClient = new RotationViewClient(this);
	private WebChromeClient chromeClient = new RotationChromeClient(this);

	private void setupWebView()
	{
		// Webビューの設定
		clearCache(true);
		setHorizontalScrollBarEnabled(false);
		setHorizontalScrollbarOverlay(false);
		setVerticalScrollBarEnabled(false);
		setVerticalScrollbarOverlay(false);
		getSettings().setBlockNetworkLoads(false);
		getSettings().setLoadsImagesAutomatically(true);
		getSettings().setJavaScriptEnabled(true);
		getSettings().setUseWideViewPort(true);
		getSettings().setSupportZoom(false);
		getSettings().setDatabaseEnabled(true);
		getSettings().setDomStorageEnabled(true);
		getSettings().setAppCacheEnabled(true);
		CookieManager.getInstance().setAcceptCookie(true);
		// Both settings let the page open new windows, which RotationChromeClient answers with a
		// PopupWebView.
		getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		getSettings().setSupportMultipleWindows(true);
		setWebViewClient(pageClient);
		setWebChromeClient(chromeClient);
		// Move events are consumed, so the ad page cannot be scrolled or dragged.
		setOnTouchListener(new TouchMoveListener(this));
	}

	public void pauseRotation()
	{
		try
		{
			refreshTimer.pause();
			this.stopLoading();
			// Below Honeycomb, WebView.onPause is not public, so it is looked up by reflection; a
			// failure there is only logged.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			{
				this.onPause();
			}
			else
			{
				try
				{
					WebView.class.getMethod("onPause").invoke(this);
				}
				catch (Exception e)
				{
					SdkLog.error(e);
				}
			}
		}
		catch (Exception e)
		{
			SdkLog.error(e);
		}
	}

	public void setInterval(int seconds)
	{
		// The raw value decides what happens next: zero or less pauses the timer and sets its
		// interval to 0, while a positive value restarts the timer at the clamped seconds times
		// 1000.
		rotationSecond = RefreshTimer.clampInterval(seconds);

		if (seconds <= 0)
		{
			refreshTimer.pause();
			refreshTimer.interval = 0;
		}
		else
		{
			refreshTimer.pause();
			refreshTimer.interval = rotationSecond * 1000;
			refreshTimer.resume();
		}
	}

	public void loadZone(String zone, int second)
	{
		error = false;
		this.zoneId = zone;
		rotationSecond = RefreshTimer.clampInterval(second);
		refreshTimer.interval = rotationSecond * 1000;
		loadUrl(AdRequestSender.getRotationBaseUrl() + "/rotationAdFromSDK.php?zoneid=" + zone);

		logger.start(); // 開始ログ
	}

	public void setListener(RotationListener listener)
	{
		this.listener = listener;
	}

	public void resumeRotation()
	{
		try
		{
			// 一時停止の解除
			refreshTimer.resume();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			{
				this.onResume();
			}
			else
			{
				try
				{
					WebView.class.getMethod("onResume").invoke(this);
				}
				catch (Exception e)
				{
					SdkLog.error(e);
				}
			}
		}
		catch (Exception e)
		{
			SdkLog.error(e);
		}
	}

	/**
	 * Removes the view from its parent first so it leaves the layout. Each try block logs its own
	 * failure, so destroy still runs if the cleanup steps throw.
	 */
	public void destroyView()
	{
		try
		{
			DisplayUtils.removeFromParent(this);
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

	/**
	 * Viewが画面に表示されたら表示開始
	 */
	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();

		// Resumes on attach and pauses on detach, so reloads run only while the view is in a
		// window.
		refreshTimer.resume();
	}

	/**
	 * Viewが画面から外れたら表示終了
	 */
	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();

		refreshTimer.pause();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);

		if (hasFocus)
		{
			refreshTimer.resume();
		}
		else
		{
			refreshTimer.pause();
		}
	}

}
