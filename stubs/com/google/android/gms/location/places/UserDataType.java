// Stand-in for the places library's UserDataType: a version, a name and an id, parcelled by p.
package com.google.android.gms.location.places;

import android.os.Parcel;
import android.os.Parcelable;

public class UserDataType implements Parcelable {
	public static final p CREATOR = new p();

	final int f;
	final String g;
	final int h;

	UserDataType(int version, String name, int id) {
		this.f = version;
		this.g = name;
		this.h = id;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		p.a(this, parcel, flags);
	}
}
