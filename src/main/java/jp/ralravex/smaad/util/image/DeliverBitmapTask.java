/*
 * Runnable posted to a handler that gives an already loaded bitmap to the owning task's loader.
 */
package jp.ralravex.smaad.util.image;

import android.graphics.Bitmap;

class DeliverBitmapTask implements Runnable {
	final DiskLoadTask owner;
	final Bitmap bitmap;

	DeliverBitmapTask(DiskLoadTask owner, Bitmap b) {
		this.owner = owner;
		this.bitmap = b;
	}

	@Override
	public void run() {
		owner.request.showBitmap(bitmap);
	}
}
