/*
 * Full-screen activity that shows the ad wall. onCreate reads an SMWallParameter from the "params"
 * extra, builds the layout in code, styles the progress bar and starts WallWebView.loadZone; web
 * view events come back through WallCallbacks. Views are found again by string tags, so setView
 * must run before setProgressBar and before the web view lookup. Back presses walk the web view
 * history first, onDestroy releases the web view, and onRestart starts SMWallService for the zone.
 */
package jp.ralravex.smaad.adnetwork.medium.wall;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import jp.ralravex.smaad.core.AdRequestSender;
import jp.ralravex.smaad.util.SAINoProguard;
import jp.ralravex.smaad.util.StringUtil;
import jp.ralravex.smaad.util.locale.SALocaleManager;
import jp.ralravex.smaad.util.touch.DisplayUtils;

public final class SMWallActivity extends Activity implements
		SAINoProguard {
	/**
	 * Filled from the intent in onCreate and left null when the extra is missing; showErrorDialog
	 * checks for that.
	 */
	private SMWallParameter params = null;
	/**
	 * Assigned only after the parameters pass validation, so onDestroy and onKeyDown must test it
	 * for null.
	 */
	private WallWebView webView = null;
	private LinearLayout rootView = null;

	/**
	 * Returns the first view in the tree under view whose tag equals tag, or null; callers cast
	 * the result to the type they built.
	 */
	private Object findViewWithTagEx(ViewGroup view, String tag) {
		return view.findViewWithTag(tag);
	}

	private void setProgressBar() {
		// The bar stays GONE, as setView created it, unless it is enabled and its dp height is
		// positive; a height of 0 keeps it hidden.
		if (params.isShowProgressBar() && params.getProgressBarHeight() > 0) {
			ProgressBar progressBar = (ProgressBar) findViewWithTagEx(rootView,
					"SmaadWallActivityWebViewProgressBar");
			progressBar.setVisibility(View.VISIBLE);
			ViewGroup.LayoutParams layoutParams = progressBar.getLayoutParams();
			layoutParams.height = DisplayUtils.dpToPx(this,
					params.getProgressBarHeight());
			progressBar.setLayoutParams(layoutParams);

			// A rectangle with zero corner radii, wrapped in a ClipDrawable so the bar's progress
			// level clips it horizontally from the left.
			ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(
					new float[] { 0, 0, 0, 0, 0, 0, 0, 0 }, null, null));
			drawable.getPaint().setColor(params.getProgressBarForegroundColor());
			Drawable clip = new ClipDrawable(drawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
			progressBar.setProgressDrawable(clip);
			progressBar.setBackgroundColor(params
					.getProgressBarBackgroundColor());

			// The web view gets the bar only in this branch, so WallChromeClient leaves progress
			// untouched when the bar is disabled.
			WallWebView webView = (WallWebView) findViewWithTagEx(rootView,
					"SmaadWallActivityAdWebView");
			webView.setProgressBar(progressBar);
		}
	}

	private void setView() {
		// Layout: a vertical root holding a hidden header panel with a close button, then a
		// weighted frame that stacks the progress bar over the web view.
		rootView = new LinearLayout(this);
		rootView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		rootView.setOrientation(LinearLayout.VERTICAL);

		FrameLayout panel = new FrameLayout(this);
		panel.setTag("SmaadWallActivityHeaderPanel");
		panel.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// The header starts GONE, and nothing in this class makes it visible.
		panel.setVisibility(View.GONE);
		rootView.addView(panel);

		Button button = new Button(this);
		button.setTag("SmaadWallActivityHeaderCloseButton");
		button.setLayoutParams(new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		button.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		((FrameLayout.LayoutParams) button.getLayoutParams()).gravity = Gravity.RIGHT
				| Gravity.CENTER_VERTICAL;
		((FrameLayout.LayoutParams) button.getLayoutParams()).setMargins(
				DisplayUtils.dpToPx(this, 3), DisplayUtils.dpToPx(this, 3),
				DisplayUtils.dpToPx(this, 3), DisplayUtils.dpToPx(this, 3));
		button.setText(SALocaleManager.get("close", "閉じる"));
		panel.addView(button);

		// Height 0 with weight 1 lets this frame take all the vertical space the header leaves.
		FrameLayout frameLayout = new FrameLayout(this);
		frameLayout.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, 0));
		((LinearLayout.LayoutParams) frameLayout.getLayoutParams()).weight = 1;
		rootView.addView(frameLayout);

		WallWebView webView = new WallWebView(this);
		webView.setLayoutParams(new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		webView.setTag("SmaadWallActivityAdWebView");
		frameLayout.addView(webView);

		// Added after the web view, so it draws over it at the top of the frame. It is 3 dp tall
		// until setProgressBar applies the configured height.
		ProgressBar progressBar = new SmoothProgressBar(this, null,
				android.R.attr.progressBarStyleHorizontal);
		progressBar.setLayoutParams(new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, DisplayUtils.dpToPx(this, 3)));
		progressBar.setTag("SmaadWallActivityWebViewProgressBar");
		progressBar.setVisibility(View.GONE);
		((FrameLayout.LayoutParams) progressBar.getLayoutParams()).gravity = Gravity.TOP;
		progressBar.setIndeterminate(false);
		// Max 100 matches the 0 to 100 range that WebChromeClient reports.
		progressBar.setMax(100);
		progressBar.setProgress(0);
		frameLayout.addView(progressBar);

		setContentView(rootView);
	}

	/**
	 * Uses default parameters with only the zone id set.
	 */
	public static void show(Context context, String zoneId) {
		SMWallParameter params = new SMWallParameter();
		params.setZoneId(zoneId);
		show(context, params);
	}

	/**
	 * Does not start the activity itself; the launcher is handed to AdRequestSender.fetchAdvertisingId.
	 */
	public static void show(Context context, SMWallParameter params) {
		AdRequestSender.fetchAdvertisingId(context, new WallLauncher(params, context));
	}

	private void showErrorDialog(String title, String message) {
		// With no parameters, or with dialogs turned off, any error just closes the activity.
		if (params == null || !params.isShowErrorDialog()) {
			finish();
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// The dialog is not cancelable, so the only way out is the button, whose
			// FinishClickListener receives this activity.
			builder.setTitle(title)
					.setMessage(message)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setCancelable(false)
					.setPositiveButton(SALocaleManager.get("back", "戻る"),
							new FinishClickListener(this)).show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before any content view is set, which is why it runs
		// before setView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Intent intent = getIntent();
		if (intent != null) {
			if (intent.hasExtra("params"))
				params = (SMWallParameter) intent.getParcelableExtra("params");
		}
		// A missing extra or an empty zone id shows the parameter error, and no views are built.
		if (params == null || StringUtil.isEmpty(params.getZoneId())) {
			showParameterErrorDialog();
		} else {
			setView();
			setProgressBar();
			webView = (WallWebView) findViewWithTagEx(rootView,
					"SmaadWallActivityAdWebView");
			// setup installs the clients before the load starts, so progress and link handling are
			// active for the first page.
			webView.setup();
			WallEventListener listener = new WallCallbacks(this);
			webView.setListener(listener);
			// The fetch is asynchronous; the page only appears once AdListCallback has built and
			// loaded the URL.
			webView.loadZone(params.getZoneId());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (webView != null)
			webView.release();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Back first steps through the wall's page history; with no history left, the default key
		// handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
			webView.goBack();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Each time the activity returns after being stopped, the service checks this zone's
		// stored clicks against installed apps and sends conversions.
		SMWallService.start(this, params.getZoneId());
	}

	/**
	 * Both error methods only choose localized texts; showErrorDialog decides between showing a
	 * dialog and finishing.
	 */
	public void showNetworkErrorDialog() {
		String title = SALocaleManager.get("error", "エラー");
		String message = SALocaleManager.get("can_not_connect_network",
				"ネットワークに接続できません");
		showErrorDialog(title, message);
	}

	public void showParameterErrorDialog() {
		String title = SALocaleManager.get("error", "エラー");
		String message = SALocaleManager.get("parameter_is_incorrect",
				"パラメータが正しくありません");
		showErrorDialog(title, message);
	}
}
