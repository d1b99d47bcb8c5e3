/*
 * Posted when a load is released; tells the request's loader to release its view.
 */
package jp.ralravex.smaad.util.image;

final class ReleaseTask implements Runnable {
	final LoadRequest request;

	ReleaseTask(LoadRequest request) {
		this.request = request;
	}

	@Override
	public void run() {
		request.getSource().releaseView();
	}
}
