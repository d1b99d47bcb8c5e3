/*
 * Run by the web view's RefreshTimer; reloads its stored zone with its stored interval.
 */
package jp.ralravex.smaad.adnetwork.medium.rotation;

/*package*/class ReloadTask implements Runnable
{
	final RotationWebView webView;

	ReloadTask(RotationWebView webView)
	{
		this.webView = webView;
	}

	@Override
	public void run()
	{
		webView.loadZone(webView.zoneId, webView.rotationSecond);
	}
}
