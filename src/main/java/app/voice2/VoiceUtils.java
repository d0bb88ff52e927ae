/*
 * Static voice-assistant helpers shared through static fields: the current wake word, whether the
 * voice client version is supported, and a cached zh-CN context. speakText sends replies either to
 * the phone's TTS with singleCallback or to GalderaVrClient. The TTS callbacks report speaking
 * state to GalderaVrClient and drive VoiceStateMachine. The checkXxx methods parse a JSON intent
 * and test one field. checkAppLaunchable chains resolvePackageName, the AppDataManager lists and
 * speakText, so the user hears why an app cannot start. Reply strings come from getAppContext, so
 * they use the zh-CN locale regardless of the device language.
 */
package app.voice2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.carlifeplus.appmanager.model.AppItem;
import com.hihonor.auto.carlifeplus.carincall.PhoneStateController;
import com.hihonor.auto.carlifeplus.carui.garvemex.map.MapAppManager;
import com.hihonor.auto.pref.PrefType;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.voice.state.VoiceStateEnum;
import com.hihonor.auto.voice.state.VoiceStateMachine;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import app.appmanager.data.AppDataManager;
import app.navi.AutoDisplayUtils;
import app.prefs.PrefManager;
import app.melvenix.MelveNixManager;
import galdera.support.GaldeRaSupportAppManager;
import galdera.vr.GalderaVrClient;

import org.json.JSONException;
import org.json.JSONObject;

public class VoiceUtils {
    /**
     * Holds the zh-CN context that getAppContext builds on first use. Lint's StaticFieldLeak
     * warning for a static Context is suppressed here.
     */
    @SuppressLint({"StaticFieldLeak"})
    public static Context appContext;
    /**
     * Empty means no wake word. It must stay non-null, because isYoyoMode and isXiaoduWakeWord
     * call equals on it.
     */
    public static String wakeWord = "";
    /**
     * Written only by setVersionCode and false until then. isYoyoVoiceEnabled checks it before
     * reading the preference.
     */
    public static boolean versionSupported = false;

    public static MelveNixManager.TtsCallback singleCallback = new MelveNixManager.TtsCallback() {
        // Reports speaking state 1 with second argument 0, marking a single reply. onDone2 reports
        // 0 and ends the voice session.
        @Override
        public void onStart2() {
            LogUtil.i("VoiceUtils", "singleCallBack invokeMethod VOICE_SPEAK. ttsBegin");
            GalderaVrClient.getInstance().notifyTtsSpeakState(1, 0);
        }

        @Override
        public void onDone2(String words) {
            LogUtil.i("VoiceUtils", "singleCallBack invokeMethod VOICE_SPEAK. ttsComplete");
            GalderaVrClient.getInstance().notifyTtsSpeakState(0, 0);
            VoiceStateMachine.getInstance().end();
        }
    };

    /**
     * Same reporting as singleCallback but with second argument 1. When done, it does not end the
     * session; it checks later whether to keep listening.
     */
    public static MelveNixManager.TtsCallback multiCallback = new MelveNixManager.TtsCallback() {
        public static void waitRadioIfIdle() {
            // Does nothing when the state machine is IDLE and the call state is not 1. Otherwise
            // it reports speaking stopped and calls waitRadio. For example, state IDLE with call
            // state 0 returns at once, while any non-IDLE state triggers waitRadio.
            if (VoiceStateMachine.getInstance().getState() == VoiceStateEnum.IDLE && PhoneStateController.getInstance().getCurrentCallState() != 1) {
                return;
            }
            GalderaVrClient.getInstance().notifyTtsSpeakState(0, 1);
            VoiceStateMachine.getInstance().waitRadio();
        }

        @Override
        public void onStart2() {
            LogUtil.i("VoiceUtils", "multiCallBack invokeMethod VOICE_SPEAK. ttsBegin");
            GalderaVrClient.getInstance().notifyTtsSpeakState(1, 1);
        }

        @Override
        public void onDone2(String words) {
            LogUtil.i("VoiceUtils", "multiCallBack invokeMethod VOICE_SPEAK. ttsComplete");
            // The 500 ms delay on the background handler makes the check read the state machine
            // and call state after the reply has finished.
            AppExecutors.getInstance().getBackgroundHandler().postDelayed(() -> waitRadioIfIdle(), 500L);
        }
    };

    public static boolean isYoyoMode() {
        // Exact, case-sensitive comparison against "YOYO".
        return wakeWord.equals("YOYO");
    }

    public static boolean hasWakeWord() {
        return !TextUtils.isEmpty(wakeWord);
    }

    public static boolean isXiaoduWakeWord() {
        return wakeWord.equals("小度小度");
    }

    /**
     * Matches targetPackage against each item's app name, not its package, and maps a matching
     * item to its package name.
     */
    public static Optional<String> findAppByPackage(List<AppItem> apps, String targetPackage) {
        return apps.stream()
            .filter(app -> isPackageMatch(targetPackage, app))
            .findAny()
            .map(AppItem::getPackageName);
    }

    public static boolean isPackageMatch(String targetPackage, AppItem app) {
        // TextUtils.equals treats two nulls as equal. The second check ignores case, so "MAP"
        // matches an app named "Map".
        return TextUtils.equals(targetPackage, app.getAppName())
            || (targetPackage != null && targetPackage.equalsIgnoreCase(app.getAppName()));
    }

    public static boolean isNameMatch(String packageName, AppItem item) {
        // Compares against the package name, unlike isPackageMatch, which uses the display name.
        return TextUtils.equals(packageName, item.getPackageName());
    }

    /**
     * Returns the package of the first app, in list order, whose non-empty name is a prefix or
     * suffix of searchText, or has searchText as a prefix or suffix. For example, "ABC" matches a
     * name "ABCD", and "XABC" matches a name "ABC". Both sides are upper-cased with ROOT first.
     */
    public static Optional<String> findPartialMatchPackage(List<AppItem> apps, String searchText) {
        for (AppItem app : apps) {
            String appName = app.getAppName();
            if (!TextUtils.isEmpty(appName)) {
                String name = appName.toUpperCase(Locale.ROOT);
                // searchText must be non-null once any item has a name, because it is upper-cased
                // here.
                String text = searchText.toUpperCase(Locale.ROOT);
                if (name.startsWith(text) || name.endsWith(text) || 
                    text.startsWith(name) || text.endsWith(name)) {
                    return Optional.of(app.getPackageName());
                }
            }
        }
        return Optional.empty();
    }

    public static void setWakeWord(String word) {
        wakeWord = word;
    }

    public static void stopYoyoVoice() {
        LogUtil.d("VoiceUtils", "stopYoYoVoice");
        // Ends the session only in YOYO mode when the phone is not speaking. If speech is in
        // progress, singleCallback's onDone2 ends it instead.
        if (isYoyoMode() && !MelveNixManager.getInstance().isSpeaking()) {
            VoiceStateMachine.getInstance().end();
        }
    }

    /**
     * In YOYO mode the text is spoken on the phone and the session then ends. Otherwise the text
     * goes to the GalderaVrClient, and the session is not touched here.
     */
    public static void speakText(String text) {
        if (isYoyoMode()) {
            MelveNixManager.getInstance().speakWithCallback(text, singleCallback);
            return;
        }
        GalderaVrClient.getInstance().notifyTtsSpeakText(text);
    }

    /**
     * Always sends wakeupType "YOYO" and wakeupState 1, with wakeWordType as "method", as a JSON
     * string in the "params" extra. resType is passed through to CarMessenger.
     */
    public static void sendWakeUpResult(String wakeWordType, boolean resType) {
        JSONObject params = new JSONObject();
        try {
            params.put("wakeupType", "YOYO");
            params.put("method", wakeWordType);
            params.put("wakeupState", 1);
        } catch (JSONException unused) {
            // If building the JSON fails, the method returns before any intent is sent.
            LogUtil.e("VoiceUtils", "JSONException: getWakeupResult");
            return;
        }
        Intent intent = new Intent("honor_voice_wake_up");
        intent.putExtra("params", params.toString());
        CarMessenger.getInstance().sendIntent(intent, resType);
    }

    /**
     * The first list that contains the package decides the reply: added, then need-download, then
     * update. For example, a package that is in the added list without car-version support, and in
     * neither other list, hears the remove-from-launch message and returns false.
     */
    public static boolean checkAppLaunchable(String appName) {
        if (TextUtils.isEmpty(appName)) {
            return false;
        }
        
        Optional<String> packageOpt = resolvePackageName(appName);
        if (!packageOpt.isPresent()) {
            LogUtil.e("VoiceUtils", "white list match failed");
            speakText(getStringRes(R.string.voice_app_no_support));
            return false;
        }

        String packageName = packageOpt.get();
        
        // True only when the first added item with this package supports the car version. A
        // package missing from the list counts as false.
        if (isAppAutoStartEnabled(packageName, AppDataManager.getInstance().getAddedList())) {
            return true;
        }
        
        if (containsAppName(packageName, AppDataManager.getInstance().getNeedDownloadList())) {
            speakText(getFormattedString(R.string.voice_app_no_install, appName));
            return false;
        }
        
        if (containsAppName(packageName, AppDataManager.getInstance().getUpdateList())) {
            speakText(getStringRes(R.string.voice_app_update_version));
            return false;
        }
        
        speakText(getStringRes(R.string.voice_app_remove_from_launch));
        return false;
    }

    public static boolean checkAppStartIntent(String json) {
        String appName = "";
        try {
            // Malformed JSON or a missing key leaves appName empty, which checkAppLaunchable
            // rejects without speaking.
            appName = new JSONObject(json).optString("appName");
        } catch (JSONException unused) {
            LogUtil.e("VoiceUtils", "check app start intent failed, catch exception.");
        }
        return checkAppLaunchable(appName);
    }

    public static void setVersionCode(long versionCode) {
        // Threshold check: 260 gives false and 261 gives true.
        int minVersion = 261;
        if (versionCode >= minVersion) {
            versionSupported = true;
        } else {
            versionSupported = false;
        }
    }

    public static boolean isVersionSupported() {
        return versionSupported;
    }

    public static String getWakeWord() {
        return wakeWord;
    }

    public static boolean checkContactData(String json) {
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        String contacts = "";
        try {
            // optString returns "" for a missing key, so a missing "contacts" field gives false,
            // just as an empty one does.
            contacts = new JSONObject(json).optString("contacts");
        } catch (JSONException unused) {
            LogUtil.e("VoiceUtils", "check ContactData failed, catch exception.");
            return false;
        }
        return !TextUtils.isEmpty(contacts);
    }

    public static boolean checkMusicIntent(String json) {
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        String packageName = "";
        try {
            // The "package" value goes to isAppInList, which accepts an empty value.
            packageName = new JSONObject(json).optString("package");
        } catch (JSONException unused) {
            LogUtil.e("VoiceUtils", "check music intent failed, catch exception.");
            return false;
        }
        return isAppInList(packageName);
    }

    /**
     * Same parse and check as checkMusicIntent.
     */
    public static boolean checkMusicPackageIntent(String json) {
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        String packageName = "";
        try {
            packageName = new JSONObject(json).optString("package");
        } catch (JSONException unused) {
            LogUtil.e("VoiceUtils", "check music intent failed, catch exception.");
            return false;
        }
        return isAppInList(packageName);
    }

    public static boolean containsAppName(String target, List<AppItem> list) {
        // Returns false for a null or empty list or an empty target. Null items are skipped, and
        // the target is compared with package names.
        if (list != null && !list.isEmpty() && !TextUtils.isEmpty(target)) {
            Iterator<AppItem> it = list.iterator();
            while (it.hasNext()) {
                AppItem next = it.next();
                if (next != null && target.equals(next.getPackageName())) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isAppInList(String target) {
        // An empty or missing package counts as in the list. Otherwise the package must appear in
        // AppDataManager's added list.
        if (TextUtils.isEmpty(target)) {
            return true;
        }
        List<AppItem> addedList = AppDataManager.getInstance().getAddedList();
        if (addedList != null && !addedList.isEmpty()) {
            Iterator<AppItem> it = addedList.iterator();
            while (it.hasNext()) {
                AppItem next = it.next();
                if (next != null && target.equals(next.getPackageName())) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    public static boolean checkPoiIntent(String json) {
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        String poiData = "";
        try {
            // True only when JSON parses and "poiData" is a non-empty string.
            poiData = new JSONObject(json).optString("poiData");
        } catch (JSONException unused) {
            LogUtil.e("VoiceUtils", "check poi intent failed, catch exception.");
            return false;
        }
        return !TextUtils.isEmpty(poiData);
    }

    public static Optional<Context> createLocaleContext(@NonNull String languageCode, String regionCode) {
        // An empty language gives an empty result, and a null region becomes "".
        if (TextUtils.isEmpty(languageCode)) {
            return Optional.empty();
        }
        String country = regionCode == null ? "" : regionCode;
        Context context = GaldeRaManager.getAppContext();
        Resources resources = context.getResources();
        // The configuration is copied, so the app context's own resources keep their locale.
        Configuration config = new Configuration(resources.getConfiguration());
        Locale locale = new Locale(languageCode, country);
        config.setLocale(locale);
        Context configurationContext = context.createConfigurationContext(config);
        return Optional.ofNullable(configurationContext);
    }

    public static Optional<String> resolvePackageName(String appName) {
        if (TextUtils.isEmpty(appName)) {
            return Optional.empty();
        }
        
        // A few fixed names map straight to fixed packages before any list lookup. The map name
        // uses the current map app's package, and falls through to the list search if there is
        // none.
        if ("电话".equals(appName) || "联系人".equals(appName)) {
            return Optional.of("com.hihonor.contacts");
        }
        
        if ("视频".equals(appName)) {
            return Optional.of("com.hihonor.youku.video");
        }
        
        if ("酷狗概念版".equals(appName)) {
            return Optional.of("com.zaltatro.android.lite");
        }
        
        if ("地图".equals(appName)) {
            AppItem mapAppItem = MapAppManager.getInstance().getCurrentMapApp();
            String mapPackage = mapAppItem == null ? "" : mapAppItem.getPackageName();
            if (!TextUtils.isEmpty(mapPackage)) {
                return Optional.of(mapPackage);
            }
        }

        // The query is upper-cased with ROOT so the result does not depend on the device locale.
        // The list names are compared without regard to case.
        String normalizedAppName = appName.toUpperCase(Locale.ROOT);
        List<AppItem> supportApps = GaldeRaSupportAppManager.getInstance().getAvailableAppList();
        
        // An exact name match wins over a partial one. Partial matching returns the first list
        // item whose name is a prefix or suffix of the query, or the reverse.
        Optional<String> exactMatch = findAppByPackage(supportApps, normalizedAppName);
        if (exactMatch.isPresent()) {
            LogUtil.i("VoiceUtils", "white list full match");
            return exactMatch;
        }
        
        Optional<String> partialMatch = findPartialMatchPackage(supportApps, normalizedAppName);
        if (partialMatch.isPresent()) {
            LogUtil.i("VoiceUtils", "white list partial match");
            return partialMatch;
        }
        
        return Optional.empty();
    }

    public static boolean isAppAutoStartEnabled(String packageName, List<AppItem> list) {
        // list must be non-null, because it is streamed directly.
        return list.stream()
            .filter(item -> isNameMatch(packageName, item))
            .findFirst()
            .map(item -> item.isSupportCarVersion())
            .orElse(Boolean.valueOf(false))
            .booleanValue();
    }

    public static boolean isCallRinging() {
        // Returns false when the telephony service is unavailable. Only CALL_STATE_RINGING counts,
        // so an off-hook call returns false.
        Object service = GaldeRaManager.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (!(service instanceof TelephonyManager)) {
            return false;
        }
        TelephonyManager telephonyManager = (TelephonyManager) service;
        int state = telephonyManager.getCallState();
        LogUtil.i("VoiceUtils", "current call state-" + state);
        return state == TelephonyManager.CALL_STATE_RINGING;
    }

    /**
     * Returns false when the telephony service is unavailable. Otherwise, during a ringing call
     * only "honor_phone_control" is allowed. action must not be null once the service exists.
     */
    public static boolean isVoiceAllowedDuringCall(String action) {
        boolean isAllowed = false;
        Object systemService = GaldeRaManager.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (systemService instanceof TelephonyManager) {
            TelephonyManager telephonyManager = (TelephonyManager) systemService;
            int callState = telephonyManager.getCallState();
            LogUtil.i("VoiceUtils", "current call state-" + callState);
            isAllowed = callState != TelephonyManager.CALL_STATE_RINGING || action.equals("honor_phone_control");
        }
        return isAllowed;
    }

    public static Context getAppContext() {
        // Builds the zh-CN context once, falling back to the plain app context if creation yields
        // nothing. Later calls reuse the cached value even if the system locale changes.
        if (appContext == null) {
            appContext = createLocaleContext("zh", "cn").orElseGet(GaldeRaManager::getAppContext);
        }
        return appContext;
    }

    public static Bundle createResultBundle(int result) {
        // The bundle carries only the "resultCode" int.
        Bundle bundle = new Bundle();
        bundle.putInt("resultCode", result);
        return bundle;
    }

    public static String getStringRes(int resId) {
        // Resolves against the zh-CN context, so resource strings follow that locale.
        return getAppContext().getString(resId);
    }

    public static String getFormattedString(int resId, Object... args) {
        // Formats with args using the zh-CN context's resources.
        return getAppContext().getString(resId, args);
    }

    public static boolean isYoyoVoiceEnabled() {
        Optional<Context> autoDisplayContext = AutoDisplayUtils.getAutoDisplayContext();
        Context context = autoDisplayContext.isPresent() ? autoDisplayContext.orElse(null) : null;
        // The version check runs first, so the preference is read only when the version is
        // supported.
        return isVersionSupported() && PrefManager.getBooleanPref(context, PrefType.PREF_CARLFE_VR_BY_YOYO);
    }
}
