/*
 * Full-screen activity that shows the ad wall for one zone in a NiWallWebView. The show methods
 * pass their parameters to AdRequestSender.fetchAdvertisingId through WallLaunchCallback. onCreate
 * reads an SMNiWallParameter from the "params" extra, builds the layout in code, styles the
 * progress bar and starts loading the zone. Views are found later by string tags, so setView must
 * run before setProgressBar and before the web-view lookup. The back key walks the web history
 * first, and each restart starts SMNiWallService for the zone.
 */
package jp.ralravex.smaad.adnetwork.medium.niwall;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import jp.ralravex.smaad.core.AdRequestSender;
import jp.ralravex.smaad.util.SAINoProguard;
import jp.ralravex.smaad.util.StringUtil;
import jp.ralravex.smaad.util.touch.DisplayUtils;
import jp.ralravex.smaad.util.locale.SALocaleManager;

public class SMNiWallActivity extends Activity implements SAINoProguard {

	/**
	 * パラメータ
	 */
	private SMNiWallParameter params = null;

	/**
	 * ウィンドウビュー
	 */
	private NiWallWebView webView = null;

	/**
	 * ルートビュー
	 */
	private LinearLayout rootView = null;

	/**
	 * 指定のタグが付いたViewを取得
	 * 
	 * @param vg
	 * @param tag
	 * @return
	 */
	private Object findViewWithTagEx(ViewGroup vg, String tag) {
		// The tag search covers the whole tree under vg and returns null when no view has the tag.
		// The callers' casts therefore rely on setView having built the views.
		return vg.findViewWithTag(tag);
	}

	/**
	 * シークバー部分の再設定
	 */
	private void setProgressBar() {
		// The bar is styled and attached to the web view only when it is enabled and its height is
		// positive. Otherwise it keeps the GONE state from setView, and the web view gets no
		// progress bar.
		if (params.isShowProgressBar()) {
			if (params.getProgressBarHeight() > 0) {

				ProgressBar webViewProgress = (ProgressBar) findViewWithTagEx(rootView,
						"SmaadWallActivityWebViewProgressBar");
				webViewProgress.setVisibility(View.VISIBLE);

				LayoutParams progressparam = webViewProgress.getLayoutParams();
				// Replaces the placeholder height set in setView with the parameter's height,
				// converted through DisplayUtils.dpToPx.
				progressparam.height = DisplayUtils.dpToPx(this, params.getProgressBarHeight());
				webViewProgress.setLayoutParams(progressparam);

				// All eight corner radii are 0, so the fill is a plain rectangle in the foreground
				// colour.
				ShapeDrawable shapedDrawable = new ShapeDrawable(new RoundRectShape(new float[] { 0, 0, 0,
						0, 0, 0, 0, 0, }, null, null));
				shapedDrawable.getPaint().setColor(params.getProgressBarForegroundColor());
				// With LEFT gravity and HORIZONTAL clipping, only a left-hand share of the
				// rectangle is drawn, in proportion to progress. With max 100, a progress of 40
				// fills 40% of the width.
				ClipDrawable clipDrawable = new ClipDrawable(shapedDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
				webViewProgress.setProgressDrawable(clipDrawable);
				webViewProgress.setBackgroundColor(params.getProgressBarBackgroundColor());

				((NiWallWebView) findViewWithTagEx(rootView, "SmaadWallActivityAdWebView"))
						.setProgressBar(webViewProgress);
			}
		}
	}

	/**
	 * 広告を記載するViewを作成
	 */
	private void setView() {

		// The root is vertical. It holds a header frame, kept GONE, with a close button, and then
		// a content frame that stacks the web view under a thin progress bar pinned to the top.
		rootView = new LinearLayout(this);
		rootView.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		rootView.setOrientation(LinearLayout.VERTICAL);

		FrameLayout headerFrame = new FrameLayout(this);
		headerFrame.setTag("SmaadWallActivityHeaderPanel");
		headerFrame.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		headerFrame.setVisibility(View.GONE);
		rootView.addView(headerFrame);

		Button headerCloseButton = new Button(this);
		headerCloseButton.setTag("SmaadWallActivityHeaderCloseButton");
		headerCloseButton.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		headerCloseButton.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		((FrameLayout.LayoutParams) headerCloseButton.getLayoutParams()).gravity = Gravity.CENTER_VERTICAL
				| Gravity.RIGHT;
		((FrameLayout.LayoutParams) headerCloseButton.getLayoutParams()).setMargins(DisplayUtils.dpToPx(this, 3),
				DisplayUtils.dpToPx(this, 3), DisplayUtils.dpToPx(this, 3), DisplayUtils.dpToPx(this, 3));
		headerCloseButton.setText(SALocaleManager.get("close", "閉じる"));
		headerFrame.addView(headerCloseButton);

		FrameLayout contentFrame = new FrameLayout(this);
		// Height 0 with weight 1 lets the content frame take all the vertical space the header
		// leaves.
		contentFrame.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
		((LinearLayout.LayoutParams) contentFrame.getLayoutParams()).weight = 1;
		rootView.addView(contentFrame);

		NiWallWebView adWebView = new NiWallWebView(this);
		adWebView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		adWebView.setTag("SmaadWallActivityAdWebView");
		contentFrame.addView(adWebView);

		// The bar starts hidden and empty, with range 0 to 100; setProgressBar decides whether it
		// becomes visible.
		WallProgressBar webViewProgress = new WallProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
		webViewProgress.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(
				this, 3)));
		webViewProgress.setTag("SmaadWallActivityWebViewProgressBar");
		webViewProgress.setVisibility(View.GONE);
		((FrameLayout.LayoutParams) webViewProgress.getLayoutParams()).gravity = Gravity.TOP;
		webViewProgress.setIndeterminate(false);
		webViewProgress.setMax(100);
		webViewProgress.setProgress(0);
		contentFrame.addView(webViewProgress);

		setContentView(rootView);
	}

	/**
	 * 広告一覧を表示する
	 * 
	 * @param context
	 * @param zone_id
	 *            搭載するzone id
	 */
	public static void show(Context context, String zone_id) {
		// This overload sets only the zone id and leaves every other parameter at its default,
		// e.g. progress bar shown and error dialogs off.
		SMNiWallParameter param = new SMNiWallParameter();
		param.setZoneId(zone_id);
		show(context, param);
	}

	/**
	 * 広告一覧を表示する
	 * 
	 * @param context
	 * @param param
	 *            パラメータ
	 */
	public static void show(Context context, SMNiWallParameter param) {
		// Nothing is started here directly; the parameter and context are handed to
		// WallLaunchCallback, passed to AdRequestSender.fetchAdvertisingId.
		AdRequestSender.fetchAdvertisingId(context, new WallLaunchCallback(param, context));
	}

	/**
	 * エラーダイアログ表示
	 * 
	 * @param title
	 *            タイトル
	 * @param message
	 *            メッセージ
	 */
	private void showErrorDialog(String title, String message) {
		// With no parameters, or with dialogs turned off (the default), an error just finishes the
		// activity without any message.
		if (params == null || !params.isShowErrorDialog()) {
			finish();
		} else {
			// The dialog cannot be cancelled, so its single positive button is the only way to
			// dismiss it.
			new AlertDialog.Builder(this).setTitle(title).setMessage(message)
					.setIcon(android.R.drawable.ic_dialog_alert).setCancelable(false)
					.setPositiveButton(SALocaleManager.get("back", "戻る"), new DialogCloseListener(this)).show();
		}
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		// 画面のタイトル非表示
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// パラメータ取得
		Intent intent = getIntent();
		// A missing intent or a missing "params" extra leaves params null, which is handled below
		// as a parameter error.
		if (intent != null) {
			if (intent.hasExtra("params")) {
				params = intent.getParcelableExtra("params");
			}
		}

		// A null parameter or empty zone id skips all view setup and leaves webView null;
		// onKeyDown and onDestroy both allow for that.
		if (params == null || StringUtil.isEmpty(params.getZoneId())) {
			showParameterErrorDialog();
		} else {
			// Viewの設定
			setView();

			// シークバー部分の再設定
			setProgressBar();

			// WebView 再設定
			webView = (NiWallWebView) findViewWithTagEx(rootView, "SmaadWallActivityAdWebView");
			// initSettings and setListener run before loadWall, so the first load already uses the
			// configured view and this activity's listener.
			webView.initSettings();
			webView.setListener(new ActivityWallListener(this));

			// 読み込み開始
			webView.loadWall(params.getZoneId());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// webView is still null when onCreate took the error path.
		if (webView != null) {
			webView.release();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean ret = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// The back key first steps back through the web history. Only when there is no
			// history, or no web view, does the key go to the default Activity handling.
			if (webView != null && webView.canGoBack()) {
				webView.goBack();
				ret = true;
			}
			break;
		}

		if (!ret) {
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}

	@Override
	protected void onRestart() {
		// Each restart after the activity was stopped runs SMNiWallService for this zone again.
		// The service rechecks installed packages and sends conversion requests for the zone's
		// stored click records.
		super.onRestart();

		// クリックログを再チェック
		SMNiWallService.start(this, params.getZoneId());
	}

	/**
	 * Both error entry points only choose localized texts; showErrorDialog decides between showing
	 * a dialog and finishing at once.
	 */
	public void showNetworkErrorDialog() {

		showErrorDialog(SALocaleManager.get("error", "エラー"),
				SALocaleManager.get("can_not_connect_network", "ネットワークに接続できません"));
	}

	public void showParameterErrorDialog() {
		showErrorDialog(SALocaleManager.get("error", "エラー"),
				SALocaleManager.get("parameter_is_incorrect", "パラメータが正しくありません"));
	}
}
