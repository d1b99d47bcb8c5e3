/*
 * Holds only a cancel flag; nothing here resets it, so once cancelled an instance stays cancelled.
 */
package jp.ralravex.smaad.util.imageloader;

/**
 * キャンセル状態を保持する画像ローダーの基底クラス。
 */
public abstract class AbstractBitmapLoader implements BitmapLoader {

	private boolean cancelled = false;

	/** キャンセルする。 */
	@Override
	public void cancel() {
		cancelled = true;
	}

	/** キャンセル状態を取得する。 */
	@Override
	public boolean isCancelled() {
		return cancelled;
	}

}
