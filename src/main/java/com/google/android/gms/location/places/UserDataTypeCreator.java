/*
 * Converts UserDataType to and from Android Parcels in the SafeParcel layout. writeToParcel wraps
 * the name, version and id in an object header that records where the object ends.
 * createFromParcel reads field headers up to that end, dispatching on each field id. newArray lets
 * the Parcelable machinery allocate typed arrays.
 */
package com.google.android.gms.location.places;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Parcelable creator for UserDataType. The field ids written in writeToParcel must match the ids
 * the reader switches on.
 */
public class UserDataTypeCreator implements Parcelable.Creator<UserDataType> {
    static void writeToParcel(UserDataType instance, Parcel parcel, int flags) {
        // beginObjectHeader returns the start position that finishObjectHeader needs in order to
        // fill in the object's length; the reader later uses that length as its end bound.
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // Ids 1, 1000 and 2 are the ones read back in createFromParcel. If one is changed on only
        // one side, that value reads back as its default (null or 0).
        SafeParcelWriter.writeString(parcel, 1, instance.name, false);
        SafeParcelWriter.writeInt(parcel, 1000, instance.version);
        SafeParcelWriter.writeInt(parcel, 2, instance.id);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }

    @Override
    public UserDataType createFromParcel(Parcel source) {
        int i;

        // These defaults stand for fields absent from the parcel: a missing name stays null, and a
        // missing id or version stays 0.
        String name = null;
        int id = 0;
        // The loop compares dataPosition against this value directly, so it is the object's end
        // position in the parcel, not a count of bytes left.
        int size = SafeParcelReader.validateObjectHeader(source);
        int version = 0;

        while (source.dataPosition() < size) {
            // Any id not listed here falls through to skipUnknownField, so fields added by a newer
            // writer do not break this reader.
            switch (SafeParcelReader.getFieldId(i = SafeParcelReader.readHeader(source))) {
                case 1:
                    name = SafeParcelReader.createString(source, i);
                    continue;
                case 1000:
                    version = SafeParcelReader.readInt(source, i);
                    continue;
                case 2:
                    id = SafeParcelReader.readInt(source, i);
                    continue;
            }
            SafeParcelReader.skipUnknownField(source, i);
        }
        // Reading must end exactly at the size given in the header. Ending anywhere else throws.
        if (source.dataPosition() != size) {
            throw new SafeParcelReader.ParseException("Overread allowed size end=" + size, source);
        }
        // The constructor takes version, name, id, which is not the order the fields were written
        // in.
        return new UserDataType(version, name, id);
    }

    @Override
    public UserDataType[] newArray(int size) {
        return new UserDataType[size];
    }
}
