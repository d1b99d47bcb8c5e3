/*
 * Final step of the wall load: on the handler's thread it loads the built page URL into the wall
 * web view.
 */
package jp.ralravex.smaad.adnetwork.medium.wall;

class LoadUrlTask implements Runnable {
	final HtmlLoadTask loader;
	final String url;

	LoadUrlTask(HtmlLoadTask loader, String url) {
		super();
		this.loader = loader;
		this.url = url;
	}

	@Override
	public void run() {
		loader.callback.webView.loadUrl(url);
	}
}
