// Stand-in for the SafeParcel writer. Its format is this project's own: an object is an int length
// followed by its fields, and a field is an int id, an int payload length and the payload.
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcel;

public class a {
	/**
	 * Begins an object and returns the position of its length, which a(Parcel, int) fills in.
	 */
	public static int a(Parcel parcel) {
		int start = parcel.dataPosition();
		parcel.writeInt(0);
		return start;
	}

	/**
	 * Ends the object begun at start.
	 */
	public static void a(Parcel parcel, int start) {
		int end = parcel.dataPosition();
		parcel.setDataPosition(start);
		parcel.writeInt(end - start - 4);
		parcel.setDataPosition(end);
	}

	public static void a(Parcel parcel, int id, String value, boolean writeNull) {
		if (value == null && !writeNull) return;
		int start = beginField(parcel, id);
		parcel.writeString(value);
		a(parcel, start);
	}

	public static void a(Parcel parcel, int id, int value) {
		int start = beginField(parcel, id);
		parcel.writeInt(value);
		a(parcel, start);
	}

	private static int beginField(Parcel parcel, int id) {
		parcel.writeInt(id);
		return a(parcel);
	}
}
