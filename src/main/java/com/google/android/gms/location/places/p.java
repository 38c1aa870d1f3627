package com.google.android.gms.location.places;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.zza;

/**
 * Parcelable creator for UserDataType. The field ids written in a(UserDataType, Parcel, int) must
 * match the ids the reader switches on.
 */
public class p implements Parcelable.Creator {
    static void a(UserDataType instance, Parcel parcel, int flags) {
        int l = com.google.android.gms.common.internal.safeparcel.a.a(parcel);
        // Ids 1, 1000 and 2 are the ones read back in a(Parcel). If one is changed on only one
        // side, that value reads back as its default (null or 0).
        com.google.android.gms.common.internal.safeparcel.a.a(parcel, 1, instance.g, false);
        com.google.android.gms.common.internal.safeparcel.a.a(parcel, 1000, instance.f);
        com.google.android.gms.common.internal.safeparcel.a.a(parcel, 2, instance.h);
        com.google.android.gms.common.internal.safeparcel.a.a(parcel, l);
    }

    public UserDataType a(Parcel source) {
        int i;

        String name = null;
        int id = 0;
        int size = zza.b(source);
        int version = 0;

        while (source.dataPosition() < size) {
            // Any id not listed here falls through to zza.b(source, i), so fields added by a newer
            // writer do not break this reader.
            switch (zza.a(i = zza.a(source))) {
                case 1:
                    name = zza.o(source, i);
                    continue;
                case 1000:
                    version = zza.g(source, i);
                    continue;
                case 2:
                    id = zza.g(source, i);
                    continue;
            }
            zza.b(source, i);
        }
        // Reading must end exactly at the size given in the header. Ending anywhere else throws.
        if (source.dataPosition() != size) {
            throw new zza.zza("Overread allowed size end=" + size, source);
        }
        return new UserDataType(version, name, id);
    }

    public UserDataType[] a(int size) {
        return new UserDataType[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return this.a(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return this.a(size);
    }
}
