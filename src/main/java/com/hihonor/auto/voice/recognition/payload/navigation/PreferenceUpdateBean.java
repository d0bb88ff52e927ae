/*
 * Carries a preference update as a Payload subtype. Its integer params value reads 0 until set,
 * and its ResponseBean list stays null until set.
 */
package com.hihonor.auto.voice.recognition.payload.navigation;

import com.dorbebex.hiassistant.platform.base.bean.recognize.payload.Payload;

import java.util.List;

public class PreferenceUpdateBean extends Payload {
    private int params;
    private List<ResponseBean> responses;

    public PreferenceUpdateBean() {
    }

    public int getParams() {
        return this.params;
    }

    public List<ResponseBean> getResponses() {
        return this.responses;
    }

    public void setParams(int params) {
        this.params = params;
    }

    public void setResponses(List<ResponseBean> responses) {
        this.responses = responses;
    }
}
