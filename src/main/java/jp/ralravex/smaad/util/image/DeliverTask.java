package jp.ralravex.smaad.util.image;

import android.graphics.Bitmap;

/**
 * Shows a shared bitmap to a request that waited on the same key.
 */
final class DeliverTask implements Runnable {
	final LoadRequest request;
	final Bitmap b;

	DeliverTask(LoadRequest request, Bitmap b) {
		this.request = request;
		this.b = b;
	}

	@Override
	public void run() {
		request.getSource().showBitmap(b);
	}
}
