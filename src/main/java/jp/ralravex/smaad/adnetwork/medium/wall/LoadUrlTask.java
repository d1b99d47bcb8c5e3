package jp.ralravex.smaad.adnetwork.medium.wall;

class LoadUrlTask implements Runnable {
	final HtmlLoadTask loader;
	final String url;

	LoadUrlTask(HtmlLoadTask htmlloadtask, String s) {
		super();
		loader = htmlloadtask;
		url = s;
	}

	@Override
	public void run() {
		loader.callback.webView.loadUrl(url);
	}
}
