/*
 * Models a voice-kit result as Gson-mapped lists of header/payload entries (directives, events and
 * contexts), plus remote directives, a session and error fields. getVoicePayload finds an entry by
 * namespace and name, searching directives, then events, then contexts. The derived getters use it
 * to find either the Statistics/Slotinfo entry or the DialogInfo/NLPRecognizer entry, and they
 * convert that entry's JSON payload into SlotsInfo or NlpRecognizeInfo again on every call.
 * buildUiMessage creates an outgoing message with one directive and stamps its session with the
 * current ids from BusinessFlowId. copy duplicates a message through a JSON round trip.
 */
package com.dorbebex.hiassistant.platform.base.bean.recognize;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.dorbebex.hiassistant.platform.base.bean.NlpRecognizeInfo;
import com.dorbebex.hiassistant.platform.base.bean.QaSlotsInfo;
import com.dorbebex.hiassistant.platform.base.bean.SlotsInfo;
import com.dorbebex.hiassistant.platform.base.bean.recognize.payload.Header;
import com.dorbebex.hiassistant.platform.base.bean.recognize.payload.Payload;
import com.dorbebex.hiassistant.platform.base.bean.ui.UiMessageType;
import com.dorbebex.hiassistant.platform.base.bean.ui.UiPayload;
import com.dorbebex.hiassistant.platform.base.bean.util.GsonUtils;
import com.dorbebex.hiassistant.platform.base.util.BusinessFlowId;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class VoiceKitMessage {
    /**
     * getSlotsType, getMissSlots and getTotalSlots look up the entry with this namespace and name.
     */
    private static final String NAMESPACE_STATISTICS = "Statistics";
    private static final String NAME_SLOT_INFO = "Slotinfo";

    /**
     * getAsrInfo, getSubDomainId, getTaskType, getQaTags, getIntentId and getDomainId look up the
     * entry with this namespace and name.
     */
    private static final String NAMESPACE_DIALOG_INFO = "DialogInfo";
    private static final String NAME_NLP_RECOGNIZER = "NLPRecognizer";

    /**
     * Starts as true, so a message built in code counts as the last NLP result unless
     * setLastNlp(false) is called.
     */
    @SerializedName("isLastNlp")
    private boolean isLastNlp = true;

    @SerializedName("errorCode")
    private int errorCode;
    @SerializedName("errorMsg")
    private String errorMsg;

    /**
     * The lists and the session start non-null, so a new message can be read without null checks.
     * The setters and deserialized JSON can still replace them with null, which is why the readers
     * below test each list for null.
     */
    @SerializedName("directives")
    private List<HeaderPayload> directives = new ArrayList<>(1);
    @SerializedName("remoteDirectives")
    private List<RemoteDirectives> remoteDirectives = new ArrayList<>(1);
    @SerializedName("session")
    private Session session = new Session();
    @SerializedName("events")
    private List<HeaderPayload> events = new ArrayList<>(1);
    @SerializedName("contexts")
    private List<HeaderPayload> contexts = new ArrayList<>(1);
    @SerializedName("latency")
    private int latency = 0;
    /**
     * provider has no setter in this class, so getProvider can only return a value placed there
     * some other way.
     */
    private int resultSourceType;
    private boolean isTest = false;
    private String eventType;
    private String originContent;
    private String provider;

    /**
     * Serializes this message to JSON and parses it back, so the copy holds new list and session
     * objects rather than sharing this message's objects. Any field the JSON form does not keep is
     * lost in the copy.
     */
    public VoiceKitMessage copy() {
        return GsonUtils.toBean(GsonUtils.toJson(this), VoiceKitMessage.class);
    }

    public List<HeaderPayload> getContexts() {
        return contexts;
    }

    /**
     * Keeps the order of directives and skips null entries and entries without a header. A header
     * whose name is null still adds a null to the list.
     */
    public List<String> getDirectiveNames() {
        List<String> nameList = new ArrayList<>();
        if (directives != null) {
            for (HeaderPayload directive : directives) {
                if (directive != null && directive.getHeader() != null) {
                    nameList.add(directive.getHeader().getName());
                }
            }
        }
        return nameList;
    }

    public List<HeaderPayload> getDirectives() {
        return directives;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getEventType() {
        return eventType;
    }

    /**
     * Searches directives, events and contexts, in that order, for the first entry with the given header.
     */
    public HeaderPayload getVoicePayload(String namespace, String name) {
        // Directives are added first, so they take precedence. For example, if both a directive
        // and a context carry DialogInfo/NLPRecognizer, the directive is returned.
        List<HeaderPayload> payloads = new ArrayList<>(1);
        if (directives != null && directives.size() > 0) {
            payloads.addAll(directives);
        }
        if (events != null && events.size() > 0) {
            payloads.addAll(events);
        }
        if (contexts != null && contexts.size() > 0) {
            payloads.addAll(contexts);
        }
        for (HeaderPayload headerPayload : payloads) {
            Header header = headerPayload.getHeader();
            // TextUtils.equals treats two nulls as equal, so a null argument matches a header
            // whose field is also null.
            if (header != null && TextUtils.equals(header.getNamespace(), namespace)
                    && TextUtils.equals(header.getName(), name)) {
                return headerPayload;
            }
        }
        return null;
    }

    public List<HeaderPayload> getEvents() {
        return events;
    }

    public String getOriginContent() {
        return originContent;
    }

    public int getLatency() {
        return latency;
    }

    public List<RemoteDirectives> getRemoteDirectives() {
        return remoteDirectives;
    }

    public int getResultSourceType() {
        return resultSourceType;
    }

    public Session getSession() {
        return session;
    }

    public boolean isLastNlp() {
        return isLastNlp;
    }

    public boolean isTest() {
        return isTest;
    }

    public void setContexts(List<HeaderPayload> contexts) {
        this.contexts = contexts;
    }

    public void setDirectives(List<HeaderPayload> directives) {
        this.directives = directives;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setEvents(List<HeaderPayload> events) {
        this.events = events;
    }

    public void setLastNlp(boolean lastNlp) {
        isLastNlp = lastNlp;
    }

    public void setLatency(int latency) {
        this.latency = latency;
    }

    public void setOriginContent(String originContent) {
        this.originContent = originContent;
    }

    public void setRemoteDirectives(List<RemoteDirectives> remoteDirectives) {
        this.remoteDirectives = remoteDirectives;
    }

    public void setResultSourceType(int resultSourceType) {
        this.resultSourceType = resultSourceType;
    }

    public void setSession(Session session) {
        this.session = session;
    }

    public void setTest(boolean test) {
        isTest = test;
    }

    /**
     * A null type leaves the default empty directive list. A null uiPayload still yields one
     * directive, with a header but no payload.
     */
    public static VoiceKitMessage buildUiMessage(UiMessageType type, UiPayload uiPayload) {
        VoiceKitMessage message = new VoiceKitMessage();
        if (type != null) {
            Header header = new Header(type.getName(), type.getNamespace());
            HeaderPayload headerPayload = new HeaderPayload();
            headerPayload.setHeader(header);
            if (uiPayload != null) {
                headerPayload.setPayload(uiPayload);
            }
            List<HeaderPayload> payloadList = new ArrayList<>();
            payloadList.add(headerPayload);
            message.setDirectives(payloadList);
        }
        // On a new message this is the default Session from the field initializer. The ids are
        // read from the BusinessFlowId singleton when the message is built, not when it is sent.
        Session session = message.getSession();
        session.setDialogId(BusinessFlowId.getInstance().getDialogId());
        session.setSessionId(BusinessFlowId.getInstance().getSessionId());
        session.setInteractionId(BusinessFlowId.getInstance().getInteractionId());
        return message;
    }

    public List<String> getSlotsType() {
        // Returns a new empty list when the entry, its payload or the parsed filled-slot list is
        // missing, so callers never get null from these checks.
        HeaderPayload headerPayload = getVoicePayload(NAMESPACE_STATISTICS, NAME_SLOT_INFO);
        if (headerPayload == null || headerPayload.getPayload() == null) {
            return new ArrayList<>();
        }
        SlotsInfo slotsInfo = GsonUtils.toBean(headerPayload.getPayload().getJsonObject(), SlotsInfo.class);
        if (slotsInfo == null || slotsInfo.getFilledSlots() == null) {
            return new ArrayList<>();
        }
        return slotsInfo.getFilledSlots();
    }

    public List<String> getMissSlots() {
        // Parses the same Slotinfo payload as getSlotsType but reads the missing-slot list, with
        // the same empty-list fallbacks.
        HeaderPayload headerPayload = getVoicePayload(NAMESPACE_STATISTICS, NAME_SLOT_INFO);
        if (headerPayload == null || headerPayload.getPayload() == null) {
            return new ArrayList<>();
        }
        SlotsInfo slotsInfo = GsonUtils.toBean(headerPayload.getPayload().getJsonObject(), SlotsInfo.class);
        if (slotsInfo == null || slotsInfo.getMissingSlots() == null) {
            return new ArrayList<>();
        }
        return slotsInfo.getMissingSlots();
    }

    public int getTotalSlots() {
        // Returns 0 both when no slot info exists and when the payload states zero necessary
        // slots, so callers cannot tell the two apart.
        HeaderPayload headerPayload = getVoicePayload(NAMESPACE_STATISTICS, NAME_SLOT_INFO);
        if (headerPayload == null || headerPayload.getPayload() == null) {
            return 0;
        }
        SlotsInfo slotsInfo = GsonUtils.toBean(headerPayload.getPayload().getJsonObject(), SlotsInfo.class);
        if (slotsInfo == null) {
            return 0;
        }
        return slotsInfo.getNecessarySlotsNum();
    }

    public String getAsrInfo() {
        // Returns "" only when the entry or the parsed bean is missing. Otherwise it returns
        // getAsrText exactly as given, with no fallback applied.
        HeaderPayload headerPayload = getVoicePayload(NAMESPACE_DIALOG_INFO, NAME_NLP_RECOGNIZER);
        if (headerPayload == null || headerPayload.getPayload() == null) {
            return "";
        }
        NlpRecognizeInfo nlpRecognizeInfo = GsonUtils.toBean(headerPayload.getPayload().getJsonObject(), NlpRecognizeInfo.class);
        if (nlpRecognizeInfo == null) {
            return "";
        }
        return nlpRecognizeInfo.getAsrText();
    }

    public String getSubDomainId() {
        // Uses the same lookup and fallbacks as getAsrInfo, but returns the sub-domain id.
        HeaderPayload headerPayload = getVoicePayload(NAMESPACE_DIALOG_INFO, NAME_NLP_RECOGNIZER);
        if (headerPayload == null || headerPayload.getPayload() == null) {
            return "";
        }
        NlpRecognizeInfo nlpRecognizeInfo = GsonUtils.toBean(headerPayload.getPayload().getJsonObject(), NlpRecognizeInfo.class);
        if (nlpRecognizeInfo == null) {
            return "";
        }
        return nlpRecognizeInfo.getSubDomainId();
    }

    public String getTaskType() {
        HeaderPayload headerPayload = getVoicePayload(NAMESPACE_DIALOG_INFO, NAME_NLP_RECOGNIZER);
        if (headerPayload == null || headerPayload.getPayload() == null) {
            return "";
        }
        NlpRecognizeInfo nlpRecognizeInfo = GsonUtils.toBean(headerPayload.getPayload().getJsonObject(), NlpRecognizeInfo.class);
        // Returns "" when there are no intentions or the intention list is empty. Otherwise it
        // takes the task type of the first intention only; for example, with intentions [A, B] it
        // returns A's task type.
        if (nlpRecognizeInfo == null || nlpRecognizeInfo.getFinalNluResult().getIntentions() == null
                || nlpRecognizeInfo.getFinalNluResult().getIntentions().size() == 0) {
            return "";
        }
        return nlpRecognizeInfo.getFinalNluResult().getIntentions().get(0).getTaskType();
    }

    /**
     * Returns the original value of the first tag of the first slot of the first intention, or "" if absent.
     */
    public String getQaTags() {
        // Each map step turns a null result into an empty Optional, so a missing entry, payload,
        // NLU result, intention list, slot list or tag list at any level ends in "". The slot is
        // converted to QaSlotsInfo through a JSON round trip so that its tags can be read.
        return Optional.ofNullable(getVoicePayload(NAMESPACE_DIALOG_INFO, NAME_NLP_RECOGNIZER))
                .map(HeaderPayload::getPayload)
                .map(Payload::getJsonObject)
                .map(jsonObject -> GsonUtils.toBean(jsonObject, NlpRecognizeInfo.class))
                .map(nlpRecognizeInfo -> nlpRecognizeInfo.getFinalNluResult())
                .map(finalNluResult -> finalNluResult.getIntentions())
                .filter(intentionList -> !intentionList.isEmpty())
                .map(intentionList -> intentionList.get(0))
                .map(intention -> intention.getSlots())
                .filter(slotsList -> !slotsList.isEmpty())
                .map(slotList -> slotList.get(0))
                .map(slot -> GsonUtils.toBean(GsonUtils.toJson(slot), QaSlotsInfo.class))
                .map(qaSlots -> qaSlots.getTags())
                .filter(qaTagsList -> !qaTagsList.isEmpty())
                .map(qaTags -> qaTags.get(0))
                .map(tags -> tags.getOrigValue())
                .orElse("");
    }

    public String getIntentId() {
        // Uses the same lookup and fallbacks as getAsrInfo, but returns the intent id.
        HeaderPayload headerPayload = getVoicePayload(NAMESPACE_DIALOG_INFO, NAME_NLP_RECOGNIZER);
        if (headerPayload == null || headerPayload.getPayload() == null) {
            return "";
        }
        NlpRecognizeInfo nlpRecognizeInfo = GsonUtils.toBean(headerPayload.getPayload().getJsonObject(), NlpRecognizeInfo.class);
        if (nlpRecognizeInfo == null) {
            return "";
        }
        return nlpRecognizeInfo.getIntentId();
    }

    public String getDomainId() {
        // Uses the same lookup and fallbacks as getAsrInfo, but returns the domain id.
        HeaderPayload headerPayload = getVoicePayload(NAMESPACE_DIALOG_INFO, NAME_NLP_RECOGNIZER);
        if (headerPayload == null || headerPayload.getPayload() == null) {
            return "";
        }
        NlpRecognizeInfo nlpRecognizeInfo = GsonUtils.toBean(headerPayload.getPayload().getJsonObject(), NlpRecognizeInfo.class);
        if (nlpRecognizeInfo == null) {
            return "";
        }
        return nlpRecognizeInfo.getDomainId();
    }

    public String getProvider() {
        return provider;
    }
}
