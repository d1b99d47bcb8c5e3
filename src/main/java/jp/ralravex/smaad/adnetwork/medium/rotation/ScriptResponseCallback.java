/*
 * Handles the zone script download on the worker thread. It extracts the JSON object, stores the
 * ad size in pixels on SMRotationView, and posts either ApplyRotationTask or a failure task to the
 * handler.
 */
package jp.ralravex.smaad.adnetwork.medium.rotation;

import org.json.JSONObject;

import jp.ralravex.smaad.util.IntParser;
import jp.ralravex.smaad.util.touch.DisplayUtils;
import jp.ralravex.smaad.util.http.ResponseListener;
import jp.ralravex.smaad.util.text.TextResource;

class ScriptResponseCallback implements ResponseListener
{
	final AdIdCallback parent;

	ScriptResponseCallback(AdIdCallback parent)
	{
		this.parent = parent;
	}

	@Override
	public void onError(Exception e)
	{
		// Failure tasks are posted only when a listener is set, since they call it directly.
		if (parent.view.listener != null)
			parent.handler.post(new FetchFailureTask(this));
	}

	@Override
	public void onResponse(TextResource resource)
	{
		try
		{
			String data = resource.readText("UTF-8");
			// Keeps the text from the first { to the last }, dropping any script around the
			// object; a missing brace throws and ends in the failure path.
			String jsonText = data.substring(data.indexOf("{"), data.lastIndexOf("}") + 1);
			JSONObject json = new JSONObject(jsonText);
			JSONObject sizeData = json.getJSONObject("size");
			String x = sizeData.optString("x");
			String y = sizeData.optString("y");
			parent.view.width = DisplayUtils.dpToPx(parent.view.getContext(), IntParser.parseInt(x));
			parent.view.height = DisplayUtils.dpToPx(parent.view.getContext(), IntParser.parseInt(y));

			// ひとまずは画面に読み込み開始
			if (parent.view.width > 0 && parent.view.height > 0)
			{
				// UIスレッドで実行
				parent.handler.post(new ApplyRotationTask(this));
			}
			else
			{
				throw new Exception();
			}
		}
		catch (Exception e)
		{
			if (parent.view.listener != null)
				parent.handler.post(new ParseFailureTask(this));
		}
	}
}
