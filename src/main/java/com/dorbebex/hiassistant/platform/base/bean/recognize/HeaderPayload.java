/*
 * Pairs a directive Header with its Payload and provides a Gson deserializer that builds the pair
 * from a JSON object with "header" and "payload" members. On each of its return paths the
 * deserializer hands back an instance, falling back to the default empty Header and Payload when
 * input is missing or incomplete, so callers get no null from it.
 */
package com.dorbebex.hiassistant.platform.base.bean.recognize;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.dorbebex.hiassistant.platform.base.bean.recognize.payload.Header;
import com.dorbebex.hiassistant.platform.base.bean.recognize.payload.Payload;
import com.dorbebex.hiassistant.platform.base.bean.util.GsonUtils;
import com.dorbebex.hiassistant.platform.base.util.IALog;

import java.lang.reflect.Type;

public class HeaderPayload {

    private Header header = new Header();

    private Payload payload = new Payload();

    public Header getHeader() {
        return header;
    }

    /**
     * Joins namespace and name with a dot, so namespace "System" and name "Sync" give
     * "System.Sync"; a null part appears as the text "null".
     */
    public String getHeaderKey() {
        return header.getNamespace() + "." + header.getName();
    }

    public Payload getPayload() {
        return payload;
    }

    public void setHeader(Header header) {
        this.header = header;
    }

    public void setPayload(Payload payload) {
        this.payload = payload;
    }

    public static class HeaderPayloadDeserialize implements JsonDeserializer<HeaderPayload> {
        private static final String TAG = "HeaderPayloadDeserialize";

        @Override
        public HeaderPayload deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
            HeaderPayload headerPayload = new HeaderPayload();
            if (json == null) {
                IALog.error(TAG, "json element null");
                return headerPayload;
            }
            JsonObject jsonObject = json.getAsJsonObject();
            if (jsonObject == null) {
                IALog.error(TAG, "jsonObject is null");
                return headerPayload;
            }
            // Both members are required; if either is absent, the empty default pair is returned
            // and nothing is logged.
            if (!jsonObject.has("header") || !jsonObject.has("payload")) {
                return headerPayload;
            }
            Header header = GsonUtils.toBean(jsonObject.get("header"), Header.class);
            if (header == null) {
                IALog.error(TAG, "voice payload");
                return headerPayload;
            }
            headerPayload.header = header;
            JsonElement payloadElement = jsonObject.get("payload");
            // The payload JSON is handed over whole through setJsonObject instead of being mapped
            // to fields; getAsJsonObject throws IllegalStateException if the payload is not a JSON
            // object.
            Payload payload = new Payload();
            if (payloadElement != null) {
                payload.setJsonObject(payloadElement.getAsJsonObject());
            }
            headerPayload.payload = payload;
            return headerPayload;
        }
    }
}
