/*
 * Contract for a loader that fetches a bitmap for one URL, either always or only when a stored
 * expiry has passed. It shows the result in a view and can be cancelled or detached from that
 * view.
 */
package jp.ralravex.smaad.util.imageloader;

import android.content.Context;
import android.graphics.Bitmap;

public interface BitmapLoader {

	/** 画像を取得する。 */
	public Bitmap load(Context context);

	/** 画像を取得する。（有効期限切れの場合のみ） */
	public Bitmap loadIfExpired(Context context, long expires);

	/** キャッシュを有効にする場合はtrueを返す */
	public boolean isCacheEnabled();

	/** キャンセル状態 */
	public boolean isCancelled();

	/** 画像を表示する。 */
	public void showBitmap(Bitmap bitmap);

	/** キャンセルする。 */
	public void cancel();

	/** Viewへの参照をクリアする。 */
	public void releaseView();

	/** Viewへの参照をクリアする。 */
	public void detachView();

	public String getUrl();

	public long getExpires();
}
