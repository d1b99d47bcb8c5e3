/*
 * Opens the URL resolved from a click redirect in RotationViewClient, using the rotation web
 * view's context.
 */
package jp.ralravex.smaad.adnetwork.medium.rotation;

import jp.ralravex.smaad.core.StringCallback;
import jp.ralravex.smaad.util.intent.IntentLauncher;

class ClientLinkCallback implements StringCallback
{
	@Override
	public void onValue(String url)
	{
		IntentLauncher.openUrl(client.webView.getContext(), url);
	}

	final RotationViewClient client;

	ClientLinkCallback(RotationViewClient client)
	{
		this.client = client;
	}

}
