/*
 * Posted when a load fails; tells the request's loader to detach its view.
 */
package jp.ralravex.smaad.util.image;

final class ErrorTask implements Runnable {
	final LoadRequest request;

	ErrorTask(LoadRequest request) {
		this.request = request;
	}

	@Override
	public void run() {
		request.getSource().detachView();
	}
}
