package com.google.android.gms.location.places;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.a;
import com.google.android.gms.common.internal.safeparcel.zza;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserDataTypeParcelTest {
	@Test
	public void writtenAndReadBackItIsTheSame() {
		Parcel parcel = Parcel.obtain();
		new UserDataType(3, "home", 7).writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		UserDataType read = (UserDataType) UserDataType.CREATOR.createFromParcel(parcel);
		assertEquals(3, read.f);
		assertEquals("home", read.g);
		assertEquals(7, read.h);
		assertTrue(UserDataType.CREATOR.newArray(4) instanceof UserDataType[]);
		assertEquals(4, UserDataType.CREATOR.newArray(4).length);
	}

	@Test
	public void aFieldItDoesNotKnowIsSkipped() {
		Parcel parcel = Parcel.obtain();
		int start = a.a(parcel);
		a.a(parcel, 1, "work", false);
		a.a(parcel, 42, "from a newer writer", false);
		a.a(parcel, 2, 9);
		a.a(parcel, start);
		parcel.setDataPosition(0);
		UserDataType read = new p().a(parcel);
		assertEquals("work", read.g);
		assertEquals(9, read.h);
		assertEquals(0, read.f);
	}

	@Test
	public void readingPastTheObjectsEndThrows() {
		Parcel parcel = Parcel.obtain();
		// the object says it holds 4 bytes, but its field is longer
		parcel.writeInt(4);
		a.a(parcel, 1, "longer than four bytes", false);
		parcel.setDataPosition(0);
		try {
			new p().a(parcel);
			fail();
		} catch (zza.zza expected) {
			assertTrue(expected.getMessage().startsWith("Overread allowed size end=8"));
		}
	}
}
