/*
 * Holds a recognized voice payload: CallParams, an app name and package name, a response list, and
 * a flag for whether the result should be uploaded. MusicVoice's first overload prefers the app
 * and package names here. It falls back to those inside CallParams when they are null or empty.
 */
package com.hihonor.auto.voice.recognition.payload.music;

import com.hihonor.auto.voicesearch.bean.CallParams;
import com.dorbebex.hiassistant.platform.base.bean.recognize.common.Response;
import com.dorbebex.hiassistant.platform.base.bean.recognize.payload.Payload;

import java.util.ArrayList;
import java.util.List;

public class VoicePayload extends Payload {
    private CallParams callParams;
    private String appName;
    private String packageName;
    /**
     * Uses the platform's Response type, not the common Response used by MusicPayload and
     * MusicSearchPayload; starts as an empty list.
     */
    private List<Response> responses = new ArrayList();
    private boolean needUploadResult;

    public String getAppName() {
        return this.appName;
    }

    public CallParams getCallParams() {
        return this.callParams;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public List<Response> getResponses() {
        return this.responses;
    }

    public boolean isNeedUploadResult() {
        return this.needUploadResult;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setCallParams(CallParams callParams) {
        this.callParams = callParams;
    }

    public void setNeedUploadResult(boolean needUploadResult) {
        this.needUploadResult = needUploadResult;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setResponses(List<Response> responses) {
        this.responses = responses;
    }

    @Override
    public String toString() {
        // Quotes appName and packageName but not callParams or responses, which are rendered
        // through their own toString.
        return "VoicePayload{callParams=" + this.callParams + ", needUploadResult=" + this.needUploadResult + ", appName='" + this.appName + "', packageName='" + this.packageName + "', responses=" + this.responses + '}';
    }
}
