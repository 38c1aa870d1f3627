// Stand-in for the places library's UserDataType: a version, a name and an id, parcelled by
// UserDataTypeCreator.
package com.google.android.gms.location.places;

import android.os.Parcel;
import android.os.Parcelable;

public class UserDataType implements Parcelable {
	public static final UserDataTypeCreator CREATOR = new UserDataTypeCreator();

	final int version;
	final String name;
	final int id;

	UserDataType(int version, String name, int id) {
		this.version = version;
		this.name = name;
		this.id = id;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		UserDataTypeCreator.writeToParcel(this, parcel, flags);
	}
}
