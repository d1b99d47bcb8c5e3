/*
 * Parcelable creator for the wall parameter: it rebuilds one through its Parcel constructor and
 * allocates arrays of the requested size.
 */
package jp.ralravex.smaad.adnetwork.medium.wall;

import android.os.Parcel;
import android.os.Parcelable;

final class WallParameterCreator implements Parcelable.Creator<SMWallParameter> {
	
	@Override
	public SMWallParameter createFromParcel(Parcel parcel) {
		return new SMWallParameter(parcel);
	}
	
	@Override
	public SMWallParameter[] newArray(int size) {
		return new SMWallParameter[size];
	}
	
}
