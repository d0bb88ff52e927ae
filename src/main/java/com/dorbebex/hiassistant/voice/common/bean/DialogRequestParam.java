/*
 * Builds the body of a dialog request. The constructor takes a session from SessionManager,
 * appends up to seven System-namespace events (time, language, device, application, home and
 * roaming country, OS language) and builds an endpoint object. Callers then chain the add methods
 * to append recognizer contexts, extra events or an NLU result. Every list entry is a
 * HeaderPayload made by generateHeaderPayload. Values stored in VoiceKitContext, when present,
 * override the defaults for device type, language, accent and both country codes.
 */
package com.dorbebex.hiassistant.voice.common.bean;

import android.content.Context;
import android.os.LocaleList;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.dorbebex.hiassistant.platform.base.bean.recognize.HeaderPayload;
import com.dorbebex.hiassistant.platform.base.bean.recognize.RecognizeContext;
import com.dorbebex.hiassistant.platform.base.bean.recognize.Session;
import com.dorbebex.hiassistant.platform.base.bean.recognize.payload.Header;
import com.dorbebex.hiassistant.platform.base.bean.recognize.payload.Payload;
import com.dorbebex.hiassistant.platform.base.bean.util.GsonUtils;
import com.dorbebex.hiassistant.platform.base.util.DeviceUtil;
import com.dorbebex.hiassistant.platform.base.util.IALog;
import com.dorbebex.hiassistant.platform.base.util.IAssistantConfig;
import com.dorbebex.hiassistant.voice.abilityconnector.recognizer.local.nlu.NluResult;
import com.dorbebex.hiassistant.voice.common.VoiceKitContext;
import com.dorbebex.hiassistant.voice.common.util.PackageUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import endpoint.EndpointBuilder;
import session.SessionManager;

/**
 * request param for dialog
 */
public class DialogRequestParam {
    private static final String TAG = "DialogRequestParam";
    /**
     * Namespace shared by every event the constructor builds.
     */
    private static final String NAMESPACE_SYSTEM = "System";
    /**
     * Recognizer entries from addAsrRecognize, addContext and addXdContext, kept in call order;
     * the constructor leaves this list empty.
     */
    private List<HeaderPayload> contexts = new ArrayList<>();
    /**
     * Constructor events in their fixed build order, followed by any added through addEvent.
     */
    private List<HeaderPayload> events = new ArrayList<>();
    private Session session;
    /**
     * Single wakeup event, written by both setWakeupEvent and setWakeupWordEvent.
     */
    private HeaderPayload event;
    /**
     * NLU result held as JSON text rather than as a HeaderPayload; it stays null until
     * addNluResponse gets a non-null value.
     */
    private String nluResult;
    private JsonObject endpoint;

    /**
     * Sets device fields on the session from SessionManager, then appends the events. Each
     * builder's result is added only when present, so a Device entry that fails JSON validation is
     * skipped and the rest keep their order.
     */
    public DialogRequestParam() {
        this.session = SessionManager.getSession();
        this.session.setDevF(DeviceUtil.getDevF(IAssistantConfig.getInstance().getAppContext()));
        this.session.setDeviceId(DeviceUtil.getUdid());
        buildDateTime().ifPresent(items -> this.events.add(items));
        buildLanguage(IAssistantConfig.getCurrentVoiceLang()).ifPresent(items -> this.events.add(items));
        buildDevice().ifPresent(items -> this.events.add(items));
        buildApplication().ifPresent(items -> this.events.add(items));
        buildHomeCountry().ifPresent(items -> this.events.add(items));
        buildRoamingCountry().ifPresent(items -> this.events.add(items));
        buildOsLanguage().ifPresent(items -> this.events.add(items));
        this.endpoint = EndpointBuilder.build();
    }

    private Optional<HeaderPayload> buildApplication() {
        Context context = IAssistantConfig.getInstance().getAppContext();
        String packageName = context.getPackageName();
        JsonObject appItem = new JsonObject();
        appItem.addProperty("name", PackageUtil.getApplicationName(context, packageName).orElse(null));
        appItem.addProperty("packageName", context.getPackageName());
        appItem.addProperty("version", PackageUtil.getAppVersion(context, packageName));
        JsonArray appArray = new JsonArray();
        appArray.add(appItem);
        JsonObject apps = new JsonObject();
        apps.add("apps", appArray);
        return generateHeaderPayload(NAMESPACE_SYSTEM, "Application", apps);
    }

    /**
     * Splits one formatted timestamp into time and zone. The "yyyy-MM-dd HH:mm:ss" part is 19
     * characters, followed by a space. When GMT follows that space, gmtIndex is 20, time is
     * substring(0, 19) without the space, and timeZone runs from GMT to the end.
     */
    private Optional<HeaderPayload> buildDateTime() {
        JsonObject payload = new JsonObject();
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss ZZZZ", Locale.US);
        String fullDate = sdf.format(date);
        int gmtIndex = fullDate.indexOf("GMT");
        String timeZone;
        String time;
        if (gmtIndex > 0) {
            time = fullDate.substring(0, gmtIndex - 1);
            timeZone = fullDate.substring(gmtIndex);
        } else {
            // When no GMT is found after the start, the same instant is formatted without a zone
            // and the zone falls back to the constant GMT+8:00.
            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            time = sdf.format(date);
            timeZone = "GMT+8:00";
        }
        payload.addProperty("timeZone", timeZone);
        payload.addProperty("time", time);
        return generateHeaderPayload(NAMESPACE_SYSTEM, "DateAndTime", payload);
    }

    /**
     * Serializes a Device through GsonUtils and parses it back into a JsonObject; a deviceName
     * stored in the context replaces the default type before serializing. It returns empty, so no
     * event is added, when the JSON fails validation.
     */
    private Optional<HeaderPayload> buildDevice() {
        Device device = new Device();
        VoiceKitContext.getInstance().get("deviceName", String.class).ifPresent(deviceType -> device.setDeviceType(deviceType));
        String json = GsonUtils.toJson(device);
        if (GsonUtils.isJsonValid(json)) {
            JsonObject payload = new JsonParser().parse(json).getAsJsonObject();
            return generateHeaderPayload(NAMESPACE_SYSTEM, "Device", payload);
        }
        return Optional.empty();
    }

    private Optional<HeaderPayload> buildHomeCountry() {
        JsonObject payload = new JsonObject();
        // An absent key falls back to CN; buildRoamingCountry follows the same rule.
        String countryCode = VoiceKitContext.getInstance().get("HomeCountry.countryCode", String.class).orElse("CN");
        payload.addProperty("countryCode", countryCode);
        return generateHeaderPayload(NAMESPACE_SYSTEM, "HomeCountry", payload);
    }

    private Optional<HeaderPayload> buildLanguage(String mLanguage) {
        JsonObject payload = new JsonObject();
        // A language stored in VoiceKitContext wins over the voice language the constructor passes
        // in.
        String language = VoiceKitContext.getInstance().get("language", String.class).orElse(mLanguage);
        payload.addProperty("language", language);
        // The accent is added only when the context has one, so the payload holds one or two
        // properties.
        VoiceKitContext.getInstance().get("speechAccent", String.class).ifPresent(value -> payload.addProperty("speechAccent", value));
        return generateHeaderPayload(NAMESPACE_SYSTEM, "Language", payload);
    }

    private Optional<HeaderPayload> buildOsLanguage() {
        // The first default locale supplies the language code; a null first entry gives an empty
        // string rather than a missing property.
        String language = LocaleList.getDefault().get(0) == null
            ? "" : LocaleList.getDefault().get(0).getLanguage();
        JsonObject payload = new JsonObject();
        payload.addProperty("language", language);
        return generateHeaderPayload(NAMESPACE_SYSTEM, "OsLanguage", payload);
    }

    private Optional<HeaderPayload> buildRoamingCountry() {
        JsonObject payload = new JsonObject();
        String countryCode = VoiceKitContext.getInstance().get("RoamingCountry.countryCode", String.class).orElse("CN");
        payload.addProperty("countryCode", countryCode);
        return generateHeaderPayload(NAMESPACE_SYSTEM, "RoamingCountry", payload);
    }

    /**
     * Makes every list entry: a Header from name and namespace plus a Payload wrapping the given
     * JsonObject. It always returns a present Optional, so each caller's ifPresent always adds.
     */
    private Optional<HeaderPayload> generateHeaderPayload(String namespace, String name, JsonObject payload) {
        Header header = new Header(name, namespace);
        Payload defaultPayload = new Payload();
        defaultPayload.setJsonObject(payload);
        HeaderPayload headerPayload = new HeaderPayload();
        headerPayload.setHeader(header);
        headerPayload.setPayload(defaultPayload);
        return Optional.of((headerPayload));
    }

    /**
     * Adds the text as a finished TextRecognizer/AsrRecognize context with isFinish true. Null is
     * logged and skipped, while an empty string is still added. Like every add method, it returns
     * this for chaining.
     */
    public DialogRequestParam addAsrRecognize(String asrText) {
        IALog.debug(TAG, "addAsrRecognize");
        if (asrText == null) {
            IALog.warn(TAG, "asrText is null");
            return this;
        }
        JsonObject payload = new JsonObject();
        payload.addProperty("text", asrText);
        payload.addProperty("isFinish", true);
        generateHeaderPayload("TextRecognizer", "AsrRecognize", payload)
                .ifPresent(headerPayload -> this.contexts.add(headerPayload));
        return this;
    }

    /**
     * Appends one entry per call, even when an entry with the same namespace and name already
     * exists; addEvent does the same for events.
     */
    public DialogRequestParam addContext(String namespace, String name, JsonObject payload) {
        generateHeaderPayload(namespace, name, payload).ifPresent(headerPayload -> this.contexts.add(headerPayload));
        return this;
    }

    public DialogRequestParam addEvent(String namespace, String name, JsonObject payload) {
        generateHeaderPayload(namespace, name, payload).ifPresent(headerPayload -> this.events.add(headerPayload));
        return this;
    }

    /**
     * Writes key and value into an entry of the given RecognizeContext, not into this object's
     * lists. The entry is found by namespace and name, and a new header is appended when none
     * matches, so later calls with the same pair reuse it. An existing key in that payload is
     * replaced.
     */
    public DialogRequestParam addField(String namespace, String name, RecognizeContext contexts, String key,
                                       JsonElement value) {
        RecognizeContext context = Optional.ofNullable(contexts).orElse(new RecognizeContext());
        HeaderPayload contextPayload = context.getContextsPayload(namespace, name);
        if (contextPayload == null) {
            contextPayload = new HeaderPayload();
            Header header = new Header(name, namespace);
            contextPayload.setHeader(header);
            context.getContexts().add(contextPayload);
        }
        contextPayload.getPayload().getJsonObject().add(key, value);
        return this;
    }

    /**
     * Stores the result as JSON text; a later call replaces it, and a null argument keeps any
     * earlier value.
     */
    public DialogRequestParam addNluResponse(NluResult nluResponse) {
        IALog.debug(TAG, "addNluResponse");
        if (nluResponse == null) {
            IALog.warn(TAG, "nlu result is empty");
            return this;
        }
        nluResult = GsonUtils.toJson(nluResponse);
        return this;
    }

    public DialogRequestParam addXdContext(String context) {
        IALog.debug(TAG, "addXdContext: " + context);
        if (context == null) {
            IALog.warn(TAG, "context is null");
            return this;
        }
        // Malformed JSON makes Gson throw here, so nothing is added.
        JsonObject jsonElement = new Gson().fromJson(context, JsonObject.class);
        generateHeaderPayload("TextRecognizer", "XDContext", jsonElement).ifPresent(headerPayload -> this.contexts.add(headerPayload));
        return this;
    }

    /**
     * Returns the live list, so changes made by a caller show in this object.
     */
    public List<HeaderPayload> getContexts() {
        return this.contexts;
    }

    public List<HeaderPayload> getEvents() {
        return this.events;
    }

    public Session getSession() {
        return this.session;
    }

    public HeaderPayload getWakeupEvent() {
        return this.event;
    }

    /**
     * The add methods append to whatever list is set here, so it must support add.
     */
    public void setContexts(List<HeaderPayload> headerPayloads) {
        this.contexts = headerPayloads;
    }

    public void setEvents(List<HeaderPayload> headerPayloads) {
        this.events = headerPayloads;
    }

    public void setSession(Session session) {
        this.session = session;
    }

    public void setWakeupEvent(HeaderPayload headerPayload) {
        this.event = headerPayload;
    }

    /**
     * Writes the same field as setWakeupEvent; whichever call runs last decides what
     * getWakeupEvent returns.
     */
    public void setWakeupWordEvent(HeaderPayload headerPayload) {
        this.event = headerPayload;
    }
}
