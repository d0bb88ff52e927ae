package app.modules.data.json;

import com.hihonor.auto.utils.GsonUtil;

/**
 * Turns text values into JSON for storage and back.
 */
public class JsonConverter {
    private static volatile JsonConverter instance;

    private JsonConverter() {
    }

    public static JsonConverter getInstance() {
        if (instance == null) {
            synchronized (JsonConverter.class) {
                if (instance == null) {
                    instance = new JsonConverter();
                }
            }
        }
        return instance;
    }

    /**
     * The JSON form of the text, or null for null.
     */
    public String encode(String value) {
        return GsonUtil.toJson(value);
    }

    /**
     * The text stored as JSON, or null when nothing or no valid JSON text is stored.
     */
    public String decode(String json) {
        return GsonUtil.fromJson(json, String.class);
    }
}
