/*
 * Keeps the set of media app package names the card supports and sorts packages by media protocol.
 * init clears supportedPackages and posts loadSupportList to a background handler. That method
 * reads a cached cloud copy and a bundled asset copy of the same JSON config, picks one by
 * configVersion, and adds each entry's packageName through parseSupportList and
 * addSupportedPackage. Protocol lookups (getProtocolOf, isMediaPackage, getPackagesByProtocol) use
 * the fixed static lists, while getSearchIndex and supportsMediaSearch scan PHONE_MEDIA_ENTRIES.
 * Only isSupportedPackage and getSupportedPackages depend on the loaded list, so they see an empty
 * or partial list until the background load finishes.
 */
package com.hihonor.auto;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hihonor.auto.constant.CommonMediaConstants.MediaProtocol;
import app.voice.model.PhoneEntry;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.FileUtil;
import com.hihonor.auto.utils.GsonUtil;
import com.hihonor.auto.utils.LogUtil;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MediaSupportAppManager {
    /**
     * The same name is used for the bundled asset and for the cloud copy under the app cache
     * path's configuration folder, so loadSupportList reads both sources with this one constant.
     */
    private static final String CONFIG_FILE_NAME = "galdera_card_support_media_application_list.json";
    private static final String ICC_MEDIA_PRIVIDER = "com.netease.cloudmusic";

    private static final String UCAR_MEDIA_PRIVIDER = "com.zaltatro.android";

    private static final String HICAR_HONOR_MUSIC = "com.hihonor.cloudmusic";
    private static final String ICC_QQ_MEDIA_PRIVIDER = "com.netease.cloudmusic";
    private static final String HICAR_HONOR_MEDIA_PRIVIDER = HICAR_HONOR_MUSIC;
    private static final String CMCC_MUSIC_PACKAGE = "cmccwm.mobilemusic";
    private static final String XIMALAYA_MUSIC_PACKAGE = "com.ximalaya.ting.android";
    private static final String IFENG_MUSIC_PACKAGE = "com.ifeng.fhdt";
    private static final String BAIDU_NETDISK_PACKAGE = "com.baidu.netdisk";
    private static final String QQ_MUSIC_PACKAGE = "com.tencent.qqmusic";

    /**
     * These membership lists are checked in a fixed order by getProtocolOf, so a package that sits
     * in more than one list gets the protocol of the first list that matches.
     */
    public static final List<String> ICC_MEDIA_PRIVIDER_LIST = new ArrayList<>(
            Arrays.asList(ICC_MEDIA_PRIVIDER,
            HICAR_HONOR_MEDIA_PRIVIDER,
            CMCC_MUSIC_PACKAGE,
            XIMALAYA_MUSIC_PACKAGE)
    );

    public static final List<String> HCC_MEDIA_PROVIDER_LIST = new ArrayList<>(Collections.singletonList(IFENG_MUSIC_PACKAGE));

    public static final List<String> UCAR_MEDIA_PROVIDER_LIST = new ArrayList<>(
            Arrays.asList(UCAR_MEDIA_PRIVIDER,
            BAIDU_NETDISK_PACKAGE)
    );

    /**
     * BAIDU_NETDISK_PACKAGE also sits in UCAR_MEDIA_PROVIDER_LIST, so getProtocolOf reports UCAR
     * for it while getSearchPackages offers it for search.
     */
    public static final List<String> SEARCH_MEDIA_PRIVIDER_LIST = new ArrayList<>(Collections.singletonList(BAIDU_NETDISK_PACKAGE));

    /**
     * Per-package table used for search lookups: getSearchIndex returns the index of the entry
     * whose label equals the package name, and supportsMediaSearch additionally requires that
     * entry's isEnabled to be true.
     */
    public static final List<PhoneEntry> PHONE_MEDIA_ENTRIES = new ArrayList<>(Arrays.asList(
            // 网易音乐
            new PhoneEntry(MediaProtocol.ICC.getValue(), ICC_QQ_MEDIA_PRIVIDER,
                    "com.netease.cloudmusic.module.hicar.HiCarHonorMediaOperateMgr", true),
            // 网易音乐
            new PhoneEntry(MediaProtocol.ICC.getValue(), HICAR_HONOR_MUSIC,
                    "com.netease.cloudmusic.module.hicar.HiCarHonorMediaOperateMgr", true),
            // 咪咕音乐
            new PhoneEntry(MediaProtocol.ICC.getValue(), CMCC_MUSIC_PACKAGE,
                    "com.migu.music.car.CarMusicService", false),
            // 喜马拉雅
            new PhoneEntry(MediaProtocol.ICC.getValue(), XIMALAYA_MUSIC_PACKAGE,
                    "com.ximalaya.ting.android.host.car.honor.HonorService", false),
            // 凤凰电台
            new PhoneEntry(MediaProtocol.HCC.getValue(), IFENG_MUSIC_PACKAGE,
                    "com.ifeng.fhdt.service.AudioPlayService", false),
            // 酷狗
            new PhoneEntry(MediaProtocol.UCAR.getValue(), UCAR_MEDIA_PRIVIDER,
                    "com.zaltatro.framework.player.KGMediaPlaybackService", false),
            // qq音乐
            new PhoneEntry(MediaProtocol.PRIVATE.getValue(), QQ_MUSIC_PACKAGE, "", true)
    ));

    /**
     * Volatile so that the double-checked getInstance publishes a fully constructed object to
     * other threads.
     */
    public static volatile MediaSupportAppManager instance = null;

    /**
     * Filled on the background thread by addSupportedPackage and read on callers' threads;
     * CopyOnWriteArrayList lets contains and iteration run without locks during those writes.
     * Duplicate packageName entries in the JSON are stored as duplicates.
     */
    public CopyOnWriteArrayList<String> supportedPackages = new CopyOnWriteArrayList<>();

    /**
     * MediaSupportAppManager实例
     *
     * @return mediaSupportAppManager实例
     */
    public static MediaSupportAppManager getInstance() {
        // The first, unlocked check skips synchronization once the instance exists; the second
        // check inside the lock stops two threads that both saw null from building two instances.
        if (instance == null) {
            synchronized (MediaSupportAppManager.class) {
                if (instance == null) {
                    instance = new MediaSupportAppManager();
                }
            }
        }
        return instance;
    }

    private void initSupportList(Context context) {
        loadSupportList(context);
    }

    private void addSupportedPackage(JsonElement pkgJsonElement) {
        // Each array element must be a JSON object, since getAsJsonObject throws otherwise; an
        // object without a packageName key is logged and skipped.
        JsonElement pkgJsonObject = pkgJsonElement.getAsJsonObject().get("packageName");
        if (pkgJsonObject == null) {
            LogUtil.logWarn("MediaSupportAppManager: ", "parseSupportMediaList, pkgJsonElement is null");
            return;
        }
        String pkg = pkgJsonObject.getAsString();
        // Empty names are not stored.
        if (!TextUtils.isEmpty(pkg)) {
            supportedPackages.add(pkg);
        }
    }

    /**
     * Returns true when the cloud config should be used. No cloud object gives false, and a cloud
     * object with no local one gives true. Otherwise the configVersion integers are compared, and
     * equality also picks the cloud: cloud 3 with local 3 gives true, cloud 2 with local 3 gives
     * false. Both objects must contain configVersion, because a missing key makes get return null.
     */
    public final boolean isCloudVersionNewer(JsonObject supportMediaListFromCloud, JsonObject supportedMediaListJson) {
        if (supportMediaListFromCloud == null) {
            return false;
        }
        if (supportedMediaListJson == null) {
            return true;
        }
        int cloudConfigVersion = supportMediaListFromCloud.get("configVersion").getAsInt();
        int localConfigVersion = supportedMediaListJson.get("configVersion").getAsInt();
        return cloudConfigVersion >= localConfigVersion;
    }

    public List<String> getPackagesByProtocol(MediaProtocol protocol) {
        // Protocols without a fixed list, such as QQ_MUSIC or UNKNOWN, get a new empty list. The
        // others receive the shared static list itself, not a copy.
        switch (protocol) {
            case ICC:
                return ICC_MEDIA_PRIVIDER_LIST;
            case HCC:
                return HCC_MEDIA_PROVIDER_LIST;
            case UCAR:
                return UCAR_MEDIA_PROVIDER_LIST;
            default:
                return new ArrayList<>();
        }
    }

    public String getDefaultMusicPackage() {
        return HICAR_HONOR_MEDIA_PRIVIDER;
    }

    public List<String> getSearchPackages() {
        return SEARCH_MEDIA_PRIVIDER_LIST;
    }

    public String getConfigFileName() {
        return CONFIG_FILE_NAME;
    }

    /**
     * 根据包名获取协议类型
     *
     * @param pkg 包名
     * @return 协议类型
     */
    public MediaProtocol getProtocolOf(String pkg) {
        // Checks ICC, then UCAR, then HCC, then the single QQ_MUSIC_PACKAGE. For example,
        // BAIDU_NETDISK_PACKAGE fails the ICC check, reaches the UCAR check and returns UCAR.
        if (TextUtils.isEmpty(pkg)) {
            return MediaProtocol.UNKNOWN;
        }
        if (ICC_MEDIA_PRIVIDER_LIST.contains(pkg)) {
            return MediaProtocol.ICC;
        }
        if (UCAR_MEDIA_PROVIDER_LIST.contains(pkg)) {
            return MediaProtocol.UCAR;
        }
        if (HCC_MEDIA_PROVIDER_LIST.contains(pkg)) {
            return MediaProtocol.HCC;
        }
        if (TextUtils.equals(pkg, QQ_MUSIC_PACKAGE)) {
            return MediaProtocol.QQ_MUSIC;
        }
        return MediaProtocol.UNKNOWN;
    }

    /**
     * 获取包名对应的媒体协议值
     *
     * @param packageName 包名
     * @return 媒体协议值，未找到时为UNKNOWN的值
     */
    public int getSearchIndex(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return MediaProtocol.UNKNOWN.getValue();
        }
        // Returns on the first entry whose label equals the package name without looking at
        // isEnabled, so a disabled entry still yields its index; empty or unlisted names give
        // UNKNOWN's value.
        for (PhoneEntry phoneEntry : PHONE_MEDIA_ENTRIES) {
            if (packageName.equals(phoneEntry.getLabel())) {
                LogUtil.logInfo("MediaSupportAppManager: ", packageName + " supports media search");
                return phoneEntry.getIndex();
            }
        }
        return MediaProtocol.UNKNOWN.getValue();
    }

    /**
     * 获取支持的应用列表
     *
     * @return CopyOnWriteArrayList
     */
    public List<String> getSupportedPackages() {
        return supportedPackages;
    }

    /**
     * init
     *
     * @param context 上下文
     */
    public void init(Context context) {
        if (context == null) {
            LogUtil.logWarn("MediaSupportAppManager: ", "init error, context is null");
            return;
        }
        // 每次init清空list，防止重复添加
        supportedPackages.clear();
        // The load runs on the background handler, so init returns before the list is filled;
        // clearing first means a repeated init replaces the previous contents instead of appending
        // to them.
        AppExecutors.getInstance().getBackgroundHandler().post(() -> initSupportList(context));
    }

    /**
     * isMediaPackage
     *
     * @param packageName 待判断的包名
     * @return boolean
     */
    public boolean isMediaPackage(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        // Uses only the static lists and not the loaded config, so a package can count as a media
        // package here and still fail isSupportedPackage.
        return ICC_MEDIA_PRIVIDER_LIST.contains(packageName)
                || HCC_MEDIA_PROVIDER_LIST.contains(packageName)
                || UCAR_MEDIA_PROVIDER_LIST.contains(packageName)
                || TextUtils.equals(QQ_MUSIC_PACKAGE, packageName);
    }

    /**
     * 是否为支持的包
     *
     * @param pkgName 包名
     * @return 是否支持
     */
    public boolean isSupportedPackage(String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return false;
        }
        // Reflects only what loads have added so far; right after init clears the list, this
        // returns false for every package until the background load runs.
        return supportedPackages.contains(pkgName);
    }

    /**
     * supportsMediaSearch
     *
     * @param packageName 包名
     * @return boolean
     */
    public boolean supportsMediaSearch(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        for (PhoneEntry phoneEntry : PHONE_MEDIA_ENTRIES) {
            // Both the label match and isEnabled are required, so a listed but disabled entry
            // returns false here while getSearchIndex still reports its index.
            if (packageName.equals(phoneEntry.getLabel()) && phoneEntry.isEnabled()) {
                LogUtil.logInfo("MediaSupportAppManager: ", packageName + " supports media search");
                return true;
            }
        }
        return false;
    }

    /**
     * 读取云端与本地配置，云端配置为空或版本低于本地时解析本地配置，否则解析云端配置
     *
     * @param context 上下文
     */
    public final void loadSupportList(Context context) {
        // The cloud copy comes from the app cache's configuration folder and the fallback from the
        // bundled asset. Both are parsed up front, and a string that cannot be parsed becomes null
        // through orElse.
        String supportMediaListContentFromCloud = FileUtil.readFileAsString(context, FileUtil.getAppCachePath(context)
                        + "/configuration//" + CONFIG_FILE_NAME,
                StandardCharsets.UTF_8.toString());
        String supportMediaListContentFromAssets = FileUtil.readAssetAsString(context, CONFIG_FILE_NAME,
                StandardCharsets.UTF_8.toString());
        JsonObject supportedMediaListJson = GsonUtil.parseJsonObject(supportMediaListContentFromAssets).orElse(null);
        JsonObject supportMediaListFromCloud = GsonUtil.parseJsonObject(supportMediaListContentFromCloud).orElse(null);
        // With no cloud text the asset is used; otherwise isCloudVersionNewer decides. Because it
        // returns false for a null cloud object, unparseable cloud text also falls to the asset
        // branch. If the chosen object is null, parseSupportList only logs and the list stays
        // empty.
        if (TextUtils.isEmpty(supportMediaListContentFromCloud)) {
            parseSupportList(supportedMediaListJson);
        } else if (isCloudVersionNewer(supportMediaListFromCloud, supportedMediaListJson)) {
            parseSupportList(supportMediaListFromCloud);
        } else {
            LogUtil.logInfo("MediaSupportAppManager: ", "cloud config version is lower than local config version");
            parseSupportList(supportedMediaListJson);
        }
    }

    /**
     * 解析支持媒体源列表
     *
     * @param supportMediaListJson 需要解析的json内容
     */
    public final void parseSupportList(JsonObject supportMediaListJson) {
        if (supportMediaListJson == null) {
            LogUtil.logWarn("MediaSupportAppManager: ", "parseSupportMediaList, content is null");
            return;
        }
        // The config must carry a card_supported_app_list array; its elements are handed to
        // addSupportedPackage in array order.
        supportMediaListJson.getAsJsonArray("card_supported_app_list").forEach(this::addSupportedPackage);
    }
}
