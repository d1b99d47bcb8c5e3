/*
 * Tests SMInterstitialDialog.showAdDialog. A loaded ad appears in a showing dialog whose content
 * root holds the image and a row of Open and Close buttons. Its impression is reported, and Open
 * sends a click URL with the advertising id. A zone without an ad, or a missing advertising id,
 * reports failure and shows no dialog.
 */
package jp.ralravex.smaad.adnetwork.medium.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.Arrays;

import jp.ralravex.smaad.StubServerTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The interstitial dialog shows the zone's ad with open and close buttons. */
public class SMInterstitialDialogTest extends StubServerTest {
	private final Activity activity = newActivity();
	private final OnSmaadInterstitialViewListener listener = new OnSmaadInterstitialViewListener() {
		public void onSuccessLoadingIconAdImage() {
			events.add("success");
		}

		public void onFailedLoadingIconAdImage() {
			events.add("failed");
		}

		public void onTapIconAd() {
			events.add("tap");
		}
	};

	@Test
	public void showAdDialogShowsTheAdAndItsButtonsOpensAndCloses() throws Exception {
		SMInterstitialDialog.showAdDialog(activity, "inter", 0, listener);
		await(() -> events.contains("success"));
		// Success is awaited first, so the latest dialog is the one this call created.
		SMInterstitialDialog dialog = (SMInterstitialDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The root is child 0 of the content frame: the image is at index 0 and the button row at
		// index 1, with Open before Close.
		ViewGroup root = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		assertNotNull(((ImageView) root.getChildAt(0)).getDrawable());
		Button open = (Button) ((ViewGroup) root.getChildAt(1)).getChildAt(0);
		Button close = (Button) ((ViewGroup) root.getChildAt(1)).getChildAt(1);
		assertEquals("Open", open.getText().toString());
		assertEquals("Close", close.getText().toString());
		await(() -> stub.requests().contains("/report/imp/?zoneid=inter&adid=i1"));

		open.performClick();
		await(() -> events.contains("tap"));
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		String di = AdvertisingIdClient.getAdvertisingIdInfo(activity).getId();
		assertEquals(stub.baseUrl() + "click/interstitial/1?di=" + di + "&sdkver=4.0.6", intent.getDataString());

		// Close dismisses the dialog at once, without any waiting.
		close.performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void noAdOrNoAdvertisingIdFailsWithoutADialog() throws Exception {
		SMInterstitialDialog.showAdDialog(activity, "internone", 0, listener);
		// The no-ad failure is awaited before the advertising id is switched off, so each failure
		// is tied to its own cause.
		await(() -> events.size() == 1);
		AdvertisingIdClient.setAvailable(false);
		SMInterstitialDialog.showAdDialog(activity, "inter", 0, listener);
		await(() -> events.size() == 2);
		assertEquals(Arrays.asList("failed", "failed"), events);
		// Null shows that neither failing call created a dialog.
		assertNull(ShadowDialog.getLatestDialog());
	}
}
