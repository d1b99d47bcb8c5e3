package jp.ralravex.smaad.adnetwork.medium.niwall;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable の実装です。
 * 
 */
final class ParameterCreator implements Parcelable.Creator<SMNiWallParameter> {
	/**
	 * SMNiWallParameter を生成します。
	 * 
	 * @param source
	 *            parcel
	 * 
	 * @return SMNiWallParameter
	 */
	@Override
	public SMNiWallParameter createFromParcel(Parcel source) {
		// The SMNiWallParameter(Parcel) constructor must read fields in the same order they were
		// written.
		SMNiWallParameter parameter = new SMNiWallParameter(source);
		return parameter;
	}

	/**
	 * SMNiWallParameter 配列を生成します。
	 * 
	 * @param size
	 *            サイズ
	 * 
	 * @return SMNiWallParameter 配列
	 */
	@Override
	public SMNiWallParameter[] newArray(int size) {
		// The array slots are left null, as Parcelable.Creator expects.
		return new SMNiWallParameter[size];
	}
}
