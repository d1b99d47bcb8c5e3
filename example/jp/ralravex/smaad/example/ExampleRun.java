package jp.ralravex.smaad.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import jp.ralravex.smaad.stub.AdServerStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

/**
 * Runs {@link ExampleActivity} under Robolectric against the stand-in ad server, then prints the
 * listener callbacks that fired and the requests the server received.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ExampleRun.LoadingWebView.class)
public class ExampleRun {
	/** The host's WebView: it fetches each page it is given and reports it finished. */
	@Implements(WebView.class)
	public static class LoadingWebView extends ShadowWebView {
		@RealObject
		private WebView webView;

		@Implementation
		@Override
		protected void loadUrl(final String url) {
			super.loadUrl(url);
			final Handler main = new Handler(Looper.getMainLooper());
			new Thread(new Runnable() {
				public void run() {
					try {
						((HttpURLConnection) new URL(url).openConnection()).getResponseCode();
					} catch (Exception e) {
						// the page callbacks still run, as a browser's would
					}
					main.post(new Runnable() {
						public void run() {
							if (getWebViewClient() != null) {
								getWebViewClient().onPageFinished(webView, url);
							}
						}
					});
				}
			}).start();
		}
	}

	@Test
	public void run() throws Exception {
		AdServerStub server = AdServerStub.start();
		ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
		for (int i = 0; i < 250 && activity.events.size() < 3; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
		}
		System.out.println("Callbacks:");
		for (String event : activity.events) {
			System.out.println("  " + event);
		}
		System.out.println("Requests the stand-in ad server received:");
		for (String request : server.requests()) {
			System.out.println("  " + request);
		}
		server.stop();
	}
}
