/*
 * Builds proxy channels from parcels and checks their state afterwards. The first test writes a
 * parcel by hand in the order StubChannel.CREATOR reads it, enables the channel, closes it, and
 * expects it to report disabled. The second test sets a session type and JSON properties on an
 * NstackxStubChannel, writes it with a shared-memory size but no descriptor, and reads it back.
 */
package com.hihonor.hwddmp.servicebus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Proxy channels handed over by the data bus.
 */
@RunWith(RobolectricTestRunner.class)
public class StubChannelTest {
    @Test
    public void closedChannelNoLongerSends() {
        // The values follow the order CREATOR reads them. The null byte array and null string
        // cover absent fields.
        Parcel parcel = Parcel.obtain();
        parcel.writeLong(7L);
        parcel.writeInt(0);
        parcel.writeByteArray(null);
        parcel.writeString(null);
        parcel.writeInt(0);
        parcel.writeInt(0);
        parcel.setDataPosition(0);
        StubChannel channel = StubChannel.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // enable must succeed first, so the disabled state checked later comes from close alone.
        assertEquals(0, channel.enable());

        assertEquals(0, channel.close(false));

        assertFalse(channel.isEnabled());
    }

    @Test
    public void channelWithSharedMemorySizeButNoDescriptorReadsBack() {
        NstackxStubChannel channel = new NstackxStubChannel();
        channel.setSessionType(2);
        // The group id and shared-memory size come from this JSON, under the GROUP_ID and SHMSIZE
        // keys.
        channel.setChannelProp("{\"GROUP_ID\":\"group\",\"SHMSIZE\":4096}");
        Parcel parcel = Parcel.obtain();
        // Only a size was set and no descriptor, which is the case that must still write and read
        // back.
        channel.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);

        NstackxStubChannel read = NstackxStubChannel.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals("group", read.getGroupId());
        assertEquals(4096L, read.getShmSize());
        assertEquals(2, read.getSessionType());
    }
}
