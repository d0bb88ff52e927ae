/*
 * Holds a node id, an error message, an ErrorCode and a dynamic ProductModel, and moves them
 * through a Parcel as one request or result. Both the constructor and readFromParcel read the four
 * fields in the exact order writeToParcel writes them. readFromParcel refills an object that
 * already exists, for example one a caller passed in, from a reply parcel.
 */
package com.hihonor.devicemanager.device;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.hihonor.devicemanager.ErrorCode;
import com.hihonor.devicemanager.ProductModel;

public class GetDynProdModelRequest implements Parcelable {
    private String nodeId;
    private String errorMsg;
    private ErrorCode errorCode;
    private ProductModel dynModel;

    public static final Creator<GetDynProdModelRequest> CREATOR
            = new Creator<GetDynProdModelRequest>() {
        @Override
        public GetDynProdModelRequest createFromParcel(Parcel in) {
            return new GetDynProdModelRequest(in);
        }

        @Override
        public GetDynProdModelRequest[] newArray(int size) {
            return new GetDynProdModelRequest[size];
        }
    };

    public GetDynProdModelRequest(Parcel in) {
        nodeId = in.readString();
        errorMsg = in.readString();
        // Each nested object is read with its own class's loader so its class can be resolved. A
        // value written as null by writeParcelable reads back as null.
        errorCode = in.readParcelable(ErrorCode.class.getClassLoader());
        dynModel = in.readParcelable(ProductModel.class.getClassLoader());
    }

    public void readFromParcel(Parcel in) {
        this.nodeId = in.readString();
        this.errorMsg = in.readString();
        this.errorCode = in.readParcelable(ErrorCode.class.getClassLoader());
        this.dynModel = in.readParcelable(ProductModel.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(nodeId);
        dest.writeString(errorMsg);
        // The nested objects are written with flags 0 rather than the flags this method received.
        dest.writeParcelable(errorCode, 0);
        dest.writeParcelable(dynModel, 0);
    }
}
