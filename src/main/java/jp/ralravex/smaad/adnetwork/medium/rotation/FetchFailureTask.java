/*
 * Posted through the handler when the zone script download fails; reports onRotationFailed to the
 * view's listener.
 */
package jp.ralravex.smaad.adnetwork.medium.rotation;

class FetchFailureTask implements Runnable
{
	final ScriptResponseCallback parent;

	FetchFailureTask(ScriptResponseCallback parent)
	{
		this.parent = parent;
	}

	@Override
	public void run()
	{
		parent.parent.view.listener.onRotationFailed(parent.parent.view);
	}
}
