package jp.ralravex.smaad.adnetwork.medium.rotation;

/**
 * Each callback gets the SMRotationView. onRotationLoaded fires only for the view's first
 * successful page.
 */
public interface RotationListener
{
	/**
	 * 広告ロードに成功
	 * @param smRotationView
	 */
	public void onRotationLoaded(SMRotationView smRotationView);

	/**
	 * 広告ロードに失敗
	 * @param smRotationView
	 */
	public void onRotationFailed(SMRotationView smRotationView);

	/**
	 * 広告をタップ
	 * @param smRotationView
	 */
	public void onRotationTapped(SMRotationView smRotationView);
}
