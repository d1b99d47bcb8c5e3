/*
 * Timing log for debug output: each mark logs the time since the previous mark, and stop logs the
 * total since start together with how many times increment was called.
 */
package jp.ralravex.smaad.util;

/**
 * 処理時間の計測ログ. 経過時間をラベルごとにデバッグログへ出す.
 */
public class TaskCounter {
	private final boolean verbose;
	private String label = "";
	private long startTime = System.currentTimeMillis();
	private long lastTime = startTime;
	private int count = 0;

	public TaskCounter() {
		this(true);
	}

	/**
	 * @param verbose falseの場合はstopでのみ合計時間を出す
	 */
	public TaskCounter(boolean verbose) {
		this.verbose = verbose;
	}

	public void start() {
		startTime = System.currentTimeMillis();
		lastTime = startTime;
	}

	public void label(String label) {
		this.label = label;
	}

	public void increment() {
		count++;
	}

	/**
	 * Example: start at 1000 ms, then mark("a") at 1200 ms logs "a:200ms", and the next mark
	 * measures from 1200.
	 */
	public void mark(String label) {
		long now = System.currentTimeMillis();
		if (verbose) {
			SdkLog.debug(label + ":" + (now - lastTime) + "ms");
		}
		this.label = label;
		lastTime = now;
	}

	public void lap() {
		mark(label);
	}

	public void stop() {
		SdkLog.debug(label + " total:" + (System.currentTimeMillis() - startTime) + "ms count:" + count);
	}
}
