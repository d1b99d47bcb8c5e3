package jp.ralravex.smaad.adnetwork.medium.rotation;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import jp.ralravex.smaad.core.AdRequestSender;
import jp.ralravex.smaad.util.IntParser;
import jp.ralravex.smaad.util.SdkLog;
import jp.ralravex.smaad.util.SAINoProguard;
import jp.ralravex.smaad.util.StringUtil;
import jp.ralravex.smaad.util.touch.DisplayUtils;

/**
 * アドネットワーク用回転広告クラス
 * 
 * [使い方]
 * 1.レイアウトデザイナ上でSMRotationViewを配置。
 * 
 * <jp.ralravex.smaad.adnetwork.medium.rotation.SMRotationView
 * android:id="@+id/smrotationview" 
 * android:layout_width="fill_parent"
 * android:layout_height="wrap_content"
 * sai:zone_id="100000000" />
 *
 * 2.パブリッシャ登録時に取得された、zone_idをsai:zone_idに指定する。
 *
 * 3.それ以降の処理は自動で行われます。
 */
public class SMRotationView extends FrameLayout implements SAINoProguard
{
	// 表示サイズ(px)
	int width = 0;
	int height = 0;

	// ユーザーがセットするリスナ
	RotationListener listener = null;

	// 画面上に表示されるWebView
	RotationWebView rotationWebView = null;

	/**
	 * Code-only constructor keeps the default 320x50 dp size and starts nothing; the caller must
	 * call loadAd.
	 */
	public SMRotationView(Context context)
	{
		super(context);
		// デフォルトのサイズ(320x50)を指定
		this.width = DisplayUtils.dpToPx(context, 320);
		this.height = DisplayUtils.dpToPx(context, 50);
		init(context);
	}

	public SMRotationView(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
		// デフォルトのサイズ(320x50)を指定
		this.width = DisplayUtils.dpToPx(context, 320);
		this.height = DisplayUtils.dpToPx(context, 50);
		init(context);
		// Both attributes come from the custom namespace. rotationSecond is stored here so it is
		// in place when the load later reads it.
		if ((attrs != null))
		{
			final String zoneId = attrs.getAttributeValue("http://schemas.android.com/apk/lib/jp.ralravex",
					"zone_id");
			rotationSecond = IntParser.parseInt(attrs.getAttributeValue("http://schemas.android.com/apk/lib/jp.ralravex",
					"rotation_interval_second"));
			if (!StringUtil.isEmpty(zoneId))
			{
				loadAd(zoneId);
				// Returning skips the debug line below, which runs only when attrs is null or
				// zone_id is empty.
				return;
			}
		}
		SdkLog.debug("not found zone_id.");
	}
	
	private void init(Context context)
	{
		// The web view is created now but added as a child only after the first successful load
		// (see ListenerForwarder).
		rotationWebView = new RotationWebView(context, this);
		rotationWebView.setListener(new ListenerForwarder(this));
	}

	/**
	 * close
	 */
	public void close()
	{
		if (rotationWebView != null)
			rotationWebView.destroyView();
	}

	int rotationSecond = 0;

	/**
	 * ユーザがセットしたインターバルを取得
	 * @return rotationSecond
	 */
	public int getRotationSecond()
	{
		return rotationSecond;
	}

	/**
	 * loadAd
	 *
	 * @param zoneId
	 */
	public void loadAd(String zoneId)
	{
		//広告取得
		Handler handler = new Handler();
		// The Handler binds to the calling thread, so loadAd must run on a thread with a Looper;
		// later results are posted back through it.
		AdRequestSender.fetchAdvertisingId(getContext(), new AdIdCallback(this, zoneId, handler));
	}

	/**
	 * Called when such a break event occurs, e.g. the onPause(), onStop(),
	 * onLowMemory(), onTrimMemory(int), or onConfigurationChanged(Configuration)
	 * callback.
	 */
	public void pause()
	{
		if (rotationWebView != null)
		{
			rotationWebView.pauseRotation();
		}
	}

	/**
	 * Called when such a break event occurs, e.g. the onResume() or
	 * onWindowFocusChanged(boolean) callback.
	 */
	public void resume()
	{
		if (rotationWebView != null)
		{
			rotationWebView.resumeRotation();
		}
	}

	/**
	 * Set RotationListener You can get event as implementing RotationListener
	 * @param listener
	 */
	public void setListener(RotationListener listener)
	{
		this.listener = listener;
	}

	/**
	 * Set rotation interval second If you want to pause rotation,set 0 or
	 * negative number.
	 * @param second
	 */
	public void setRotationSecond(int second)
	{
		// Stored even without a web view so the next loadZone uses it.
		this.rotationSecond = second;
		if (rotationWebView != null)
		{
			rotationWebView.setInterval(second);
		}
	}
}
