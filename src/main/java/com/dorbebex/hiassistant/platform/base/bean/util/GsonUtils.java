/*
 * Parses and writes JSON through one shared Gson instance that has custom adapters for org.json
 * JSONObject and several message types, with HTML escaping turned off. The helpers turn empty
 * input or a JsonSyntaxException into null or false rather than throwing. String inputs are run
 * through JsonSanitizer before Gson reads them. JsonObjectAdapter converts between org.json
 * objects and Gson trees by writing one to text and parsing that text into the other.
 */
package com.dorbebex.hiassistant.platform.base.bean.util;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;
import com.google.json.JsonSanitizer;
import com.dorbebex.hiassistant.platform.base.bean.recognize.HeaderPayload;
import com.dorbebex.hiassistant.platform.base.bean.recognize.common.Messenger;
import com.dorbebex.hiassistant.platform.base.bean.recognize.payload.Payload;
import com.dorbebex.hiassistant.platform.base.util.IALog;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gson工具类
 */
public class GsonUtils {
    private static final String TAG = "GsonUtils";

    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(JSONObject.class, new JsonObjectAdapter())
            .registerTypeAdapter(HeaderPayload.class, new HeaderPayload.HeaderPayloadDeserialize())
            .registerTypeAdapter(Payload.class, new Payload.PayloadSerialize())
            .registerTypeAdapter(Messenger.class, new Messenger.MessengerDeserializer())
            .disableHtmlEscaping()
            .create();

    /**
     * Only static helpers exist, so instances are never needed.
     */
    private GsonUtils(){}
    /**
     * Returns the same configured instance that every helper here uses, so callers such as
     * GrsHelper get the same adapters.
     */
    public static Gson getGson() {
        return GSON;
    }

    /**
     * 判断json字符串是否合法
     */
    public static boolean isJsonValid(String json) {
        // Both null and "" are treated as empty and rejected before parsing.
        if (TextUtils.isEmpty(json)) {
            IALog.info(TAG, "json empty");
            return false;
        }
        // The whole input is logged at debug level.
        IALog.debug(TAG, "input json=" + json);
        try {
            JsonParser jsonParser = new JsonParser();
            JsonElement jsonElement = jsonParser.parse(json);
            // A bare primitive parses without error but is rejected: "42" gives false and "[1]"
            // gives true. The text "null" parses to JsonNull, which is not a primitive, so it
            // gives true.
            if (jsonElement.isJsonPrimitive()) {
                IALog.info(TAG, "isJsonPrimitive");
                return false;
            }
        } catch (JsonSyntaxException e) {
            // Malformed text such as "{" ends up here and gives false.
            IALog.info(TAG, "isJsonValid JsonSyntaxException");
            return false;
        }
        return true;
    }


    /**
     * @brief 将json字符串转为bean对象
     */
    @Nullable
    public static <T> T toBean(String jsonStr, Type objClass) {
        // Empty input returns null without logging, unlike a parse failure.
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        try {
            // The sanitizer rewrites JSON-like text into well-formed JSON before Gson reads it.
            // Taking a Type rather than a Class lets callers pass generic types.
            return GSON.fromJson(JsonSanitizer.sanitize(jsonStr), objClass);
        }  catch (JsonSyntaxException je){
            IALog.error(TAG,"parse json to bean Exception");
        }
        return null;
    }

    /**
     * @brief 将对象转为json字符串
     */
    @Nullable
    public static String toJson(Object object) {
        if (object == null) {
            return null;
        }
        return GSON.toJson(object);
    }

    /**
     * 对象转JsonElement
     *
     * @param object object
     * @return JsonElement
     */
    public static JsonElement toJsonElement(Object object) {
        if (object == null) {
            return JsonNull.INSTANCE;
        }
        return GSON.toJsonTree(object);
    }

    /**
     * @brief 将JsonElement转为bean对象
     */
    @Nullable
    public static <T> T toBean(JsonElement jsonStr, Class<T> objClass) {
        try {
            // No sanitizing happens here because the input is already a parsed tree.
            return GSON.fromJson(jsonStr, objClass);
        }  catch (JsonSyntaxException je){
            IALog.error(TAG,"parse json to bean Exception(jsonStr, objClass)");
        }
        return null;
    }


    /**
     * @brief 将json字符串转为bean对象
     */
    @Nullable
    public static <T> T toBean(String jsonStr, Class<T> objClass) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        try {
            // Same sanitize-then-parse path as the Type overload, but the result is typed by the
            // Class argument.
            return GSON.fromJson(JsonSanitizer.sanitize(jsonStr), objClass);
        } catch (JsonSyntaxException je){
            IALog.error(TAG,"parse json to bean Exception(jsonStr, objClass)");

        }
        return null;
    }

    /**
     * Lets JSONObject fields take part in Gson conversion in both directions by going through
     * their text form.
     */
    public static class JsonObjectAdapter implements JsonDeserializer<JSONObject>, JsonSerializer<JSONObject> {
        @Override
        public JSONObject deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
            if (jsonElement == null) {
                return null;
            }
            // The Gson object is written to a string and reparsed by org.json. A JSONException
            // from that reparse becomes null.
            String json = jsonElement.getAsJsonObject().toString();
            try {
                return new JSONObject(json);
            } catch (JSONException e) {
                IALog.error(TAG,"deserialize error");
            }
            return null;
        }

        @Override
        public JsonElement serialize(JSONObject object, Type type, JsonSerializationContext jsonSerializationContext) {
            if (object == null) {
                return null;
            }
            try {
                // The reverse path parses JSONObject.toString() back into a Gson tree.
                return new JsonParser().parse(object.toString());
            } catch (JsonSyntaxException e) {
                IALog.error(TAG,"serialize error");
            }
            return null;
        }

        /**
         * The private constructor still lets the enclosing class's GSON builder create the
         * instance.
         */
        private JsonObjectAdapter() {}
    }
}
