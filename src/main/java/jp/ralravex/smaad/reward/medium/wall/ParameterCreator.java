/*
 * Rebuilds SMRewardWallParameter objects from a Parcel and allocates typed arrays, so the
 * parameter can travel as an intent extra.
 */
package jp.ralravex.smaad.reward.medium.wall;

import android.os.Parcel;
import android.os.Parcelable;

final class ParameterCreator implements Parcelable.Creator {
    public SMRewardWallParameter createFromParcel(Parcel source) {
        return new SMRewardWallParameter(source);
    }

    public SMRewardWallParameter[] newArray(int size) {
        return new SMRewardWallParameter[size];
    }
}
