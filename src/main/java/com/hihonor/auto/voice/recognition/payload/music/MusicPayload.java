/*
 * Holds a recognized music payload: an action, the target app's name and package, its CallParams
 * and a list of responses. MusicVoice reads the app name, package name and CallParams from it to
 * decide which player a card targets. The fields are plain get/set pairs with no checks.
 */
package com.hihonor.auto.voice.recognition.payload.music;

import com.hihonor.auto.voice.recognition.payload.common.Response;
import com.hihonor.auto.voicesearch.bean.CallParams;
import com.dorbebex.hiassistant.platform.base.bean.recognize.payload.Payload;

import java.util.ArrayList;
import java.util.List;

public class MusicPayload extends Payload {
    private String action;
    private String appName;
    private CallParams callParams;
    private String packageName;
    /**
     * Starts as an empty list, so getResponses returns a non-null list unless setResponses has
     * been given null.
     */
    private List<Response> responses = new ArrayList();

    public String getAction() {
        return this.action;
    }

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

    public void setAction(String action) {
        this.action = action;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setCallParams(CallParams callParams) {
        this.callParams = callParams;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setResponses(List<Response> responses) {
        this.responses = responses;
    }
}
