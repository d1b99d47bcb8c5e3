package jp.ralravex.smaad.util.image;

import android.graphics.Bitmap;

/**
 * Shows a loaded bitmap to a request, whether its own load or a shared one for the same key
 * produced it.
 */
final class ResultTask implements Runnable {
	final LoadRequest request;
	final Bitmap b;

	ResultTask(LoadRequest request, Bitmap b) {
		this.request = request;
		this.b = b;
	}

	@Override
	public void run() {
		request.getSource().showBitmap(b);
	}
}
