/*
 * Works like ImageViewLoader but decodes under its own static one-permit semaphore. These loaders
 * therefore run one at a time among themselves, independently of default loaders.
 */
package jp.ralravex.smaad.util.imageloader;

import android.widget.ImageView;

import java.util.concurrent.Semaphore;

/**
 * 画像を直列的に読み込む。
 */
public class SerialImageViewLoader extends ImageViewLoader {

	private static final Semaphore semaphore = new Semaphore(1);

	public SerialImageViewLoader(ImageView imageView, String url) {
		super(imageView, url);
	}

	@Override
	protected Semaphore getSemaphore() {
		return semaphore;
	}
}
