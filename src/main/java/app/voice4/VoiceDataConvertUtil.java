/*
 * Turns voice results into Intents for phone, music, map, navigation, app and general voice
 * handling, and reads answer text out of voice payload JSON. Each create method puts its values
 * into a JSONObject, stores that object's string form in the params extra and gives the Intent a
 * fixed action string. If a JSONException is raised, the method logs it and returns null, so every
 * create result is nullable. The getter helpers each pull one child object or array by key and
 * return null when it is absent, which lets getQaText chain them through Optional. All members are
 * static and hold no state.
 */
package app.voice4;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.utils.ContactUtil;
import com.hihonor.auto.utils.GsonUtil;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.auto.voice.bean.navigation.NaviBean;
import com.hihonor.auto.voice.bean.phone.ConstantBean;
import com.hihonor.auto.voice.recognition.payload.common.ContactBean;
import com.hihonor.auto.voicesearch.bean.MediaSearchData;
import com.dorbebex.hiassistant.platform.base.bean.util.GsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音数据转化类.
 */
public class VoiceDataConvertUtil {
    /**
     * Log prefix passed to every LogUtils call in this class.
     */
    private static final String TAG = "VoiceDataConvertUtil:";

    /**
     * Returns the hybridContent child, or null when the key is missing or not an object; the
     * argument must be non-null, since calling optJSONObject on null throws. Its lookup is the
     * same as getMessageHybridContent.
     */
    @Nullable
    public static JSONObject getHybridContent(JSONObject hybridContent) {
        return hybridContent.optJSONObject("hybridContent");
    }

    @Nullable
    public static JSONObject getSpeech(JSONObject speech) {
        return speech.optJSONObject("speech");
    }

    @Nullable
    public static JSONObject getChoice(JSONObject choice) {
        return choice.optJSONObject("choice");
    }

    @Nullable
    public static JSONObject getMessage(JSONObject message) {
        return message.optJSONObject("message");
    }

    @Nullable
    public static JSONObject getMessageHybridContent(JSONObject hybridContent) {
        return hybridContent.optJSONObject("hybridContent");
    }

    /**
     * Returns the commands array, or null when it is absent or not an array; getQaText reads only
     * its first element.
     */
    @Nullable
    public static JSONArray getCommands(JSONObject commands) {
        return commands.optJSONArray("commands");
    }

    /**
     * 卡槽信息转化
     *
     * @param simSlotName 卡槽信息
     * @return 转化后的卡槽信息
     */
    public static String toSimSlotName(String simSlotName) {
        // Null and empty input return an empty string before the switch, because switching on a
        // null String would throw.
        if (TextUtils.isEmpty(simSlotName)) {
            return "";
        }
        // Matching is exact and case-sensitive: SIM2 gives SUB and CMCC_SIM gives CMCC, while sim1
        // or any unknown label falls to the default and gives an empty string.
        switch (simSlotName) {
            case "SIM1":
                return "MAIN";
            case "SIM2":
                return "SUB";
            case "CUCC_SIM":
                return "CUCC";
            case "CTCC_SIM":
                return "CTCC";
            case "CMCC_SIM":
                return "CMCC";
            default:
                return "";
        }
    }

    /**
     * 构建电话拨打Intent.
     *
     * @param phone   电话号码
     * @param simSlot 卡槽
     * @return Intent
     */
    @Nullable
    public static Intent createVoiceCallIntent(String phone, String simSlot) {
        // The phone number is stored as given without checks, and the slot label goes through
        // toSimSlotName first, so an unrecognized slot is sent as an empty card name rather than
        // the raw label.
        JSONObject params = new JSONObject();
        try {
            params.put("action", "Dial");
            params.put("phoneNumber", phone);
            params.put("usingPhoneCard", toSimSlotName(simSlot));
        } catch (JSONException e) {
            LogUtils.error(TAG, "createVoiceCallIntent JSONException.");
            return null;
        }
        Intent intent = new Intent("honor_phone_dial");
        intent.putExtra("params", params.toString());
        return intent;
    }

    /**
     * createContactSelectIntent.
     *
     * @param contacts contacts
     * @return intent
     */
    @Nullable
    public static Intent createContactSelectIntent(List<ContactBean> contacts) {
        // A null or empty list gives null rather than an Intent with no contacts.
        if (contacts == null || contacts.isEmpty()) {
            return null;
        }
        List<ConstantBean> constantBeans = new ArrayList<>();
        for (ContactBean contact : contacts) {
            ConstantBean constantBean = new ConstantBean();
            constantBean.setName(contact.getContactName());
            // Each number is resolved through ContactUtil from the contact id and the phone-number
            // id, using the application context from GaldeRaManager.
            constantBean.setNum(ContactUtil.getPhoneNumber(
                GaldeRaManager.getAppContext(),
                contact.getContactId(),
                contact.getPhoneNumberId()
            ));
            constantBeans.add(constantBean);
        }
        // The list is serialized to a JSON string and then stored as a string value, so receivers
        // get the contacts as escaped text inside params and must parse it a second time.
        String beansJsonString = GsonUtil.toJson(constantBeans);

        JSONObject params = new JSONObject();
        try {
            params.put("action", "ShowContacts");
            params.put("contacts", beansJsonString);
        } catch (JSONException e) {
            LogUtils.error(TAG, "createContactSelectIntent JSONException.");
            return null;
        }

        Intent intent = new Intent("honor_phone_select");
        intent.putExtra("params", params.toString());
        return intent;
    }

    /**
     * 音乐相关控制指令构建.
     *
     * @param command 命令
     * @return Intent
     */
    @Nullable
    public static Intent createMusicControlIntent(String command) {
        LogUtils.info(TAG, "createMusicControlIntent.");
        JSONObject params = new JSONObject();
        try {
            // The command is stored as the action without validation; the matching music-control
            // Intent carries no other data.
            params.put("action", command);
        } catch (JSONException e) {
            LogUtils.error(TAG, "createMusicControlIntent Exception.");
            return null;
        }
        Intent intent = new Intent("honor_music_control");
        intent.putExtra("params", params.toString());
        return intent;
    }

    /**
     * 音乐相关控制指令构建.
     *
     * @param command 命令
     * @param data 搜索数据
     * @return Intent
     */
    @Nullable
    public static Intent createMusicSearchIntent(String command, MediaSearchData data) {
        LogUtils.info(TAG, "createMusicControlIntent search");
        JSONObject params = new JSONObject();
        try {
            // Only the action goes into params; the search data travels separately.
            params.put("action", command);
        } catch (JSONException e) {
            LogUtils.error(TAG, "createMusicControlIntent Exception.");
            return null;
        }
        Intent intent = new Intent("honor_music_search");
        intent.putExtra("params", params.toString());
        // The MediaSearchData is serialized with GsonUtils into its own voicedata extra, outside
        // the params JSON.
        intent.putExtra("voicedata", GsonUtils.toJson(data));
        return intent;
    }

    /**
     * 地图相关控制指令构建.
     *
     * @param command 命令
     * @return Intent
     */
    @Nullable
    public static Intent createMapControlIntent(String command) {
        LogUtils.info(TAG, "createMusicControlIntent.");
        JSONObject params = new JSONObject();
        try {
            params.put("action", command);
        } catch (JSONException e) {
            LogUtils.error(TAG, "createMusicControlIntent Exception.");
            return null;
        }
        Intent intent = new Intent("honor_map_control");
        intent.putExtra("params", params.toString());
        return intent;
    }

    /**
     * 地图相关控制指令构建.
     *
     * @param zoomType zoom type.
     * @param command zoom.
     * @return Intent
     */
    @Nullable
    public static Intent createMapZoomIntent(String command, int zoomType) {
        LogUtils.info(TAG, "createMusicControlIntent.");
        JSONObject params = new JSONObject();
        try {
            // The zoom level is stored as a number next to the caller's command.
            params.put("action", command);
            params.put("zoomType", zoomType);
        } catch (JSONException e) {
            LogUtils.error(TAG, "createMusicControlIntent Exception.");
            return null;
        }
        // This Intent action is shared with createMapControlIntent and createLocationIntent, so
        // receivers must tell them apart by the action key inside params.
        Intent intent = new Intent("honor_map_control");
        intent.putExtra("params", params.toString());
        return intent;
    }

    /**
     * 地图相关控制指令构建.
     *
     * @param responses responses.
     * @return Intent
     */
    @Nullable
    public static Intent createLocationIntent(String responses) {
        LogUtils.info(TAG, "createMusicControlIntent.");
        JSONObject params = new JSONObject();
        try {
            // The action is fixed to Location, and responses is passed through as an opaque
            // string.
            params.put("action", "Location");
            params.put("responses", responses);
        } catch (JSONException e) {
            LogUtils.error(TAG, "createMusicControlIntent Exception.");
            return null;
        }
        Intent intent = new Intent("honor_map_control");
        intent.putExtra("params", params.toString());
        return intent;
    }

    /**
     * 启动导航.
     *
     * @param addressType 地址类型
     * @param appName     app
     * @return intent
     */
    @Nullable
    public static Intent createNavigationIntent(String addressType, String appName) {
        JSONObject params = new JSONObject();
        try {
            // The action is fixed to StartNavigation, and addressType and appName are stored
            // unchecked. The navigation Intent action is shared with
            // createSelectDestinationIntent.
            params.put("action", "StartNavigation");
            params.put("addressType", addressType);
            params.put("appName", appName);
        } catch (JSONException e) {
            LogUtils.error(TAG, "createSelectPoiIntent JSONException.");
            return null;
        }

        Intent intent = new Intent("honor_map_navigation");
        intent.putExtra("params", params.toString());
        return intent;
    }

    /**
     * 选择路线.
     *
     * @param index 选择的路线编号
     * @return intent
     */
    @Nullable
    public static Intent createSelectDestinationIntent(int index) {
        JSONObject params = new JSONObject();
        try {
            params.put("action", "SelectDestination");
            // The route index is sent as given; nothing here checks it against the routes that are
            // on offer.
            params.put("index", index);
        } catch (JSONException e) {
            LogUtils.error(TAG, "createSelectPoiIntent JSONException.");
            return null;
        }
        Intent intent = new Intent("honor_map_navigation");
        intent.putExtra("params", params.toString());
        return intent;
    }

    /**
     * createPoiSearchIntent.
     *
     * @return intent
     */
    @Nullable
    public static Intent createPoiSearchIntent(String addressName,
                                               String appName, String placeType) {
        // An empty address name returns null before any NaviBean is built; appName and placeType
        // may still be empty.
        if (TextUtils.isEmpty(addressName)) {
            return null;
        }
        NaviBean naviBean = new NaviBean();
        naviBean.setAddressName(addressName);
        naviBean.setAppName(appName);
        naviBean.setPlaceType(placeType);

        JSONObject params = new JSONObject();
        try {
            params.put("action", "SearchPoi");

            // The NaviBean is nested as a JSON string inside params, the same way as the contacts
            // list.
            params.put("poiData", GsonUtil.toJson(naviBean));
        } catch (JSONException e) {
            LogUtils.error(TAG, "createContactSelectIntent JSONException.");
            return null;
        }
        Intent intent = new Intent("honor_map_poi");
        intent.putExtra("params", params.toString());
        return intent;
    }

    /**
     * createVoiceCommonIntent.
     *
     * @param command command
     * @return intent
     */
    @Nullable
    public static Intent createVoiceCommonIntent(String command) {
        LogUtils.info(TAG, "createVoiceConnonIntent.");
        JSONObject params = new JSONObject();
        try {
            // The command is passed through as the action unchanged for the general voice Intent.
            params.put("action", command);
        } catch (JSONException e) {
            LogUtils.error(TAG, "createMusicControlIntent Exception.");
            return null;
        }
        Intent intent = new Intent("honor_voice_common");
        intent.putExtra("params", params.toString());
        return intent;
    }

    /**
     * 通话控制.
     *
     * @param command 通话相关操作指令
     * @return 返回 Intent
     */
    @Nullable
    public static Intent createCallControlIntent(String command) {
        JSONObject params = new JSONObject();
        try {
            // The call command, for example a hang-up or answer action chosen by the caller, is
            // stored unchanged.
            params.put("action", command);
        } catch (JSONException e) {
            LogUtils.error(TAG, "createCallControlIntent JSONException.");
            return null;
        }
        Intent intent = new Intent("honor_phone_control");
        intent.putExtra("params", params.toString());
        return intent;
    }

    /**
     * APP打开.
     *
     * @param appName 打开的app名称
     * @return 返回 Intent
     */
    @Nullable
    public static Intent createOpenAppIntent(String appName) {
        if (TextUtils.isEmpty(appName)) {
            return null;
        }
        // Locale.ROOT keeps the upper-casing independent of the device language, so music becomes
        // MUSIC even under locales with special case rules such as Turkish.
        String appNameUpper = appName.toUpperCase(Locale.ROOT);
        JSONObject params = new JSONObject();
        try {
            params.put("appName", appNameUpper);
        } catch (JSONException e) {
            LogUtils.error(TAG, "createOpenAppIntent JSONException.");
            return null;
        }
        Intent intent = new Intent("honor_app_start");
        intent.putExtra("params", params.toString());
        return intent;
    }

    /**
     * APP关闭.
     *
     * @param appName 关闭的app名称
     * @return 返回 Intent
     */
    @Nullable
    public static Intent createCloseAppIntent(String appName) {
        if (TextUtils.isEmpty(appName)) {
            return null;
        }
        // Same normalization as createOpenAppIntent, so open and close requests spell app names
        // identically.
        String appNameUpper = appName.toUpperCase(Locale.ROOT);
        JSONObject params = new JSONObject();
        try {
            params.put("appName", appNameUpper);
        } catch (JSONException e) {
            LogUtils.error(TAG, "createCloseAppIntent JSONException.");
            return null;
        }
        Intent intent = new Intent("honor_app_close");
        intent.putExtra("params", params.toString());
        return intent;
    }

    /**
     * 获取问答文本.
     *
     * @param payloadData payloadData
     * @return qaText
     */
    @Nullable
    public static String getQaText(JSONObject payloadData) {
        // A null payload returns null early with a warning.
        if (payloadData == null) {
            LogUtils.warn(TAG, "getQaText: payloadData is null");
            return null;
        }

        // The first path walks choice, message, hybridContent and speech, and any missing step
        // yields null through Optional. When a speech object exists, its text is returned even if
        // the text key is absent, because optString then gives its default instead of null.
        JSONObject jsonObject = Optional.ofNullable(payloadData)
            .map(VoiceDataConvertUtil::getPayloadChoice)
            .map(VoiceDataConvertUtil::getPayloadMessage)
            .map(VoiceDataConvertUtil::getHybridContent)
            .map(VoiceDataConvertUtil::getSpeech)
            .orElse(null);
        if (jsonObject != null) {
            return jsonObject.optString("text");
        }

        // This fallback is reached only when no speech object was found; it walks the same choice,
        // message and hybridContent keys but ends at the commands array.
        JSONArray commands = Optional.ofNullable(payloadData)
            .map(VoiceDataConvertUtil::getChoice)
            .map(VoiceDataConvertUtil::getMessage)
            .map(VoiceDataConvertUtil::getMessageHybridContent)
            .map(VoiceDataConvertUtil::getCommands)
            .orElse(null);
        if (commands != null && commands.length() > 0) {
            // Only the first command is examined. Its body is itself a JSON string that must be
            // parsed again to reach text.
            JSONObject item = commands.optJSONObject(0);
            if (item != null) {
                String body = item.optString("body");
                JSONObject bodyJson = null;
                // A body that fails to parse is logged, and the method returns null without trying
                // later commands.
                try {
                    bodyJson = new JSONObject(body);
                } catch (JSONException e) {
                    LogUtils.warn(TAG, "getQaText, JSONException");
                }
                return bodyJson != null ? bodyJson.optString("text") : null;
            }
        }
        LogUtils.warn(TAG, "getQaText: no valid text found in payload");
        return null;
    }

    /**
     * Same lookup as getChoice; getQaText uses this pair for the speech path and getChoice with
     * getMessage for the commands path.
     */
    @Nullable
    public static JSONObject getPayloadChoice(JSONObject choice) {
        return choice.optJSONObject("choice");
    }

    @Nullable
    public static JSONObject getPayloadMessage(JSONObject payloadMessage) {
        return payloadMessage.optJSONObject("message");
    }
}
