/*
 * Carries wall settings from the caller to SMNiWallActivity inside an Intent. It implements
 * Parcelable by writing and reading its six fields in one fixed order. Defaults are: progress bar
 * shown, height 5, foreground 0xFF0099CC, black background, error dialogs off and zone id null.
 * The activity treats a null or empty zone id as a parameter error, and it leaves the bar hidden
 * when the height is not positive.
 */
package jp.ralravex.smaad.adnetwork.medium.niwall;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import jp.ralravex.smaad.util.SAINoProguard;

/**
 * [ウォール広告] パラメータ
 * 
 */
public final class SMNiWallParameter implements Parcelable, SAINoProguard {

	/**
	 * ZoneID
	 */
	private String zoneId = null;

	/**
	 * シークバーの表示フラグ
	 */
	private boolean showProgressBar = true;

	/**
	 * シークバーのバー部分の前面色
	 */
	private int progressBarForegroundColor = 0xFF0099CC;

	/**
	 * シークバーのバー部分の背景色
	 */
	private int progressBarBackgroundColor = Color.BLACK;

	/**
	 * シークバーの高さ
	 */
	private int progressBarHeight = 5;

	/**
	 * エラーダイアログの表示フラグ
	 */
	private boolean showErrorDialog = false;

	/**
	 * Constructor
	 */
	public SMNiWallParameter() {
	}

	/**
	 * Constructor
	 * 
	 * @param in
	 */
	SMNiWallParameter(Parcel in) {
		// データを設定
		setZoneId(in.readString());
		// Reads must match the writeToParcel order exactly: zone id, show flag, height,
		// foreground, background, dialog flag. Swapping two int reads would silently mix values
		// such as the height and a colour.
		setShowProgressBar(in.readInt() == 1);
		setProgressBarHeight(in.readInt());
		setProgressBarForegroundColor(in.readInt());
		setProgressBarBackgroundColor(in.readInt());
		// Booleans travel as ints, 1 for true and 0 for false; any value other than 1 reads back
		// as false.
		setShowErrorDialog(in.readInt() == 1);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written to the parcel.
		return 0;
	}

	/**
	 * @return progressBarBackgroundColor
	 */
	public int getProgressBarBackgroundColor() {
		return progressBarBackgroundColor;
	}

	/**
	 * @return progressBarForegroundColor
	 */
	public int getProgressBarForegroundColor() {
		return progressBarForegroundColor;
	}

	/**
	 * @return progressBarHeight
	 */
	public int getProgressBarHeight() {
		// The activity passes this through DisplayUtils.dpToPx; a value of 0 or below keeps the
		// bar hidden.
		return progressBarHeight;
	}

	/**
	 * @return zoneId
	 */
	public String getZoneId() {
		return zoneId;
	}

	/**
	 * @return showErrorDialog
	 */
	public boolean isShowErrorDialog() {
		return showErrorDialog;
	}

	/**
	 * @return showProgressBar
	 */
	public boolean isShowProgressBar() {
		return showProgressBar;
	}

	/**
	 * @param progressBarBackgroundColor
	 *            設定する progressBarBackgroundColor
	 */
	public void setProgressBarBackgroundColor(int progressBarBackgroundColor) {
		this.progressBarBackgroundColor = progressBarBackgroundColor;
	}

	/**
	 * @param progressBarForegroundColor
	 *            設定する progressBarForegroundColor
	 */
	public void setProgressBarForegroundColor(int progressBarForegroundColor) {
		this.progressBarForegroundColor = progressBarForegroundColor;
	}

	/**
	 * @param progressBarHeight
	 *            設定する progressBarHeight
	 */
	public void setProgressBarHeight(int progressBarHeight) {
		this.progressBarHeight = progressBarHeight;
	}

	/**
	 * @param showErrorDialog
	 *            設定する showErrorDialog
	 */
	public void setShowErrorDialog(boolean showErrorDialog) {
		this.showErrorDialog = showErrorDialog;
	}

	/**
	 * @param showProgressBar
	 *            設定する showProgressBar
	 */
	public void setShowProgressBar(boolean showProgressBar) {
		this.showProgressBar = showProgressBar;
	}

	/**
	 * @param zoneId
	 *            設定する zoneId
	 */
	public void setZoneId(String zoneId) {
		this.zoneId = zoneId;
	}

	// ここから Parcelable 用の実装

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {

		// データを設定
		out.writeString(getZoneId());
		// This write order defines the format the Parcel constructor reads back, so the two must
		// change together.
		out.writeInt(isShowProgressBar() ? 1 : 0);
		out.writeInt(getProgressBarHeight());
		out.writeInt(getProgressBarForegroundColor());
		out.writeInt(getProgressBarBackgroundColor());
		out.writeInt(isShowErrorDialog() ? 1 : 0);
	}

	/**
	 * 静的CREATOR
	 */
	public static final Parcelable.Creator CREATOR = new ParameterCreator();
	// ここまで Parcelable 用の実装

}
