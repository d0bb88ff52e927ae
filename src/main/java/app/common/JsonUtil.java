package app.common;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

    private static final String TAG = "JsonUtil";

    /**
     * parse JsonObject
     *
     * @param json import json
     * @return JsonObject
     */
    public static JsonObject parseJsonObject(String json) {
        // Empty input gives null rather than an exception.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JsonParser jsonParser = new JsonParser();
            return jsonParser.parse(json).getAsJsonObject();
        } catch (JsonSyntaxException | IllegalStateException e) {
            LogUtil.error(TAG, "parseJson err.");
            return null;
        }
    }

    /**
     * convert object to json string
     *
     * @param src import object
     * @param <T> instance
     * @return json string
     */
    public static <T> String toJson2(T src) {
        return getGson().toJson(src);
    }

    /**
     * convert json string to bean
     *
     * @param json import string
     * @param cls  class type
     * @param <T>  instance
     * @return bean
     */
    public static <T> Optional<T> fromJsonToBean(String json, Class<T> cls) {
        Optional<T> result = Optional.empty();
        try {
            Gson gson = getGson();
            // Empty when parsing fails or Gson yields null, for example for a null json string.
            result = Optional.ofNullable(gson.fromJson(json, cls));
        } catch (JsonSyntaxException e) {
            LogUtil.error(TAG, "JsonSyntaxException in jsonToBean for class");
        }
        return result;
    }

    /**
     * convert json string to bean list
     *
     * @param json import json string
     * @param cls  class type
     * @param <T>  instance
     * @return bean list
     */
    public static <T> List<T> fromJsonArray(String json, Class<T> cls) {
        List<T> resultList = new ArrayList<>();
        // A null class or empty input gives an empty list, never null.
        if (null == cls || TextUtils.isEmpty(json)) {
            return resultList;
        }
        try {
            JsonArray array = new JsonParser().parse(json).getAsJsonArray();
            for (JsonElement elem : array) {
                try {
                    // A bad element is skipped, so the list can be shorter than the array.
                    resultList.add(getGson().fromJson(elem, cls));
                } catch (JsonSyntaxException e) {
                    LogUtil.error(TAG, "add JsonSyntaxException in fromJsonArray");
                }
            }
        } catch (JsonSyntaxException | NumberFormatException | IllegalStateException e) {
            LogUtil.error(TAG, "Exception in fromJsonArray");
        }
        return resultList;
    }

    /**
     * get instance
     *
     * @return instance
     */
    public static Gson getGson() {
        return GsonHolder.getGson();
    }

    /**
     * parse JsonArray
     *
     * @param json import string
     * @return JsonArray
     */
    public static JsonArray parseJsonArray(String json) {
        // Always returns a non-null array, which is empty on empty, non-array or malformed input.
        JsonArray jsonArray = new JsonArray();
        if (TextUtils.isEmpty(json)) {
            return jsonArray;
        }
        try {
            JsonParser jsonParser = new JsonParser();
            JsonElement jsonElement = jsonParser.parse(json);
            return jsonElement.getAsJsonArray();
        } catch (JsonSyntaxException | IllegalStateException e) {
            LogUtil.error(TAG, "parse JsonArray fail");
            return jsonArray;
        }
    }

    /**
     * convert bean list to json string
     *
     * @param serviceList import bean list
     * @return json string
     */
    public static String listToJsonArray(List serviceList) {
        // A null or empty list gives "" rather than "[]".
        if (serviceList == null || serviceList.isEmpty()) {
            return "";
        }
        JSONArray jsonArray = new JSONArray();
        int cnt = serviceList.size();
        for (int i = 0; i < cnt; i++) {
            Object obj = serviceList.get(i);
            Gson gson = getGson();
            String str = gson.toJson(obj);
            try {
                // Each element goes through Gson and then JSONObject, so elements that do not
                // serialize to a JSON object are dropped. Because put(i, ...) uses the list index,
                // a dropped element becomes null in the output when a later one succeeds.
                JSONObject jsonObj = new JSONObject(str);
                jsonArray.put(i, jsonObj);
            } catch (JSONException e) {
                LogUtil.error(TAG, "JSONException");
            }
        }
        return jsonArray.toString();
    }

    /**
     * convert string list to json string
     *
     * @param stringList import  string
     * @return json string
     */
    public static String stringListToJsonArray(List<String> stringList) {
        if (stringList == null || stringList.isEmpty()) {
            return "";
        }
        JSONArray jsonArray = new JSONArray();
        int cnt = stringList.size();
        for (int i = 0; i < cnt; i++) {
            try {
                jsonArray.put(i, stringList.get(i));
            } catch (JSONException e) {
                LogUtil.error(TAG, "JSONException");
            }
        }
        return jsonArray.toString();
    }

    public static class GsonHolder {
        /**
         * One shared Gson instance. Static and transient fields are left out when writing and when
         * reading.
         */
        public static final Gson GSON = new GsonBuilder()
            .excludeFieldsWithModifiers(Modifier.STATIC, Modifier.TRANSIENT)
            .create();

        public static Gson getGson() {
            return GSON;
        }
    }
}
