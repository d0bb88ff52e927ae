/*
 * Round-trips a CharacteristicWriteRequest whose data is null through a Parcel. It then checks
 * that the node id survives and that the data reads back as an empty byte array rather than null.
 */
package com.hihonor.devicemanager.device;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A write request crosses processes as a parcel and must read back as it was written.
 */
@RunWith(RobolectricTestRunner.class)
public class CharacteristicWriteRequestTest {
    @Test
    public void requestWithoutDataReadsBackFromParcel() {
        // The request is built from an empty parcel only to get an instance. The fields under test
        // are then set directly.
        CharacteristicWriteRequest request = new CharacteristicWriteRequest(Parcel.obtain());
        request.nodeId = "node-1";
        request.data = null;

        Parcel parcel = Parcel.obtain();
        request.writeToParcel(parcel, 0);
        // The parcel is rewound to position 0 so CREATOR reads from the first written value.
        parcel.setDataPosition(0);
        CharacteristicWriteRequest read = CharacteristicWriteRequest.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals("node-1", read.nodeId);
        // A null array on the writing side must come back as a zero-length array, not null.
        assertEquals(0, read.data.length);
    }
}
