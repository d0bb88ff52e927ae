/*
 * Uploads a local file to a remote URL through an ObsRequestClient. uploadData2Obs checks its
 * arguments, builds a Bundle with the URL, the file path and the current session and interaction
 * ids, and passes it to the client with the app context, the paths map and the caller's
 * VoicekitCallback. initConnector does nothing and isInitEngineFinished reports ready at once, so
 * no setup call is needed before an upload; destroy cancels the client's upload.
 */
package com.dorbebex.hiassistant.voice.abilityconnector.obs;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.dorbebex.hiassistant.platform.base.module.ability.ObsAbilityInterface;
import com.dorbebex.hiassistant.platform.base.northinterface.postoperation.VoicekitCallback;
import com.dorbebex.hiassistant.platform.base.util.BusinessFlowId;
import com.dorbebex.hiassistant.platform.base.util.IALog;
import com.dorbebex.hiassistant.platform.base.util.IAssistantConfig;

import java.util.Map;

import obs.ObsRequestClient;

/**
 * OBS上传接口
 */
public class ObsAbilityProxy implements ObsAbilityInterface {
    private static final String TAG = "ObsAbilityProxy";

    /**
     * Created together with the proxy and used by every upload, so destroy reaches whatever work
     * this client holds.
     */
    private ObsRequestClient obsRequestClient = new ObsRequestClient();

    @Override
    public void initConnector() {

    }

    @Override
    public boolean isInitEngineFinished() {
        return true;
    }

    @Override
    public void destroy() {
        if (obsRequestClient != null) {
            obsRequestClient.cancelUpload();
        }
    }

    @Override
    public void uploadData2Obs(final String url, final Map<String, String> paths, final String filePath,
            final VoicekitCallback callBack) {
        IALog.info(TAG, "uploadData2Obs");
        if (callBack == null) {
            IALog.error(TAG, "uploadData2Obs callBack is Null");
            return;
        }
        // url and filePath must be non-empty (an empty string fails like null), and paths needs at
        // least one entry. Rejected input only logs and returns, so the callback never receives a
        // result for it.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(filePath) || paths == null || paths.isEmpty()) {
            IALog.error(TAG, "uploadData2Obs params error");
            return;
        }
        Context appContext = IAssistantConfig.getInstance().getAppContext();
        Bundle bundle = getObsRequestBundle(url, filePath);
        obsRequestClient.uploadFile(appContext, bundle, paths, callBack);
    }

    /**
     * The session and interaction ids are read at call time, so the request carries whichever flow
     * is current; the interaction id is stored as a string through String.valueOf.
     */
    private Bundle getObsRequestBundle(String url, String filePath) {
        Bundle bundle = new Bundle();
        bundle.putString("requestEvent", "uploadData2Obs");
        bundle.putString("sessionId", BusinessFlowId.getInstance().getSessionId());
        bundle.putString("interactionId",
                String.valueOf(BusinessFlowId.getInstance().getInteractionId()));
        bundle.putString("url", url);
        bundle.putString("filePath", filePath);
        return bundle;
    }
}
