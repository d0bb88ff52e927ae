package result;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

/**
 * One message of the cloud recognizer: the event it answers and the JSON text of the result.
 */
public class RecognizeResponse {
    private String result;

    private String eventType;

    public RecognizeResponse() {
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    /**
     * The result parsed as JSON; null when it is empty or not JSON.
     */
    public JsonElement getBody() {
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        try {
            return JsonParser.parseString(result);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
