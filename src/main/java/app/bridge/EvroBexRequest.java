package app.bridge;

import android.os.Bundle;

import com.autonavi.minimap.sdk.car.transfer.constant.AMapCarTransferRequestType;

public class EvroBexRequest {
    public AMapCarTransferRequestType requestType;
    public String requestMessage;
    public int requestId;

    public EvroBexRequest(AMapCarTransferRequestType requestType, String requestMessage, int requestId) {
        this.requestType = requestType;
        this.requestMessage = requestMessage;
        this.requestId = requestId;
    }

    /**
     * requestType must be set before this call because its getType() value is written. The id uses
     * the same "mRequestId" key as EvroBexResult.
     */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("mRequestType", this.requestType.getType());
        bundle.putString("mRequestMessageJsonStr", this.requestMessage);
        bundle.putInt("mRequestId", this.requestId);
        return bundle;
    }
}
