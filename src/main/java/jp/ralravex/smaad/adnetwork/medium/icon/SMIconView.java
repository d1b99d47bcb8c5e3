/*
 * An icon ad view that stacks an image over a one-line title and loads, shows and rotates ads for
 * a zone. loadAd fetches the advertising ID, LoadAdCallback calls loadAdInternal,
 * IconAdFetchCallback picks an entry, and IconBitmapLoadCallback shows it and schedules the
 * RefreshTimer. The timer's ReloadAdTask then calls loadAd again. Attachment and window focus
 * pause and resume that timer, and taps go through TapClickListener to executeAdTap.
 */
package jp.ralravex.smaad.adnetwork.medium.icon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.ralravex.smaad.core.AdRequestSender;
import jp.ralravex.smaad.core.RefreshTimer;
import jp.ralravex.smaad.adnetwork.medium.icon.model.IconAdEntry;
import jp.ralravex.smaad.adnetwork.medium.icon.loader.IconAdFacade;
import jp.ralravex.smaad.util.SAINoProguard;
import jp.ralravex.smaad.util.StringUtil;
import jp.ralravex.smaad.util.SdkLog;
import jp.ralravex.smaad.util.IntParser;
import jp.ralravex.smaad.util.image.ImageLoader;
import jp.ralravex.smaad.util.touch.DisplayUtils;
import jp.ralravex.smaad.util.touch.TouchFeedback;

/**
 * zoneId, listener, iconAdDataModel, rotationManager and titleTextView are package-private fields
 * that the task and callback classes read and write.
 */
public final class SMIconView extends LinearLayout implements SAINoProguard {
	/**
	 * Default icon size in pixels (65dp)
	 */
	private int defaultIconSize = DisplayUtils.dpToPx(getContext(), 65);

	/**
	 * アイコン広告を割り当てるゾーンID
	 */
	String zoneId = null;

	/**
	 * イベント通知のリスナ
	 */
	OnSmaadIconViewListener listener = null;

	/**
	 * ローテーションの間隔（秒）
	 */
	private int rotationSecond = 0;

	/**
	 * タイトルの表示可否状態を指定する<br />
	 * true:表示 / false:非表示
	 */
	private boolean titleVisible = true;

	/**
	 * タイトルの文字色
	 */
	private int titleColor = Color.BLACK;

	/**
	 * アイコン広告のデータを保持したモデル
	 */
	IconAdEntry iconAdDataModel = null;

	/**
	 * 指定された秒数、自身を更新するためのタイマー処理マネージャ
	 */
	RefreshTimer rotationManager = new RefreshTimer(new ReloadAdTask(this));

	/**
	 * タイトルのTextView
	 */
	TextView titleTextView = null;

	/**
	 * 初回広告取得動作制御
	 */
	private boolean initLoadAd = true;

	/**
	 * 広告を表示することを目的とするImageView
	 */
	private ImageView adImageView = null;

	/**
	 * コンストラクタ
	 * 
	 * @param context
	 */
	public SMIconView(final Context context) {
		super(context);
		init();
	}

	/**
	 * コンストラクタ
	 * 
	 * @param context
	 * @param attrs
	 */
	public SMIconView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		// init must run before the attribute handling, because setTitleVisible and setTitleColor
		// write to titleTextView.
		init();

		if (attrs != null) {
			zoneId = attrs.getAttributeValue(
					"http://schemas.android.com/apk/lib/jp.ralravex", "zone_id");
			// Any value other than "false" (case-insensitive), including a missing attribute,
			// keeps the title visible.
			setTitleVisible(!"false".equalsIgnoreCase(attrs.getAttributeValue(
					"http://schemas.android.com/apk/lib/jp.ralravex", "title_visible")));

			String titleColorStr = attrs.getAttributeValue(
					"http://schemas.android.com/apk/lib/jp.ralravex", "title_color");

			if (!StringUtil.isEmpty(titleColorStr)) {
				// An empty or missing color attribute keeps the default black.
				setTitleColor(IntParser.parseInt(titleColorStr));
			}

			// The parsed value goes through setRotationSecond, where zero or less leaves rotation
			// off.
			setRotationSecond(IntParser.parseInt(attrs.getAttributeValue(
					"http://schemas.android.com/apk/lib/jp.ralravex",
					"rotation_interval_second")));

			// zone idが設定されている場合だけ、読み込む
			if (!StringUtil.isEmpty(zoneId)) {
				// Loading starts at construction only when the layout supplies a zone; otherwise
				// the caller must call loadAd.
				loadAd(zoneId);
				return;
			}
		}

		SdkLog.debug("not found zone_id.");
	}

	/**
	 * 広告画像を表示し、サイズを調整する
	 * 
	 * @param bitmap 画像
	 */
	final void showAdImage(final Bitmap bitmap) {
		adImageView.setImageDrawable(null);
		adImageView.setImageBitmap(null);
		adImageView.setImageBitmap(bitmap);

		// タイトルの大きさを調整
		final ViewGroup.LayoutParams params = getLayoutParams();


		if (params != null) {
			// Only WRAP_CONTENT sides are replaced by the 65dp default; fixed sizes and
			// MATCH_PARENT are kept.
			if (params.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
				params.width = defaultIconSize;
			}

			if (params.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
				params.height = defaultIconSize;
			}
			// タイトルテキストビュー
			ViewGroup.LayoutParams tparams = titleTextView.getLayoutParams();
			// The title takes the view's width, or its height when the width is not positive. For
			// example, width MATCH_PARENT (-1) with height 100 gives a title width of 100; if
			// neither is positive, the title width is left as it is.
			if (params.width > 0) {
				tparams.width = params.width;

			} else if (params.height > 0) {
				tparams.width = params.height;
			}
			titleTextView.setLayoutParams(tparams);
			setLayoutParams(params);
		}
	}

	/**
	 * Builds the tap URL on a worker thread and opens it on the UI thread.
	 */
	final void executeAdTap() {
		// new Handler() binds to the calling thread's looper, so this must be called on the UI
		// thread, as the click listener does, for AdTapOpenTask to run there.
		final Handler handler = new Handler();
		new Thread(new AdTapTask(this, handler)).start();
	}

	private void init() {
		setOrientation(VERTICAL);
		// 画像
		adImageView = new ImageView(getContext());
		adImageView.setBackgroundColor(Color.TRANSPARENT);
		adImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		adImageView.setPadding(0, 0, 0, 0);
		adImageView.setOnClickListener(new TapClickListener(this));

		TouchFeedback.addFadeOnTouch(adImageView);

		// Height 0 with weight 1 lets the image fill whatever height the title leaves.
		LinearLayout.LayoutParams imagePara = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
		imagePara.gravity = Gravity.CENTER;
		imagePara.weight = 1.0f;

		adImageView.setLayoutParams(imagePara);

		addView(adImageView);

		// タイトルテキストビュー
		titleTextView = new TextView(getContext());
		titleTextView.setTextColor(getTitleColor());
		titleTextView.setTextSize(8.5f);
		titleTextView.setSingleLine(true);
		titleTextView.setEllipsize(TextUtils.TruncateAt.END);
		titleTextView.setGravity(Gravity.CENTER);

		LinearLayout.LayoutParams titlePara = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		titlePara.gravity = Gravity.CENTER;

		titlePara.setMargins(
				DisplayUtils.dpToPx(getContext(), 1),
				DisplayUtils.dpToPx(getContext(), 2),
				DisplayUtils.dpToPx(getContext(), 1),
				DisplayUtils.dpToPx(getContext(), 1));

		titleTextView.setLayoutParams(titlePara);

		addView(titleTextView);
	}

	final void  loadAdInternal(final String zoneId) {
		this.zoneId = zoneId;
		// The flag is read and cleared together, so only the first call's fetch callbacks report
		// success or failure to the listener; later rotation reloads pass false.
		final boolean isInitLoad = initLoadAd;
		initLoadAd = false;	// 初回ロードを終了する

		// 広告の取得
		IconAdFacade.load(getContext(), zoneId, new IconAdFetchCallback(this, isInitLoad));
	}

	/**
	 * アイコン広告を先読みし、画像をキャッシュする。
	 * @param context Context
	 * @param zoneId ゾーンID
	 */
	public static void preloadAd(Context context, String zoneId) {
		IconAdFacade.load(context, zoneId, new IconAdPreloadCallback(context));
	}

	/**
	 * 画像にディスクキャッシュを有効にするかどうかを設定する
	 * @param useDiskCache ディスクキャッシュを使う場合はtrue
	 */
	public static void setUseDiskCache(Context context, boolean useDiskCache) {
		ImageLoader.setCacheEnabled(context, useDiskCache);
	}

	public int getRotationSecond() {
		return this.rotationSecond;
	}

	public int getTitleColor() {
		return this.titleColor;
	}

	public boolean isTitleVisible() {
		return this.titleVisible;
	}

	/**
	 * 広告を読み込み、表示する
	 * 
	 * @param zoneId ゾーンID
	 */
	public void loadAd(final String zoneId) {
		// A zone ID rejected by StringUtil.isEmpty is ignored without any listener call.
		if (!StringUtil.isEmpty(zoneId)) {
			// The advertising ID is fetched before every load, including each rotation reload.
			AdRequestSender.fetchAdvertisingId(getContext(), new LoadAdCallback(this, zoneId));
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		this.rotationManager.resume();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		this.rotationManager.pause();
	}

	@Override
	public void onWindowFocusChanged(final boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		if (hasWindowFocus) {
			this.rotationManager.resume();

		} else {
			this.rotationManager.pause();
		}
	}

	public void setListener(final OnSmaadIconViewListener listener) {
		this.listener = listener;
	}

	/**
	 * 広告を切り替える秒数を設定する
	 * 
	 * @param seconds 切り替え間隔（秒）
	 */
	public void setRotationSecond(final int seconds) {
		// rotationSecond keeps the clamped value, but the branch tests the raw argument. For
		// example, 0 or -5 stops the timer and sets interval 0, while a positive value restarts it
		// at the clamped seconds × 1000 ms.
		this.rotationSecond = RefreshTimer.clampInterval(seconds);

		if (seconds <= 0) {
			this.rotationManager.pause();
			this.rotationManager.interval = 0;

		} else {
			this.rotationManager.pause();
			this.rotationManager.interval = this.rotationSecond * 1000;
			this.rotationManager.resume();
		}
	}

	public void setTitleColor(int color) {
		this.titleColor = color;
		this.titleTextView.setTextColor(color);
	}

	public void setTitleVisible(final boolean visible) {
		this.titleVisible = visible;
		// GONE rather than INVISIBLE lets the weighted image take the title's space.
		this.titleTextView.setVisibility(visible ? VISIBLE : GONE);
	}
}
