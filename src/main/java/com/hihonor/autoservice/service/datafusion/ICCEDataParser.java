/*
 * Converts ICCE channel messages into the form the rest of the service expects. parseData picks a
 * conversion by message type. Key-code messages get a numeric KeyCode, and intent messages are
 * rebuilt from nested voice JSON. A 1012 app request becomes message type 106 carrying a package
 * name, and other types are copied. toKeyCode turns key names such as TEL or NAVIGATION into
 * numbers and reports each name through BigDataReporter. JSON errors are logged and give null
 * results instead of exceptions.
 */
package com.hihonor.autoservice.service.datafusion;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.hihonor.auto.datareport.galdera.BigDataReporter;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.auto.utils.StringUtil;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager.ProtocolType;
import com.hihonor.autoservice.framework.deviceaccess.channel.data.AppData;

import org.json.JSONException;
import org.json.JSONObject;

public class ICCEDataParser implements DataFusionParser {
    private static final String TAG = "ICCEDataParser: ";

    /**
     * Evaluates to "KEYCODE"; JSON keys are case-sensitive, so this reads a different key from the
     * "KeyCode" key written back.
     */
    private static final String KEY_KEY_CODE = "KeyCode".toUpperCase();

    private static final String KEY_INTENT = "intent";

    private static final String KEY_WAKE_WORD = "wakeWord";

    private static final String KEY_FRONT_END_INFO = "frontEndInfo";

    private static final String KEY_HOTWORD = "hotWord";

    private static Context context;

    @Override
    public void init(Context context) {
        ICCEDataParser.context = context;
    }

    /**
     * A null name returns 0 without being reported. Any other string is reported first, then five
     * known names map to fixed numbers and unknown names give 0. For example, "TEL" gives 8104 and
     * "tel" gives 0.
     */
    private int toKeyCode(String keyCode) {
        if (keyCode == null) {
            LogUtil.logInfo(TAG, "Failed get keycode");
            return 0;
        }
        LogUtil.logInfo(TAG, "handle keycode :" + keyCode + "from IcceDataChannel");
        BigDataReporter.reportKeyCode(ProtocolType.ICCE.toNumber(), keyCode);
        int ret = 0;
        if ("stopVoiceRecognize".equals(keyCode)) {
            ret = 8108;
        } else if ("startVoiceRecognize".equals(keyCode)) {
            ret = 8107;
        } else if ("TEL".equals(keyCode)) {
            ret = 8104;
        } else if ("NAVIGATION".equals(keyCode)) {
            ret = 8105;
        } else if ("MEDIA".equals(keyCode)) {
            ret = 8106;
        }
        return ret;
    }

    @Nullable
    private String parseKeyCodeData(String messageData) {
        String ret;
        try {
            JSONObject jb = new JSONObject(messageData);
            // optString with a null fallback yields null when the key is missing, which toKeyCode
            // turns into 0. Example: {"KEYCODE":"MEDIA"} keeps its entry and gains "KeyCode":8106.
            int keyCode = toKeyCode(jb.optString(KEY_KEY_CODE, null));
            jb.put("KeyCode", keyCode);
            ret = jb.toString();
        } catch (JSONException e) {
            LogUtil.logError(TAG, "Failed to parse keyCode data");
            return null;
        }
        return ret;
    }

    @Nullable
    private AppData parseRequestApp(String messageData) {
        if (TextUtils.isEmpty(messageData)) {
            return null;
        }
        String rootKey = "RequestApp";
        // Plain text check that rejects messages without the root name before any JSON parsing. If
        // the name appears only inside some other value, optJSONObject below returns null.
        if (!messageData.contains(rootKey)) {
            LogUtil.logWarn(TAG, "invalid data struct");
            return null;
        }
        try {
            JSONObject rootObj = new JSONObject(messageData);
            JSONObject requester = rootObj.optJSONObject(rootKey);
            if (requester == null) {
                return null;
            }
            String action = requester.optString("Action");
            if (TextUtils.isEmpty(action)) {
                LogUtil.logWarn(TAG, "empty action");
                return null;
            }
            // pause操作，此时需要强制重置dock和activity大小
            if (TextUtils.equals("pause", action)) {
                LogUtil.logWarn(TAG, "reset dock and activity size");
                return null;
            }
            AppData appData = new AppData();
            // A successful request comes back as message type 106 rather than 1012 and carries
            // only the package name; a missing AppPackage gives an empty string.
            appData.setMessageType(106);
            appData.setPackageName(requester.optString("AppPackage"));
            return appData;
        } catch (JSONException e) {
            LogUtil.logError(TAG, "parseFusionOperation catch JSONException");
        }
        return null;
    }

    @Override
    @Nullable
    public AppData parseData(AppData appData, int messageType) {
        String messageData = appData.getMessageData();
        // Only the type and the data are set on the new object, so other fields of the incoming
        // AppData, such as the package name, are not carried over.
        AppData newData = new AppData();
        if (messageData == null) {
            return null;
        }
        switch (messageType) {
            // When conversion fails, the result still has type 1005 or 1004 but its data is null.
            case 1005:
                String intentData = parseIntentData(messageData);
                newData.setMessageData(intentData);
                newData.setMessageType(1005);
                break;
            case 1004:
                String keyCodeData = parseKeyCodeData(messageData);
                newData.setMessageData(keyCodeData);
                newData.setMessageType(1004);
                break;
            case 1007:
                newData.setMessageType(1007);
                newData.setMessageData(appData.getMessageData());
                break;
            case 1012:
                // Returns the request result directly, which is null for empty, malformed or
                // actionless requests and for pause requests.
                return parseRequestApp(messageData);
            default:
                newData.setMessageType(messageType);
                newData.setMessageData(appData.getMessageData());
                break;
        }
        return newData;
    }

    @Nullable
    private String parseIntentData(String messageData) {
        String ret;
        try {
            JSONObject rootObject = new JSONObject(messageData);
            LogUtil.logInfo(TAG, "try to get front end info ");
            // The info may sit under frontEndInfo or, failing that, under Voice; its value is a
            // JSON string that is parsed again below. If neither key exists, the original object
            // is re-serialized unchanged.
            String frontEndInfo = rootObject.optString(KEY_FRONT_END_INFO, null);
            if (frontEndInfo == null) {
                LogUtil.logWarn(TAG, "get voice data");
                frontEndInfo = rootObject.optString("Voice", null);
            }
            if (frontEndInfo != null) {
                JSONObject voiceJson = new JSONObject(frontEndInfo);
                // The output replaces the incoming object entirely, so fields other than those put
                // below are dropped. Example: frontEndInfo holding
                // {"intent":"NAVIGATION","wakeType":"x"} gives KeyCode 8105, wakeType "x" and
                // wakeWord "".
                rootObject = new JSONObject();
                String intent = voiceJson.optString(KEY_INTENT, null);
                int keyCode = toKeyCode(intent);
                rootObject.put("KeyCode", keyCode);
                rootObject.put("wakeType", voiceJson.optString("wakeType"));
                rootObject.put(KEY_WAKE_WORD, parseWakeWord(voiceJson.optString("voice")));
                String wakeType = voiceJson.optString("wakeType", null);
                // hotWord is added only for hot-word wake-ups, converted by StringUtil.parseInt
                // with 0 as the fallback argument.
                if ("hotWord".equals(wakeType)) {
                    String hotWord = voiceJson.optString(KEY_HOTWORD, null);
                    LogUtil.logWarn(TAG, "wake up by hotWord : " + hotWord);
                    rootObject.put("hotWord", StringUtil.parseInt(hotWord, 0));
                }
            }
            ret = rootObject.toString();
        } catch (JSONException e) {
            LogUtil.logError(TAG, "ParseIntentFromDmsdp catch JSONException");
            return null;
        }
        return ret;
    }

    /**
     * Reads wakeWord from a nested JSON string; empty input, malformed JSON or a missing key all
     * give an empty string, never null.
     */
    private String parseWakeWord(String data) {
        if (TextUtils.isEmpty(data)) {
            return "";
        }

        try {
            JSONObject jsonObject = new JSONObject(data);
            return jsonObject.optString(KEY_WAKE_WORD);
        } catch (JSONException e) {
            LogUtil.logError(TAG, "parseWakeWord catch JSONException");
        }
        return "";
    }

    @Override
    public void deInit() {

    }
}
