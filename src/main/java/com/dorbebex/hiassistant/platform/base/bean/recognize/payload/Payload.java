/*
 * Base class of the payload beans, holding one Gson JsonObject that starts empty. Its nested
 * serializer writes a payload as a fresh copy of that object alone, so fields declared in
 * subclasses are not part of its output.
 */
package com.dorbebex.hiassistant.platform.base.bean.recognize.payload;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;
import com.dorbebex.hiassistant.platform.base.util.IALog;

import java.lang.reflect.Type;

public class Payload {
    private static final String TAG = "Payload";
    private JsonObject jsonObject = new JsonObject();

    public static final class PayloadSerialize implements JsonSerializer<Payload> {
        private static final String TAG = "PayloadSerialize";

        public JsonElement serialize(Payload payload, Type type, JsonSerializationContext jsonSerializationContext) {
            JsonObject jsonObject;
            // A null payload, or a null object set through setJsonObject, gives null rather than
            // an empty object.
            if (payload == null || (jsonObject = payload.getJsonObject()) == null) {
                return null;
            }
            try {
                // Re-parsing the printed object yields a separate tree, so later changes to the
                // payload's object do not alter output that has already been serialized.
                return new JsonParser().parse(jsonObject.toString());
            } catch (JsonSyntaxException e) {
                IALog.error(TAG, "serialize error");
                return null;
            }
        }
    }

    public JsonObject getJsonObject() {
        return this.jsonObject;
    }

    public void setJsonObject(JsonObject jsonObject) {
        this.jsonObject = jsonObject;
    }
}
