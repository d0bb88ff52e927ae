/*
 * Holds the contexts and events lists of a recognition request; both start empty and are bound to
 * the JSON keys "contexts" and "events".
 */
package com.dorbebex.hiassistant.platform.base.bean.recognize;

import com.google.gson.annotations.SerializedName;
import com.dorbebex.hiassistant.platform.base.util.BaseUtils;

import java.util.ArrayList;
import java.util.List;

public class RecognizeContext {

    @SerializedName("contexts")
    private List<HeaderPayload> contexts = new ArrayList<>(1);

    @SerializedName("events")
    private List<HeaderPayload> events = new ArrayList<>(1);

    public List<HeaderPayload> getContexts() {
        return contexts;
    }

    /**
     * Looks up one entry in contexts by namespace and name through BaseUtils.parseHeaderPayload;
     * the events list is not searched.
     */
    public HeaderPayload getContextsPayload(String namespace, String name) {
        return BaseUtils.parseHeaderPayload(contexts, namespace, name);
    }

    public List<HeaderPayload> getEvents() {
        return events;
    }

    public void setContexts(List<HeaderPayload> contexts) {
        this.contexts = contexts;
    }

    public void setEvents(List<HeaderPayload> events) {
        this.events = events;
    }
}
