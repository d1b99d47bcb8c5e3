/*
 * Builds one vertical layout holding a banner and an icon ad view, each wired to a listener that
 * only appends a fixed label to events. It then requests an ad for each view and finally opens the
 * interstitial dialog with a listener of the same kind. Each label names the view and the
 * callback, so the list shows which callbacks fired and in what order.
 */
package jp.ralravex.smaad.example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import jp.ralravex.smaad.adnetwork.medium.banner.BannerListener;
import jp.ralravex.smaad.adnetwork.medium.banner.SMBannerView;
import jp.ralravex.smaad.adnetwork.medium.icon.OnSmaadIconViewListener;
import jp.ralravex.smaad.adnetwork.medium.icon.SMIconView;
import jp.ralravex.smaad.adnetwork.medium.interstitial.OnSmaadInterstitialViewListener;
import jp.ralravex.smaad.adnetwork.medium.interstitial.SMInterstitialDialog;

/**
 * An app's screen: a banner and an icon ad, and the interstitial opened on start.
 * Each listener callback that fires is kept in {@link #events}.
 */
public class ExampleActivity extends Activity {
	/**
	 * Public so a runner can read it; ExampleRun polls its size and stops once three labels arrive
	 * or after 250 rounds. Callbacks append in whatever order they fire.
	 */
	public final List<String> events = new ArrayList<String>();
	public SMBannerView banner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);

		banner = new SMBannerView(this);
		// The listener is set before loadAd, so a callback raised by that load already finds it in
		// place.
		banner.setListener(new BannerListener() {
			public void onLoadSuccess(SMBannerView view) {
				events.add("banner onLoadSuccess");
			}

			public void onLoadFailed(SMBannerView view) {
				events.add("banner onLoadFailed");
			}

			public void onTap(SMBannerView view) {
				events.add("banner onTap");
			}
		});
		layout.addView(banner);
		banner.loadAd("11");

		SMIconView icon = new SMIconView(this);
		icon.setListener(new OnSmaadIconViewListener() {
			public void onTapIconAd(SMIconView view) {
				events.add("icon onTapIconAd");
			}

			public void onSuccessLoadingIconAdImage(SMIconView view) {
				events.add("icon onSuccessLoadingIconAdImage");
			}

			public void onFailedLoadingIconAdImage(SMIconView view) {
				events.add("icon onFailedLoadingIconAdImage");
			}
		});
		layout.addView(icon);
		icon.loadAd("1");
		setContentView(layout);

		// Opened last, after setContentView; unlike the icon listener, these methods receive no
		// view argument.
		SMInterstitialDialog.showAdDialog(this, "1", 0, new OnSmaadInterstitialViewListener() {
			public void onSuccessLoadingIconAdImage() {
				events.add("interstitial onSuccessLoadingIconAdImage");
			}

			public void onFailedLoadingIconAdImage() {
				events.add("interstitial onFailedLoadingIconAdImage");
			}

			public void onTapIconAd() {
				events.add("interstitial onTapIconAd");
			}
		});
	}
}
