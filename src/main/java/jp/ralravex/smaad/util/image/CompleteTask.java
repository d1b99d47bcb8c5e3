package jp.ralravex.smaad.util.image;

/**
 * Detaches the view of a request whose key shared a failed load.
 */
final class CompleteTask implements Runnable {
	final LoadRequest request;

	CompleteTask(LoadRequest request) {
		this.request = request;
	}

	@Override
	public void run() {
		request.getSource().detachView();
	}
}
