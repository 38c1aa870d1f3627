// Stand-in for the SafeParcel reader, reading the format that a writes.
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcel;

public class zza extends zzb {
	/**
	 * Reads an object's length and returns the position where the object ends.
	 */
	public static int b(Parcel parcel) {
		int length = parcel.readInt();
		return parcel.dataPosition() + length;
	}

	/**
	 * Reads a field header, which is the field's id.
	 */
	public static int a(Parcel parcel) {
		return parcel.readInt();
	}

	public static int a(int header) {
		return header;
	}

	public static String o(Parcel parcel, int header) {
		int end = b(parcel);
		String value = parcel.readString();
		parcel.setDataPosition(end);
		return value;
	}

	public static int g(Parcel parcel, int header) {
		int end = b(parcel);
		int value = parcel.readInt();
		parcel.setDataPosition(end);
		return value;
	}

	/**
	 * Skips a field whose id the reader does not know.
	 */
	public static void b(Parcel parcel, int header) {
		parcel.setDataPosition(b(parcel));
	}
}
