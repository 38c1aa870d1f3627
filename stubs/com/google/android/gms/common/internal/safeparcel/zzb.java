// Part of the SafeParcel reader stand-in: holds its exception, which callers name zza.zza. Java
// source cannot nest a class in one of the same name, so zza inherits it from here.
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcel;

public class zzb {
	public static class zza extends RuntimeException {
		public zza(String message, Parcel parcel) {
			super(message + " (position " + parcel.dataPosition() + " of " + parcel.dataSize() + ")");
		}
	}
}
