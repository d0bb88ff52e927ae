/*
 * Assembles the client context that goes with a voice recognition request. attachRecognizeContext
 * builds one RecognizeContext, fills it with player, location, navigation, network and agent
 * sections in that order, and stores the GsonUtils JSON string in the intent extra
 * "client_context". Each section is a HeaderPayload keyed by name and namespace. putContextObject
 * replaces a section's whole payload object, while putContextElement adds one field to it, which
 * lets player and network info share the "System"/"ClientContext" section as separate fields.
 * buildVoiceContextJson is a separate path that wraps one object into a VoiceContext string.
 */
package app.voice4;

import android.content.Context;
import android.content.Intent;
import android.media.session.MediaController;
import android.media.session.PlaybackState;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.auto.utils.MediaControllerUtil;
import com.hihonor.auto.utils.PackageManagerUtil;
import com.hihonor.auto.voice.intent.navigation.LocationManagerUtil;
import com.dorbebex.hiassistant.platform.base.bean.recognize.HeaderPayload;
import com.dorbebex.hiassistant.platform.base.bean.recognize.RecognizeContext;
import com.dorbebex.hiassistant.platform.base.bean.recognize.VoiceContext;
import com.dorbebex.hiassistant.platform.base.bean.recognize.payload.Header;
import com.dorbebex.hiassistant.platform.base.bean.recognize.payload.Payload;
import com.dorbebex.hiassistant.platform.base.bean.util.GsonUtils;
import com.dorbebex.hiassistant.platform.base.util.NetworkUtil;

import java.util.Optional;

/**
 * RecognizeContext工具类 <br>
 *
 */
public class RecognizeContextUtil {
    /**
     * 创建context结构体
     *
     * @param namespace   名称空间
     * @param name        名称
     * @param jsonObject 具体内容
     * @return context JSON
     */
    public static String buildVoiceContextJson(
            String namespace, String name, JsonObject jsonObject) {
        // Header takes the name before the namespace, the reverse of this method's parameter
        // order.
        Header header = new Header(name, namespace);
        Payload payload = new Payload();
        payload.setJsonObject(jsonObject);
        HeaderPayload context = new HeaderPayload();
        context.setHeader(header);
        context.setPayload(payload);
        VoiceContext voiceContext = new VoiceContext();
        // The VoiceContext list holds only this one section.
        voiceContext.getVoiceContexts().add(context);
        return GsonUtils.toJson(voiceContext);
    }

    /**
     * 功能描述：创建并关联RecognizeContext
     *
     * @param intent 要添加此Context的Intent对象
     * @param context Context 上下文对象
     *
     * @return boolean
     */
    public static boolean attachRecognizeContext(Intent intent, Context context) {
        if (context == null) {
            LogUtil.logError("RecognizeContextUtil:", "context is null.");
            return false;
        }
        if (intent == null) {
            LogUtil.logError("RecognizeContextUtil:", "intent is null.");
            return false;
        }
        // Every add step works on the same RecognizeContext. If the player step fails, the
        // playerApp field is simply left out and the other sections are still added.
        RecognizeContext recognizeContext = new RecognizeContext();
        addPlayerInfo(recognizeContext, context);
        addLocationInfo(recognizeContext, context);
        addNavigationInfo(recognizeContext);
        addNetworkInfo(recognizeContext, context);
        addAgentInfo(recognizeContext);
        // Serialization happens only after all sections are in place, so the extra holds the
        // finished context.
        intent.putExtra("client_context", GsonUtils.toJson(recognizeContext));
        return true;
    }

    /**
     * 判断是否是开始播放
     *
     * @param state 播放器状态
     * @return true or false
     */
    private static Boolean isPlayingState(Integer state) {
        // Takes and returns boxed types to fit the Optional.map chain. The state is never null
        // here, because map stops on a null PlaybackState.
        return state == PlaybackState.STATE_PLAYING;
    }

    /**
     * 功能描述：设置指定header对应的payload内容
     * @param context recognizeContext
     * @param namespace 方便nlp区分的字段
     * @param name 方便标识content的字段
     * @param contextObject 要设置到payload的json
     * @return boolean 是否添加成功
     */
    private static boolean putContextObject(
            RecognizeContext context, String namespace, String name, JsonObject contextObject) {
        if (context == null) {
            return false;
        }
        // An existing section with the same name and namespace is reused, so a later call replaces
        // its payload instead of adding a second section.
        HeaderPayload tempContext = context.getContextsPayload(name, namespace);
        if (tempContext == null) {
            tempContext = new HeaderPayload();
            Header header = new Header(name, namespace);
            tempContext.setHeader(header);
        }
        // The whole payload object is swapped, which drops any fields that putContextElement added
        // to this section earlier.
        tempContext.getPayload().setJsonObject(contextObject);
        // The contains check keeps a reused section from being listed twice.
        if (!context.getContexts().contains(tempContext)) {
            context.getContexts().add(tempContext);
        }
        return true;
    }

    /**
     * 功能描述：向指定header对应的payload中添加字段
     * @param context recognizeContext
     * @param namespace 方便nlp区分的字段
     * @param name 方便标识content的字段
     * @param paramName 要添加到payload中的字段名称
     * @param paramValue 要添加到payload中的字段值
     * @return boolean 是否添加成功
     */
    private static boolean putContextElement(
            RecognizeContext context,
            String namespace,
            String name,
            String paramName,
            JsonElement paramValue) {
        if (context == null) {
            return false;
        }
        HeaderPayload tempContext = context.getContextsPayload(name, namespace);
        if (tempContext == null) {
            tempContext = new HeaderPayload();
            Header header = new Header(name, namespace);
            tempContext.setHeader(header);
        }
        // Adds one field and keeps the payload's other fields. Reusing a paramName replaces the
        // earlier value, because JsonObject.add overwrites.
        tempContext.getPayload().getJsonObject().add(paramName, paramValue);
        if (!context.getContexts().contains(tempContext)) {
            context.getContexts().add(tempContext);
        }
        return true;
    }

    /**
     * 功能描述：添加Agent能力信息
     *
     * @param context 上下文 JsonObject
     */
    private static void addAgentInfo(RecognizeContext context) {
        JsonObject agentInfo = new JsonObject();
        // Fixed capability values; nothing in them is read from the device.
        agentInfo.addProperty("isSupportIntentionAgent", true);
        agentInfo.addProperty("commonQaVer", "239");
        agentInfo.addProperty("productQaVer", "238");
        agentInfo.addProperty("autoCarVer", "2");
        putContextObject(context, "AgentInfo",
                "IntentionAgentInfo", agentInfo);

        JsonObject sceneContext = new JsonObject();
        // The same agent fields are sent a second time, as one JSON string inside the "Scene"
        // section.
        sceneContext.addProperty("sceneExtParam", agentInfo.toString());
        putContextObject(context, "SceneContext",
                "Scene", sceneContext);
    }

    /**
     * 功能描述：添加导航相关信息
     *
     * @param context 上下文 JsonObject
     */
    private static void addNavigationInfo(RecognizeContext context) {
        // Even with no map apps this object carries an empty "items" array.
        JsonObject navigationObject = NavigationUtil.buildNavigationJson();
        // 添加导航相关数据实体
        putContextObject(context, "Navigation", "Application", navigationObject);
    }

    /**
     * 功能描述：添加应用相关信息
     *
     * @param context RecognizeContext 上下文的结构体
     * @param androidContext Context 上下文对象
     *
     * @return boolean 添加成功返回true，失败返回false
     */
    private static boolean addPlayerInfo(RecognizeContext context, Context androidContext) {
        // Only the first controller that MediaControllerUtil returns is reported; other sessions
        // are ignored.
        Optional<MediaController> mediaController = MediaControllerUtil.getFirstMediaController(androidContext);
        if (!mediaController.isPresent()) {
            LogUtil.logWarn("RecognizeContextUtil:", "medie controller is null.");
            return false;
        }
        // The package name is stored as a field value; the section itself is always
        // "System"/"ClientContext".
        String namespace = mediaController.get().getPackageName();
        if (TextUtils.isEmpty(namespace)) {
            LogUtil.logWarn("RecognizeContextUtil:", "packageName is null.");
            return false;
        }
        JsonObject paramValueJsonObj = new JsonObject();
        String appName = PackageManagerUtil.getApplicationName(androidContext, namespace);
        // A missing app label becomes an empty string, so the "name" key is always present.
        paramValueJsonObj.addProperty("name", TextUtils.isEmpty(appName) ? "" : appName);
        paramValueJsonObj.addProperty("packageName", namespace);
        // 0： none、1： stopped、2： paused、3： playing、4： fast forwarding、
        // 5： skipping forwards、6： buffering、7： error、8： connecting、9： skipping backwards
        paramValueJsonObj.addProperty("isPlaying", mediaController
                .map(MediaController::getPlaybackState)
                .map(PlaybackState::getState)
                .map(RecognizeContextUtil::isPlayingState)
                .orElse(false));
        // Stored as the playerApp field of the shared ClientContext section, next to the network
        // fields added later.
        putContextElement(context, "System", "ClientContext", "playerApp", paramValueJsonObj);
        return true;
    }

    /**
     * 功能描述：定位相关信息
     *
     * @param context RecognizeContext 上下文的结构体
     * @param androidContext Context 上下文对象
     *
     * @return boolean 添加完成返回true
     */
    private static boolean addLocationInfo(RecognizeContext context, Context androidContext) {
        // 定位信息结构体
        JsonObject paramValueObject = new JsonObject();
        String longitude = "";
        String latitude = "";
        // 参考标准，公共参数:errorCode 错误码 int，定位成功时，0；定位失败时，非0
        int errorCode = 0;
        // The checks run in order: location off gives 1, no permission gives 2, no coordinates
        // gives 3, and otherwise 0 with coordinates. For example, location on but no permission
        // yields 2 with empty longitude and latitude.
        if (!LocationManagerUtil.getInstance().isLocationEnabled()) {
            errorCode = 1;
        } else if (!LocationManagerUtil.getInstance().hasLocationPermission(androidContext)) {
            errorCode = 2;
        } else {
            String[] locations = LocationManagerUtil.getInstance().getCoarseLocation(androidContext);
            if (locations != null) {
                // The returned array holds latitude at index 0 and longitude at index 1.
                longitude = locations[1];
                latitude = locations[0];
            } else {
                errorCode = 3;
            }
        }

        //组装position经纬度结构体对象
        JsonObject position = new JsonObject();
        position.addProperty("longitude", longitude);
        position.addProperty("latitude", latitude);
        position.addProperty("locationSystem", "WGS84");

        paramValueObject.add("position", position);
        //net 网络
        paramValueObject.addProperty("errorCode", errorCode);
        // net and screenOrientation are fixed strings, not measured values.
        paramValueObject.addProperty("net", "wifi");
        //screenOrientation 屏幕信息，这里默认使用vertical
        paramValueObject.addProperty("screenOrientation", "vertical");
        // Goes through putContextObject, so it replaces any earlier PositionInfo payload as a
        // whole.
        putContextObject(context, "GeoInformation", "PositionInfo", paramValueObject);
        return true;
    }

    /**
     * 功能描述：添加手机与车控互联的网络状态与地址服务开启关闭的状态
     * @param context 上下文实体
     * @param androidContext Context
     */
    private static void addNetworkInfo(RecognizeContext context, Context androidContext) {
        // Both flags are added as separate fields of the ClientContext section that already holds
        // playerApp, so neither one replaces the player info.
        putContextElement(
                context,
                "System",
                "ClientContext",
                "isNetworkAvailable",
                new JsonPrimitive(NetworkUtil.isNetworkAvailable(androidContext)));

        // Location service state is read again here, apart from the errorCode in the location
        // section, so the two can differ if the setting changes between calls.
        putContextElement(
                context,
                "System",
                "ClientContext",
                "isLocationServiceOn",
                new JsonPrimitive(LocationManagerUtil.getInstance().isLocationEnabled()));
    }
}
