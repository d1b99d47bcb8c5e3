/*
 * Posted through the handler when the zone script cannot be parsed or gives no usable size;
 * reports onRotationFailed.
 */
package jp.ralravex.smaad.adnetwork.medium.rotation;

class ParseFailureTask implements Runnable
{
	final ScriptResponseCallback parent;

	ParseFailureTask(ScriptResponseCallback parent)
	{
		this.parent = parent;
	}

	@Override
	public void run()
	{
		parent.parent.view.listener.onRotationFailed(parent.parent.view);
	}
}
