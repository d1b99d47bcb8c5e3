package jp.ralravex.smaad.reward.medium.wall;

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
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.FrameLayout;

import java.util.HashMap;

import jp.ralravex.smaad.core.AdRequestSender;
import jp.ralravex.smaad.util.SAINoProguard;
import jp.ralravex.smaad.util.StringUtil;
import jp.ralravex.smaad.util.locale.SALocaleManager;
import jp.ralravex.smaad.util.touch.DisplayUtils;

/**
 * Shows the reward wall of a zone for one user in a web view.
 */
public class SMRewardWallActivity extends Activity implements SAINoProguard {
    private SMRewardWallParameter parameter = null;
    private WallWebView webView = null;

    /**
     * extraParams holds extra parameters for the wall page URL.
     */
    public static void show(Context context, String zoneId, String user, HashMap extraParams) {
        SMRewardWallParameter param = new SMRewardWallParameter();
        param.setZoneId(zoneId);
        param.setUser(user);
        param.setParams(extraParams);
        show(context, param);
    }

    public static void show(Context context, SMRewardWallParameter param) {
        // RewardWallStarter starts the service and the activity once the advertising id is known.
        AdRequestSender.fetchAdvertisingId(context, new RewardWallStarter(param, context));
    }

    private void setView() {
        // The progress bar lies over the top edge of the web view.
        FrameLayout contentFrame = new FrameLayout(this);
        webView = new WallWebView(this);
        webView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        contentFrame.addView(webView);

        // A height of 0 or less leaves the web view without a bar.
        if (parameter.isShowProgressBar() && parameter.getProgressBarHeight() > 0) {
            SmoothProgressBar progressBar = new SmoothProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(this, parameter.getProgressBarHeight()));
            lp.gravity = Gravity.TOP;
            progressBar.setLayoutParams(lp);
            progressBar.setVisibility(View.GONE);
            progressBar.setIndeterminate(false);
            progressBar.setMax(100);
            progressBar.setProgress(0);
            ShapeDrawable shapedDrawable = new ShapeDrawable(new RoundRectShape(new float[] { 0, 0, 0, 0, 0, 0, 0, 0 }, null, null));
            shapedDrawable.getPaint().setColor(parameter.getProgressBarForegroundColor());
            progressBar.setProgressDrawable(new ClipDrawable(shapedDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL));
            progressBar.setBackgroundColor(parameter.getProgressBarBackgroundColor());
            contentFrame.addView(progressBar);
            webView.setProgressBar(progressBar);
        }
        setContentView(contentFrame);
    }

    private void showErrorDialog(String title, String message) {
        // Error dialogs are off by default; then an error just closes the activity.
        if (parameter == null || !parameter.isShowErrorDialog()) {
            finish();
        } else {
            new AlertDialog.Builder(this).setTitle(title).setMessage(message)
                    .setIcon(android.R.drawable.ic_dialog_alert).setCancelable(false)
                    .setPositiveButton(SALocaleManager.get("back", "戻る"), new FinishDialogListener(this)).show();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("params")) {
            parameter = intent.getParcelableExtra("params");
        }

        // Without a zone id or a user no view is built, so webView stays null.
        if (parameter == null || StringUtil.isEmpty(parameter.getZoneId()) || StringUtil.isEmpty(parameter.getUser())) {
            showParameterErrorDialog();
        } else {
            setView();
            webView.configure();
            webView.setListener(new ActivityWallListener(this));
            webView.loadAd(parameter.getZoneId(), parameter.getUser(), parameter.getParams());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.release();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the web view's history.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Checks the click log again when the user comes back, e.g. after installing an app.
        SMRewardWallService.start(this, parameter.getZoneId(), parameter.getUser());
    }

    public void showNetworkErrorDialog() {
        showErrorDialog(SALocaleManager.get("error", "エラー"), SALocaleManager.get("can_not_connect_network", "ネットワークに接続できません"));
    }

    public void showParameterErrorDialog() {
        showErrorDialog(SALocaleManager.get("error", "エラー"), SALocaleManager.get("parameter_is_incorrect", "パラメータが正しくありません"));
    }
}
