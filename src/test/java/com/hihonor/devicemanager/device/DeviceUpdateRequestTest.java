package com.hihonor.devicemanager.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

import com.hihonor.devicemanager.ErrorCode;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * An update request comes from another process as a parcel, its callback as a binder proxy.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceUpdateRequestTest {
    @Test
    public void requestWithRemoteCallbackReadsBackFromParcel() {
        // a callback from another process arrives as a plain binder, not as the callback class
        IBinder remoteCallback = new Binder();
        Parcel parcel = Parcel.obtain();
        parcel.writeString("node-1");
        parcel.writeMap(new HashMap<>());
        parcel.writeString("com.example.caller");
        parcel.writeStrongBinder(remoteCallback);
        parcel.writeParcelable(ErrorCode.SUCCESS, 0);
        parcel.setDataPosition(0);
        DeviceUpdateRequest request = DeviceUpdateRequest.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        Parcel written = Parcel.obtain();
        request.writeToParcel(written, 0);
        written.setDataPosition(0);
        assertEquals("node-1", written.readString());
        written.readHashMap(getClass().getClassLoader());
        assertEquals("com.example.caller", written.readString());
        assertSame(remoteCallback, written.readStrongBinder());
        written.recycle();
    }
}
