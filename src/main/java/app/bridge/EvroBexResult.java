/*
 * Converts a transfer result between an Android Bundle and typed fields. The constructor turns the
 * raw type and error integers into enum constants through parseDataType and parseErrorCode, and
 * toBundle writes back each constant's id. An id with no matching constant does not survive a
 * round trip: it comes back as the id of UNNKOW or ERROR_CODE_OTHER.
 */
package app.bridge;

import android.os.Bundle;

import com.autonavi.minimap.sdk.car.transfer.constant.AMapCarTransferDataErrorCode;
import com.autonavi.minimap.sdk.car.transfer.constant.AMapCarTransferDataType;

public class EvroBexResult {
    public AMapCarTransferDataType type;
    public int requestId;
    public String messageJson;
    public String dataUKey;
    public AMapCarTransferDataErrorCode errorCode;

    /**
     * The parameter order is requestId, type, dataUKey, messageJson, errorCode, which differs from
     * the field order; fromBundle relies on it, and swapping the two String arguments would still
     * compile but exchange the key and the JSON.
     */
    public EvroBexResult(int requestId, int type, String dataUKey, String messageJson, int errorCode) {
        this.type = parseDataType(type);
        this.requestId = requestId;
        this.messageJson = messageJson;
        this.dataUKey = dataUKey;
        this.errorCode = parseErrorCode(errorCode);
    }

    /**
     * Keys must match fromBundle exactly, including the capitalisation of "mMessageJSonStr";
     * "mRequestId" is shared with EvroBexRequest.
     */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("mTransferType", this.type.getId());
        bundle.putInt("mRequestId", this.requestId);
        bundle.putString("mMessageJSonStr", this.messageJson);
        bundle.putString("mDataUKey", this.dataUKey);
        bundle.putInt("mErrorCode", this.errorCode.getId());
        return bundle;
    }

    /**
     * Bundle.getInt yields 0 for a missing key and getString yields null, so an absent type or
     * error code is mapped like the value 0.
     */
    public static EvroBexResult fromBundle(Bundle bundle) {
        return new EvroBexResult(
                bundle.getInt("mRequestId"),
                bundle.getInt("mTransferType"),
                bundle.getString("mDataUKey"),
                bundle.getString("mMessageJSonStr"),
                bundle.getInt("mErrorCode"));
    }

    /**
     * Each known constant's id is compared in turn; any other id, such as 99 if no constant uses
     * it, falls through to UNNKOW.
     */
    public static AMapCarTransferDataType parseDataType(int localType) {
        if (localType == AMapCarTransferDataType.SEARCH_ROUTE.getId()) {
            return AMapCarTransferDataType.SEARCH_ROUTE;
        }
        if (localType == AMapCarTransferDataType.SEARCH_POI.getId()) {
            return AMapCarTransferDataType.SEARCH_POI;
        }
        if (localType == AMapCarTransferDataType.START_NAVI.getId()) {
            return AMapCarTransferDataType.START_NAVI;
        }
        return AMapCarTransferDataType.UNNKOW;
    }

    /**
     * Same pattern as parseDataType: four known codes are matched by id and anything else becomes
     * ERROR_CODE_OTHER.
     */
    public static AMapCarTransferDataErrorCode parseErrorCode(int code) {
        if (code == AMapCarTransferDataErrorCode.ERROR_CODE_SUCCESS.getId()) {
            return AMapCarTransferDataErrorCode.ERROR_CODE_SUCCESS;
        }
        if (code == AMapCarTransferDataErrorCode.ERROR_CODE_UNSUPPORTED_SCENE.getId()) {
            return AMapCarTransferDataErrorCode.ERROR_CODE_UNSUPPORTED_SCENE;
        }
        if (code == AMapCarTransferDataErrorCode.ERROR_CODE_ROUTE_ERROR.getId()) {
            return AMapCarTransferDataErrorCode.ERROR_CODE_ROUTE_ERROR;
        }
        if (code == AMapCarTransferDataErrorCode.ERROR_CODE_DATA_UPLOAD.getId()) {
            return AMapCarTransferDataErrorCode.ERROR_CODE_DATA_UPLOAD;
        }
        return AMapCarTransferDataErrorCode.ERROR_CODE_OTHER;
    }

    public AMapCarTransferDataType getType() {
        return this.type;
    }

    public String getMessageJson() {
        return this.messageJson;
    }

    public String getDataUKey() {
        return this.dataUKey;
    }

    public AMapCarTransferDataErrorCode getErrorCode() {
        return this.errorCode;
    }
}
