/*
 * Carries a list of NodeBasicInfo across a Binder Parcel. It reads with NodeBasicInfo.CREATOR and
 * writes with writeTypedList, so both sides share the typed-list layout.
 */
package com.hihonor.hwddmp.deviceinfo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class NodeBasicInfoList implements Parcelable {
    public static final Creator<NodeBasicInfoList> CREATOR = new Creator<NodeBasicInfoList>() {
        @Override
        public NodeBasicInfoList createFromParcel(Parcel source) {
            return new NodeBasicInfoList(source);
        }

        @Override
        public NodeBasicInfoList[] newArray(int size) {
            return new NodeBasicInfoList[size];
        }
    };

    private List<NodeBasicInfo> infoList;

    public NodeBasicInfoList(Parcel source) {
        readFromParcel(source);
    }

    public final void readFromParcel(Parcel source) {
        // The only constructor calls this, so infoList is never null after construction. Each read
        // starts from an empty list, which replaces the earlier contents.
        infoList = new ArrayList<>();
        source.readTypedList(infoList, NodeBasicInfo.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(infoList);
    }
}
