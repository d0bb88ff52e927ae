/*
 * Holds one shared Gson, configured once in a static block, and thin helpers that parse text into
 * a JsonObject, lists or beans and write objects back to JSON. A nested adapter lets fields of
 * type org.json JSONObject pass through Gson by re-parsing their text form in each direction. The
 * parse helpers fail in different ways: parseJsonObject and fromJson return empty or null on bad
 * input, while parseList and parseJsonArray let exceptions propagate.
 */
package com.hihonor.auto.utils;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;
import com.google.json.JsonSanitizer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.json.JSONException;
import org.json.JSONObject;

public class GsonUtil {
    public static final Gson GSON;

    static {
        final GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.disableHtmlEscaping();
        // Maps whose keys are not primitives or strings are written as arrays of [key, value]
        // pairs rather than by the key's toString().
        gsonBuilder.enableComplexMapKeySerialization();
        gsonBuilder.registerTypeAdapter(JSONObject.class, new JsonObjectAdapter());
        GSON = gsonBuilder.create();
    }

    /**
     * parseJson
     *
     * @param jsonText jsonText
     * @return OptionalJsonObject
     */
    public static Optional<JsonObject> parseJsonObject(String jsonText) {
        if (TextUtils.isEmpty(jsonText)) {
            return Optional.empty();
        }
        JsonObject jsonObject;
        try {
            // Input that is valid JSON but not an object, e.g. "[1,2]", throws
            // IllegalStateException from getAsJsonObject and also yields empty.
            jsonObject = JsonParser.parseString(jsonText).getAsJsonObject();
        } catch (JsonParseException | IllegalArgumentException | IllegalStateException e) {
            LogUtils.logInfo("GsonUtil", "parseJson error");
            jsonObject = null;
        }
        return Optional.ofNullable(jsonObject);
    }

    /**
     * parseList
     *
     * @param object object
     * @param property property
     * @param type type
     * @return List<T>
     */
    public static <T> List<T> parseList(JsonObject object, String property, Class<T> type) {
        List<T> list = new ArrayList<>();
        // The property must exist and hold an array: when it is missing, getAsJsonArray returns
        // null and the loop throws NullPointerException.
        for (JsonElement element : object.getAsJsonArray(property)) {
            list.add(GSON.fromJson(element, type));
        }
        return list;
    }

    /**
     * parseJsonArray
     *
     * @param jsonArray jsonArray
     * @param type type
     * @return List<T>
     */
    public static <T> List<T> parseJsonArray(String jsonArray, Class<T> type) {
        List<T> list = new ArrayList<>();
        // Malformed or non-array text throws here, uncaught.
        for (JsonElement element : new JsonParser().parse(jsonArray).getAsJsonArray()) {
            list.add(GSON.fromJson(element, type));
        }
        return list;
    }

    /**
     * 把json字符串转换成对象
     *
     * @param jsonStr json字符串
     * @param objClass 对象class
     * @return :对象
     */
    @Nullable
    public static <T> T fromJson(String jsonStr, Class<T> objClass) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        try {
            // The sanitizer first rewrites JSON-like input into well-formed JSON; only
            // JsonSyntaxException from binding is caught, and it yields null.
            String sanitized = JsonSanitizer.sanitize(jsonStr);
            return GSON.fromJson(sanitized, objClass);
        } catch (JsonSyntaxException e) {
            LogUtils.logError("GsonUtil", "parse json to bean Exception(jsonStr, objClass)");
            return null;
        }
    }

    /**
     * toJson
     *
     * @param obj obj
     * @return String
     */
    @Nullable
    public static String toJson(Object obj) {
        if (obj == null) {
            // Null returns null rather than Gson's "null" text.
            return null;
        }
        return GSON.toJson(obj);
    }

    /**
     * JsonObjectAdapter
     */
    public static class JsonObjectAdapter implements JsonDeserializer<JSONObject>, JsonSerializer<JSONObject> {
        @Override
        @Nullable
        public JSONObject deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
            if (json == null) {
                return null;
            }
            try {
                // Converts by round-tripping through the element's text; an element that is not an
                // object throws IllegalStateException, which is not caught here.
                return new JSONObject(json.getAsJsonObject().toString());
            } catch (JSONException e) {
                LogUtils.logError("GsonUtil", "deserialize error");
                return null;
            }
        }

        @Override
        @Nullable
        public JsonElement serialize(JSONObject src, Type typeOfSrc, JsonSerializationContext context) {
            if (src == null) {
                return null;
            }
            try {
                // Re-parses the JSONObject's text into a Gson tree.
                return new JsonParser().parse(src.toString());
            } catch (JsonSyntaxException e) {
                LogUtils.logError("GsonUtil", "serialize error");
                return null;
            }
        }

        /**
         * Private, so only GsonUtil creates the instance registered on GSON.
         */
        private JsonObjectAdapter() {}
    }
}
