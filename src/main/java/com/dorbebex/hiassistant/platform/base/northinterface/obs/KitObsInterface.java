package com.dorbebex.hiassistant.platform.base.northinterface.obs;

import com.dorbebex.hiassistant.platform.base.northinterface.postoperation.VoicekitCallback;

import java.util.Map;

/**
 * Obs interface.
 */
public interface KitObsInterface {

    /**
     * Upload scene data to OBS.
     *
     * @param traceId  The service scene trace Id
     * @param fileKeyValue filed key sha256(traceID), value:sha256(fileID)
     * @param fileDir data file dir store in local path
     * @param callback Result callback.
     */
    void uploadData2Obs(String traceId, Map<String, String> fileKeyValue, String fileDir, VoicekitCallback callback);

}
