package voice;

import android.content.Intent;

import app.voice2.HonorAutoVoiceManager;

import com.hihonor.auto.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Starts the YOYO voice assistant through the wakeup path of the voice manager, as a wakeup
 * intent that names how it was started (for example "ClickIcon").
 */
public final class VoiceAssistantManager {
    private static final String TAG = "VoiceAssistantManager";

    private VoiceAssistantManager() {
    }

    /**
     * fromEngine is true only when the phone's voice engine asked for the start; the car is then
     * not told about it again.
     */
    public static void startVoiceAssistant(String method, boolean fromEngine) {
        JSONObject params = new JSONObject();
        try {
            params.put("wakeupType", "YOYO");
            params.put("method", method);
            params.put("wakeupState", 1);
        } catch (JSONException e) {
            LogUtil.logError(TAG, "startVoiceAssistant: params not built");
            return;
        }
        Intent intent = new Intent("honor_voice_wake_up");
        intent.putExtra("params", params.toString());
        HonorAutoVoiceManager.getInstance().handleWakeupIntent(intent, fromEngine);
    }
}
