/*
 * Holds the reward wall's options (zone, user, extra URL parameters, progress bar look, error
 * dialog switch) and flattens them into a Parcel so they can travel inside an Intent.
 * writeToParcel and the Parcel constructor form a pair: both walk the same eight values in the
 * same order. A new field must therefore go at the same position in both, or every later value is
 * read into the wrong field. The field defaults apply only to a fresh instance; a parceled copy
 * takes every value from the Parcel.
 */
package jp.ralravex.smaad.reward.medium.wall;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

import jp.ralravex.smaad.util.SAINoProguard;

/**
 * Options for the reward wall, passed to SMRewardWallActivity as the "params" extra. The extra
 * parameters are added to the wall page URL.
 */
public final class SMRewardWallParameter implements Parcelable, SAINoProguard {
    /**
     * Android looks up this static field by the name CREATOR to rebuild instances from a Parcel,
     * so it must stay public, static and keep that name.
     */
    public static final Parcelable.Creator CREATOR = new ParameterCreator();
    private String zoneId = null;
    private String user = null;
    private HashMap params = null;
    /**
     * Defaults: the bar is shown, 5 dp tall, with opaque ARGB colours (alpha byte 0xFF), and the
     * error dialog is off.
     */
    private boolean showProgressBar = true;
    // Height in dp; 0 or less keeps the bar hidden.
    private int progressBarHeight = 5;
    private int progressBarForegroundColor = 0xFF0099CC;
    private int progressBarBackgroundColor = Color.BLACK;
    private boolean showErrorDialog = false;

    public SMRewardWallParameter() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; booleans travel as 1/0 ints.
     */
    SMRewardWallParameter(Parcel in) {
        setZoneId(in.readString());
        setUser(in.readString());
        setParams(in.readHashMap(HashMap.class.getClassLoader()));
        // Any stored int other than 1 reads back as false.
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

    public String getZoneId() {
        return zoneId;
    }

    public String getUser() {
        return user;
    }

    public HashMap getParams() {
        return params;
    }

    public boolean isShowProgressBar() {
        return showProgressBar;
    }

    public int getProgressBarHeight() {
        return progressBarHeight;
    }

    public int getProgressBarForegroundColor() {
        return progressBarForegroundColor;
    }

    public int getProgressBarBackgroundColor() {
        return progressBarBackgroundColor;
    }

    public boolean isShowErrorDialog() {
        return showErrorDialog;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setParams(HashMap params) {
        this.params = params;
    }

    public void setShowProgressBar(boolean showProgressBar) {
        this.showProgressBar = showProgressBar;
    }

    public void setProgressBarHeight(int progressBarHeight) {
        this.progressBarHeight = progressBarHeight;
    }

    public void setProgressBarForegroundColor(int color) {
        this.progressBarForegroundColor = color;
    }

    public void setProgressBarBackgroundColor(int color) {
        this.progressBarBackgroundColor = color;
    }

    public void setShowErrorDialog(boolean showErrorDialog) {
        this.showErrorDialog = showErrorDialog;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(getZoneId());
        out.writeString(getUser());
        // A null params map is written as a length of -1 and read back as null.
        out.writeMap(getParams());
        out.writeInt(isShowProgressBar() ? 1 : 0);
        out.writeInt(getProgressBarHeight());
        out.writeInt(getProgressBarForegroundColor());
        out.writeInt(getProgressBarBackgroundColor());
        out.writeInt(isShowErrorDialog() ? 1 : 0);
    }
}
