/*
 * Updates and deletes contact and app data on the cloud side by posting an Intent through the
 * operation ability and handling the asynchronous reply. Both operations build the Intent with
 * buildIntent, whose payload is an IdsUploadRequestMessage serialised to JSON. When the callback
 * arrives, the parsed error code and message go first to the optional listener, then
 * handleCallback passes the code to IdsCloudDataUploadHelper to save or clear stored upload state.
 * Queries are not supported and return an empty Optional.
 */
package app.idsdata;

import android.content.Intent;
import android.os.Bundle;

import com.dorbebex.hiassistant.platform.base.bean.VoicekitCallbackInfo;
import com.dorbebex.hiassistant.platform.base.bean.recognize.VoiceKitMessage;
import com.dorbebex.hiassistant.platform.base.bean.util.GsonUtils;
import com.dorbebex.hiassistant.platform.base.module.ModuleInstanceFactory;
import com.dorbebex.hiassistant.platform.base.northinterface.idsdata.BaseDataServiceListener;
import com.dorbebex.hiassistant.platform.base.northinterface.postoperation.VoicekitCallback;
import com.dorbebex.hiassistant.platform.base.util.IALog;
import com.dorbebex.hiassistant.platform.framework.abilityconnector.dataservice.IdsCloudDataUpload;

import java.util.Optional;

public class IdsContactCloudUpload extends IdsCloudDataUpload {
    private static final String TAG = "IdsContactCloudUpload";

    /**
     * The action string serves as both message name and event, for example "contactUpdate"; sender
     * and receiver are fixed.
     */
    public final Intent buildIntent(String action, Bundle params) {
        Intent intent = new Intent();
        intent.putExtra("messageName", action);
        intent.putExtra("event", action);
        // The payload is serialised here, so any change made to params after this call is not
        // included in the sent message.
        intent.putExtra("OperationMsg", GsonUtils.toJson(new IdsUploadRequestMessage(params)));
        intent.putExtra("sender", "APP");
        intent.putExtra("receiver", "IDS");
        return intent;
    }

    @Override
    public void deleteData(String dataType, Bundle params, BaseDataServiceListener resultListener) {
        IALog.info(TAG, "deleteData");
        Intent intent = buildIntent("contactDelete", params);
        // The reply arrives later through the callback; this method returns before the delete
        // result is known.
        ModuleInstanceFactory.Ability.operation().postMessage(intent, new VoicekitCallback() {
            @Override
            public void onCallback(VoicekitCallbackInfo callbackInfo) {
                IALog.info(TAG, "delete contacts onCallback");
                VoiceKitMessage callBackMessage = IdsContactCloudUpload.this.parseCallbackInfo(callbackInfo);

                // The listener may be null; stored state is still updated by handleCallback either
                // way.
                if (resultListener != null) {
                    resultListener.onResult(callBackMessage.getErrorCode(), callBackMessage.getErrorMsg());
                }
                handleCallback(callBackMessage.getErrorCode(), "contactDelete", params);
            }
        });
    }

    @Override
    public Optional<Bundle> queryData(String dataType, Bundle params) {
        IALog.info(TAG, "queryData no operate");
        return Optional.empty();
    }

    @Override
    public void updateData(String dataType, Bundle params, BaseDataServiceListener resultListener) {
        // Used only in log messages.
        String dataTypeList = params.containsKey("dataType") ? params.getString("dataType") : "";

        // Part 1 sets append to false and any other part number, e.g. 2, sets it true. This must
        // happen before buildIntent, because the request message reads "append" from params; it
        // also changes the caller's bundle.
        if (params.containsKey("UPLOAD_CONTACTS_CURRENT_PART")) {
            params.putBoolean("append", params.getInt("UPLOAD_CONTACTS_CURRENT_PART") != 1);
        }

        IALog.info(TAG, "update " + dataTypeList);
        Intent intent = buildIntent("contactUpdate", params);
        ModuleInstanceFactory.Ability.operation().postMessage(intent, new VoicekitCallback() {
            @Override
            public void onCallback(VoicekitCallbackInfo callbackInfo) {
                IALog.info(TAG, dataTypeList + "update onCallback");
                VoiceKitMessage callBackMessage = IdsContactCloudUpload.this.parseCallbackInfo(callbackInfo);

                if (resultListener != null) {
                    resultListener.onResult(callBackMessage.getErrorCode(), callBackMessage.getErrorMsg());
                }

                // params is the caller's bundle, so onUpdateResult sees whatever hashcode keys the
                // caller put into it.
                handleCallback(callBackMessage.getErrorCode(), "contactUpdate", params);
            }
        });
    }

    /**
     * Only the two action strings used in this class are acted on; the dataType read here is used
     * for logging only.
     */
    public final void handleCallback(int errorCode, String action, Bundle params) {
        String dataType = "";
        if (params.containsKey("dataType")) {
            dataType = params.getString("dataType");
        }
        IALog.info(TAG, dataType + " saveResultToSp");

        if ("contactUpdate".equals(action)) {
            IALog.info(TAG, "contact update call back");
            IdsCloudDataUploadHelper.getInstance().onUpdateResult(errorCode, params);
        } else if ("contactDelete".equals(action)) {
            IALog.info(TAG, "contact delete call back");
            IdsCloudDataUploadHelper.getInstance().onDeleteResult(errorCode);
        } else {
            IALog.warn(TAG, "other eventType=" + action);
        }
    }
}
