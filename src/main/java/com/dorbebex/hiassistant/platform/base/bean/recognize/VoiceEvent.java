/*
 * Carries context and event lists together with the Session they belong to and a local flag. The
 * two lists start empty and use explicit JSON keys, while session and isLocal rely on Gson's
 * default naming from their field names.
 */
package com.dorbebex.hiassistant.platform.base.bean.recognize;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class VoiceEvent {

    @SerializedName("contexts")
    private List<HeaderPayload> contexts = new ArrayList<>(1);

    @SerializedName("events")
    private List<HeaderPayload> events = new ArrayList<>(1);

    private Session session;

    /**
     * Defaults to false; setLocal takes the flag under the name without the "is" prefix.
     */
    private boolean isLocal;

    public List<HeaderPayload> getContexts() {
        return contexts;
    }

    public List<HeaderPayload> getEvents() {
        return events;
    }

    public Session getSession() {
        return session;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public void setContexts(List<HeaderPayload> contexts) {
        this.contexts = contexts;
    }

    public void setEvents(List<HeaderPayload> events) {
        this.events = events;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public void setSession(Session session) {
        this.session = session;
    }
}
