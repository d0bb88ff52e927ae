/*
 * Holds a call description made of package, service, method and action strings, call parameters
 * and a list of Response entries, and supplies a Gson deserializer that builds it from JSON. The
 * deserializer copies each recognized key only when it is present, so absent keys keep the field
 * defaults set here. Responses are mapped field by field to Response objects, while callParams is
 * kept as a raw Gson JSON tree. toString prints only a subset of the fields.
 */
package com.dorbebex.hiassistant.platform.base.bean.recognize.common;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.dorbebex.hiassistant.platform.base.bean.recognize.payload.Payload;

import java.lang.reflect.Type;
import java.util.List;

public class Messenger extends Payload {
    private String action;
    /**
     * Typed Object; after deserialization it holds a Gson JsonElement, not a converted Java value,
     * and callParamsType plays no part in that conversion.
     */
    private Object callParams;
    private String callParamsType;
    private String format;
    /**
     * Stays 0 when the JSON has no isDis key.
     */
    private int isDis;
    /**
     * Defaults to true, so only an isNeedUnlock key in the JSON or setNeedUnlock(false) turns it
     * off.
     */
    private boolean isNeedUnlock = true;
    private String methodName;
    private String packageName;
    private List<Response> responses;
    private String serviceName;

    public String getAction() {
        return this.action;
    }

    public Object getCallParams() {
        return this.callParams;
    }

    public String getCallParamsType() {
        return this.callParamsType;
    }

    public String getFormat() {
        return this.format;
    }

    public int getIsDis() {
        return this.isDis;
    }

    public String getMethodName() {
        return this.methodName;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public List<Response> getResponses() {
        return this.responses;
    }

    public String getServiceName() {
        return this.serviceName;
    }

    public boolean isNeedUnlock() {
        return this.isNeedUnlock;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setCallParams(Object callParams) {
        this.callParams = callParams;
    }

    public void setCallParamsType(String callParamsType) {
        this.callParamsType = callParamsType;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setIsDis(int isDis) {
        this.isDis = isDis;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public void setNeedUnlock(boolean isNeedUnlock) {
        this.isNeedUnlock = isNeedUnlock;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setResponses(List<Response> responses) {
        this.responses = responses;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    /**
     * Leaves out format, serviceName, methodName, callParams, isDis and responses, so two
     * different messages can print the same.
     */
    public String toString() {
        return "Messenger{packageName='" + this.packageName + "', action='" + this.action + "', callParamsType='" + this.callParamsType + "', isNeedUnlock='" + this.isNeedUnlock + "'}";
    }

    /**
     * When used as the Messenger adapter it replaces reflective field mapping, so a JSON key that
     * this method does not read is ignored even if it matches a field name.
     */
    public static final class MessengerDeserializer implements JsonDeserializer<Messenger> {
        @Override
        public Messenger deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
            Messenger messenger = new Messenger();
            // A null or non-object element is not an error; it yields a Messenger with only the
            // defaults, such as isNeedUnlock true and isDis 0.
            if (jsonElement != null && jsonElement.isJsonObject()) {
                JsonObject asJsonObject = jsonElement.getAsJsonObject();
                if (asJsonObject.has("format")) {
                    messenger.format = asJsonObject.get("format").getAsString();
                }
                if (asJsonObject.has("serviceName")) {
                    messenger.serviceName = asJsonObject.get("serviceName").getAsString();
                }
                if (asJsonObject.has("methodName")) {
                    messenger.methodName = asJsonObject.get("methodName").getAsString();
                }
                if (asJsonObject.has("packageName")) {
                    messenger.packageName = asJsonObject.get("packageName").getAsString();
                }
                if (asJsonObject.has("action")) {
                    messenger.action = asJsonObject.get("action").getAsString();
                }
                if (asJsonObject.has("callParamsType")) {
                    messenger.callParamsType = asJsonObject.get("callParamsType").getAsString();
                }
                if (asJsonObject.has("isNeedUnlock")) {
                    messenger.isNeedUnlock = asJsonObject.get("isNeedUnlock").getAsBoolean();
                }
                // A fresh Gson with no registered adapters parses the nested parts, so adapters
                // registered on the calling Gson do not apply to responses or callParams.
                Gson gson = new Gson();
                if (asJsonObject.has("responses")) {
                    // The TypeToken keeps the generic element type, so each entry becomes a
                    // Response by matching JSON keys to its field names instead of becoming a
                    // generic map.
                    messenger.responses = (List) gson.fromJson(asJsonObject.get("responses"), new TypeToken<List<Response>>() {
                    }.getType());
                }
                if (asJsonObject.has("callParams")) {
                    // Passing the existing element through the Object adapter gives back a JSON
                    // tree, so callParams ends up as a JsonElement that mirrors the input rather
                    // than a Map or bean.
                    messenger.callParams = gson.getAdapter(Object.class).toJsonTree(asJsonObject.get("callParams"));
                }
                if (asJsonObject.has("isDis")) {
                    // getAsInt accepts a number or a numeric string, so both "isDis":1 and
                    // "isDis":"1" give 1.
                    messenger.isDis = asJsonObject.get("isDis").getAsInt();
                }
            }
            return messenger;
        }
    }
}
