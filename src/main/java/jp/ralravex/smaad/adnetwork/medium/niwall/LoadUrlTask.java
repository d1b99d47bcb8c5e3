package jp.ralravex.smaad.adnetwork.medium.niwall;

/**
 * URL を読み込むタスクです。
 * 
 */
class LoadUrlTask implements Runnable {
	/** タスク */
	final UrlBuildTask parent;

	/** URL */
	final String url;

	/**
	 * コンストラクタです。
	 * 
	 * @param parent
	 *            タスク
	 * @param url
	 *            URL
	 */
	LoadUrlTask(UrlBuildTask parent, String url) {
		this.parent = parent;
		this.url = url;
	}

	/**
	 * URL を WebView に読み込みます。
	 */
	public void run() {
		// This runs on the thread that created the Handler in WallViewCallback.onSuccess.
		parent.parent.view.loadUrl(url);
	}
}
