/*
 * Checks the UserDataType parcelling through SafeParcel. A written object reads back with the same
 * fields, and a field id the reader does not know is skipped. An object whose declared size is
 * shorter than its content makes the reader throw.
 */
package com.google.android.gms.location.places;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserDataTypeParcelTest {
	@Test
	public void writtenAndReadBackItIsTheSame() {
		Parcel parcel = Parcel.obtain();
		new UserDataType(3, "home", 7).writeToParcel(parcel, 0);
		// Reading would start where writing ended unless the position is rewound.
		parcel.setDataPosition(0);
		UserDataType read = UserDataType.CREATOR.createFromParcel(parcel);
		assertEquals(3, read.version);
		assertEquals("home", read.name);
		assertEquals(7, read.id);
		assertTrue(UserDataType.CREATOR.newArray(4) instanceof UserDataType[]);
		assertEquals(4, UserDataType.CREATOR.newArray(4).length);
	}

	@Test
	public void aFieldItDoesNotKnowIsSkipped() {
		Parcel parcel = Parcel.obtain();
		int start = SafeParcelWriter.beginObjectHeader(parcel);
		SafeParcelWriter.writeString(parcel, 1, "work", false);
		// Id 42 is not one that UserDataTypeCreator reads, so its string is stepped over and the
		// int after it is still read.
		SafeParcelWriter.writeString(parcel, 42, "from a newer writer", false);
		SafeParcelWriter.writeInt(parcel, 2, 9);
		SafeParcelWriter.finishObjectHeader(parcel, start);
		parcel.setDataPosition(0);
		UserDataType read = new UserDataTypeCreator().createFromParcel(parcel);
		assertEquals("work", read.name);
		assertEquals(9, read.id);
		// The version was never written, so it keeps the int default of 0.
		assertEquals(0, read.version);
	}

	@Test
	public void readingPastTheObjectsEndThrows() {
		Parcel parcel = Parcel.obtain();
		int start = SafeParcelWriter.beginObjectHeader(parcel);
		SafeParcelWriter.writeString(parcel, 1, "longer than four bytes", false);
		SafeParcelWriter.finishObjectHeader(parcel, start);
		// the object says it holds 4 bytes (its size lies just before start), but its field is longer
		parcel.setDataPosition(start - 4);
		parcel.writeInt(4);
		parcel.setDataPosition(0);
		try {
			new UserDataTypeCreator().createFromParcel(parcel);
			fail();
		} catch (SafeParcelReader.ParseException expected) {
			// start is 8 here, after the header int and the size int, so the allowed end is 8 + 4
			// = 12.
			assertTrue(expected.getMessage().startsWith("Overread allowed size end=12"));
		}
	}
}
