/*
 * Posted through the handler once the zone script gave a valid size; loads the zone into the
 * RotationWebView with the view's interval.
 */
package jp.ralravex.smaad.adnetwork.medium.rotation;

class ApplyRotationTask implements Runnable
{
	final ScriptResponseCallback parent;

	ApplyRotationTask(ScriptResponseCallback parent)
	{
		this.parent = parent;
	}

	@Override
	public void run()
	{
		parent.parent.view.rotationWebView.loadZone(parent.parent.zoneId, parent.parent.view.rotationSecond);
	}
}
