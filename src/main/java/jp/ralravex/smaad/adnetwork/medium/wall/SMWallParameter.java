/*
 * Parcelable settings for the wall activity: zone id, whether the progress bar shows, its height
 * in dp, its two colors, and whether errors show a dialog. The Parcel constructor reads the fields
 * in exactly the order writeToParcel writes them, with booleans as 1 or 0, so both must change
 * together. CREATOR is the Parcelable entry point used when the activity reads the "params" extra.
 */
package jp.ralravex.smaad.adnetwork.medium.wall;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import jp.ralravex.smaad.util.SAINoProguard;

public final class SMWallParameter implements Parcelable, SAINoProguard {
	public static final Parcelable.Creator CREATOR = new WallParameterCreator();
	private String zoneId = null;
	private boolean showProgressBar = true;
	/**
	 * Height in dp; SMWallActivity converts it to pixels and keeps the bar hidden when it is 0 or
	 * less.
	 */
	private int progressBarHeight = 5;
	/**
	 * Opaque ARGB colors: the foreground fills the progressed part and the background sits behind
	 * it.
	 */
	private int progressBarForegroundColor = 0xFF0099CC;
	private int progressBarBackgroundColor = Color.BLACK;
	/**
	 * Off by default, so an error closes the activity without a dialog.
	 */
	private boolean showErrorDialog = false;

	public SMWallParameter() {
	}

	SMWallParameter(Parcel in) {
		setZoneId(in.readString());
		// Any stored value other than 1 reads back as false.
		setShowProgressBar(in.readInt() == 1);
		setProgressBarHeight(in.readInt());
		setProgressBarForegroundColor(in.readInt());
		setProgressBarBackgroundColor(in.readInt());
		setShowErrorDialog(in.readInt() == 1);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public int getProgressBarBackgroundColor() {
		return progressBarBackgroundColor;
	}

	public int getProgressBarForegroundColor() {
		return progressBarForegroundColor;
	}

	public int getProgressBarHeight() {
		return progressBarHeight;
	}

	public String getZoneId() {
		return zoneId;
	}

	public boolean isShowErrorDialog() {
		return showErrorDialog;
	}

	public boolean isShowProgressBar() {
		return showProgressBar;
	}

	public void setProgressBarBackgroundColor(int color) {
		this.progressBarBackgroundColor = color;
	}

	public void setProgressBarForegroundColor(int color) {
		this.progressBarForegroundColor = color;
	}

	public void setProgressBarHeight(int progressBarHeight) {
		this.progressBarHeight = progressBarHeight;
	}

	public void setShowErrorDialog(boolean isShowErrorDialog) {
		this.showErrorDialog = isShowErrorDialog;
	}

	public void setShowProgressBar(boolean isShowProgressBar) {
		this.showProgressBar = isShowProgressBar;
	}

	public void setZoneId(String zoneId) {
		this.zoneId = zoneId;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(getZoneId());
		dest.writeInt(isShowProgressBar() ? 1 : 0);
		dest.writeInt(getProgressBarHeight());
		dest.writeInt(getProgressBarForegroundColor());
		dest.writeInt(getProgressBarBackgroundColor());
		dest.writeInt(isShowErrorDialog() ? 1 : 0);
	}
}
