/*
 * Mutable record of one image load, holding what the loader queue needs to merge, start, stop and
 * answer it.
 */
package jp.ralravex.smaad.util.image;

import android.content.Context;
import android.os.Handler;

import jp.ralravex.smaad.util.imageloader.BitmapLoader;

class LoadRequest {
	private long timestamp;
	/**
	 * An id chosen by the caller; a new load for the same id cancels any pending request that has
	 * it.
	 */
	private int target;
	private BitmapLoader source;
	private Context context;
	private Handler handler;
	/**
	 * Cache key made from the URL hash; requests with equal keys share one load.
	 */
	private String key;
	/**
	 * started is set when a LoadTask is submitted; finished is set once the request is delivered,
	 * released or failed, after which its LoadTask does nothing.
	 */
	private boolean started, finished, priority;

	LoadRequest() {
		// Creation time in milliseconds.
		this.timestamp = System.currentTimeMillis();
		key = null;
		started = false;
		finished = false;
		priority = false;
	}

	public long getTimestamp() {
		return this.timestamp;
	}

	public void setTarget(int target) {
		this.target = target;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setSource(BitmapLoader source) {
		this.source = source;
	}

	public void setStarted(boolean started) {
		this.started = started;
	}

	public Context getContext() {
		return this.context;
	}

	public void setFinished(boolean finished) {
		this.finished = finished;
	}

	public int getTarget() {
		return this.target;
	}

	public void setPriority(boolean priority) {
		this.priority = priority;
	}

	public BitmapLoader getSource() {
		return this.source;
	}

	public String getKey() {
		return this.key;
	}

	public boolean isStarted() {
		return this.started;
	}

	public boolean isFinished() {
		return this.finished;
	}

	public Handler getHandler() {
		return this.handler;
	}

	public boolean isPriority() {
		return this.priority;
	}
}
