// Stand-in for the maker's context-awareness SDK snapshot answer SnapshotResponse, which can't be had here.
package com.hihonor.awareness.client.serviceInterface;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The answer to a snapshot request: a result code (0 on success) and the values taken.
 */
public class SnapshotResponse implements Parcelable {
    public static final Parcelable.Creator<SnapshotResponse> CREATOR = new Parcelable.Creator<SnapshotResponse>() {
        @Override
        public SnapshotResponse createFromParcel(Parcel parcel) {
            return new SnapshotResponse(parcel);
        }

        @Override
        public SnapshotResponse[] newArray(int size) {
            return new SnapshotResponse[size];
        }
    };

    private final int resultCode;

    private final Bundle extras;

    protected SnapshotResponse(Parcel parcel) {
        resultCode = parcel.readInt();
        extras = parcel.readBundle(getClass().getClassLoader());
    }

    public int getResultCode() {
        return resultCode;
    }

    public Bundle getExtras() {
        return extras;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(resultCode);
        dest.writeBundle(extras);
    }
}
