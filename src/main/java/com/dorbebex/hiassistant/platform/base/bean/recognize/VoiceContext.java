/*
 * Holds a list of context entries under the JSON key "contexts", exposed through voice-prefixed
 * accessors whose names differ from the field name.
 */
package com.dorbebex.hiassistant.platform.base.bean.recognize;

import com.google.gson.annotations.SerializedName;
import com.dorbebex.hiassistant.platform.base.util.BaseUtils;

import java.util.ArrayList;
import java.util.List;

public class VoiceContext {

    private static final String TAG = "VoiceContext";

    @SerializedName("contexts")
    private List<HeaderPayload> contexts = new ArrayList<>(1);

    public List<HeaderPayload> getVoiceContexts() {
        return contexts;
    }

    /**
     * Finds the entry with the given namespace and name through BaseUtils.parseHeaderPayload,
     * searching the same list that the getter returns.
     */
    public HeaderPayload getVoicePayload(String nameSpace, String name) {
        return BaseUtils.parseHeaderPayload(contexts, nameSpace, name);
    }

    public void setVoiceContexts(List<HeaderPayload> contexts) {
        this.contexts = contexts;
    }
}
