/*
 * Keeps a connected car's app launcher list in step with the phone's apps over the ICCE protocol,
 * and mirrors what was sent in a local per-device database. A sync is started by a car request or
 * by syncAppListToCar and runs on a single-thread executor. It builds the current list, diffs it
 * against the stored list for the device, sends add, delete and update batches as JSON, then waits
 * a few seconds for the car's receipt. Each sent entity is queued in one of three pending lists,
 * and the receipt code from the car decides which pending list is written to the database. Package
 * install, removal and update events send single-entry changes at once; a later receipt flushes
 * those entries.
 */
package icce.desktop;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageItemInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONException;
import com.alibaba.fastjson2.JSONObject;
import com.google.gson.JsonObject;
import com.hihonor.auto.datareport.smartcabin.DataReporterEnum;
import com.hihonor.auto.utils.GsonUtil;
import com.hihonor.auto.utils.PackageUtil;
import com.hihonor.auto.utils.PackageUtils;
import com.hihonor.auto.utils.PackageManagerUtil;
import com.hihonor.auto.utils.BitmapUtil;
import com.hihonor.auto.utils.ConfigUtil;
import com.hihonor.auto.utils.BitmapScaler;
import com.hihonor.auto.utils.HashUtil;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.autoservice.R;
import com.hihonor.autoservice.database.CarConnectDatabase;
import com.hihonor.autoservice.framework.device.BaseDevice;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager;
import com.hihonor.autoservice.framework.deviceaccess.channel.data.AppData;
import com.hihonor.autoservice.service.desktop.AbstractDesktopService;
import com.hihonor.autoservice.service.desktop.AppOperationListener;
import com.hihonor.autoservice.service.desktop.DesktopConfigManager;

import address.dao.AppInfoEntity;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.CRC32;

import datareport2.SmartCabinDataReporter;

/**
 * icce desktop service
 *
 */
public class IcceDesktopService extends AbstractDesktopService {
    private static final String TAG = "IcceDesktopService: ";

    /**
     * sendAppList splits any larger list into chunks of this many entries.
     */
    private static final int MAX_SEND_COUNT = 20;

    /**
     * Root key of the first message of a full list send; any later batches of the same send use
     * APP_DATA_UPDATE instead.
     */
    private static final String REQUEST_APP_MSG_RESP = "RequestAppResp";

    private static final String APP_DATA_UPDATE = "AppDataUpdate";

    /**
     * The presence of this key marks an incoming message as a receipt rather than a request, and
     * its value selects the pending list to persist.
     */
    private static final String REQUEST_APP_OPERATION_RECEIPT = "ReceiptAction";

    /**
     * A car request is acted on only when this key holds a non-empty string.
     */
    private static final String REQUEST_APP_DATA = "RequestData";

    private static final String REQUEST_APP_CODE = "RequestCode";

    /**
     * The RequestCode value that makes a car request resend the full list instead of only the
     * changes.
     */
    private static final int REFRESH_APP_CODE = -57;

    /**
     * Action for a full list: saveAppList queues it like an add, and sendAppList turns it into an
     * add for every batch after the first.
     */
    private static final String DEFAULT_ACTION = "default";

    private static final String ADD_ACTION = "add";

    private static final String DEL_ACTION = "del";

    private static final String UPDATE_ACTION = "update";

    /**
     * Receipt code that, like add, flushes the pending add list.
     */
    private static final String ALL_ACTION = "all";

    /**
     * Package of the preset desktop entry; buildAppListData sends its name without the HICAR_DES
     * suffix.
     */
    private static final String HICAR_PACKAGE = "com.huawei.hicar";

    private static final String CONTACT_APP_PACKAGE = "com.hihonor.contacts";

    private static final String APP_PACKAGE = "AppPackage";

    private static final String APP_NAME = "AppName";

    private static final String APP_ICON = "AppIcon";

    private static final String APP_TYPE = "AppType";

    private static final String APP_TOTALNUM = "TotalNum";

    private static final String APP_ACTION = "Action";

    private static final String APP_LIST = "App";

    private static final String SMART_DESKTOP_PACKAGE = "com.hihonor.auto.app_folder";

    /**
     * Key of the entry array in the support-app configuration read by loadSupportApps.
     */
    private static final String APP_LIST_STR = "support_app_list";

    private static final int DEFAULT_NUM = 0;

    /**
     * Seconds that awaitReplyAndUpdateDb waits for the car's receipt.
     */
    private static final int RESPONSE_TIME_OUT = 5;

    /**
     * Status reported when there was nothing to send or an incoming message could not be parsed.
     */
    private static final int FAILED_CODE = -1;

    private static final String HICAR_DES = "HUAWEI HiCar";

    private static final String SPACE = " ";

    /**
     * Returned by crc32Id when both of its inputs are empty.
     */
    private static final String CONNECTOR_FOR_CRC = "";

    private static final String CALCULATE_HASH_TYPE = "SHA-256";

    private static final int DESKTOP_APP_TYPE = 6;

    private static final int VOICE_AND_VIDEO_APP_TYPE = 3;

    private static final int VOICE_BT_APP_TYPE = 4;

    /**
     * These three package-state codes drive handlePackageStateChanged; APP_LIST_ADD_CODE also
     * serves as the fallback application type.
     */
    private static final int APP_LIST_ADD_CODE = 1;

    private static final int APP_LIST_DEL_CODE = 2;

    private static final int APP_LIST_UPDATE_CODE = 3;

    private static final int COMMUNICATION_APP = 5;

    private static final int MAP_APP = 2;

    /**
     * Incoming message type whose package name is passed to every registered listener.
     */
    private static final int START_APP_MSG = 106;

    /**
     * Message type for all app list traffic, both outgoing batches and incoming requests or
     * receipts.
     */
    private static final int CAR_APP_LIST_MSG = 1011;

    private static final int OTHERS_APP = 9;

    /**
     * One CRC32 per thread, because the checksum object keeps state between update and getValue.
     */
    public static final ThreadLocal<CRC32> crcThreadLocal = ThreadLocal.withInitial(CRC32::new);

    /**
     * Lookup that getAppType uses for every type except the parking and voice cases; unmapped
     * types become 0.
     */
    public static final HashMap<Integer, Integer> appTypeMap = new HashMap<>();

    static {
        // Traced: type 1 maps to 5, 2 to 2, 5 and 6 to 1, 7 and 8 to 6, and 9 to 0.
        appTypeMap.put(APP_LIST_ADD_CODE, COMMUNICATION_APP);
        appTypeMap.put(APP_LIST_DEL_CODE, MAP_APP);
        appTypeMap.put(5, APP_LIST_ADD_CODE);
        appTypeMap.put(6, APP_LIST_ADD_CODE);
        appTypeMap.put(7, 6);
        appTypeMap.put(8, 6);
        appTypeMap.put(OTHERS_APP, 0);
    }

    /**
     * Created in init and shut down in deInit. Running every scheduled sync on this one thread
     * keeps a single sync round, and so a single mLatch, active at a time.
     */
    public ExecutorService mExecutor;

    public BaseDevice mDevice;

    /**
     * Remembers a car request that arrived before syncAppListToCar marked the service ready, so a
     * sync can run once it is ready.
     */
    public final AtomicBoolean mIsReceivedCarRequest = new AtomicBoolean(false);

    /**
     * Set by syncAppListToCar and cleared by deInit; while it is false, car requests are only
     * recorded.
     */
    public final AtomicBoolean mSyncAppListReady = new AtomicBoolean(false);

    /**
     * Entities sent with the add or default action and not yet written; insertDatabase drains it.
     * Copy-on-write lists let senders on other threads append while a flush iterates.
     */
    public List<AppInfoEntity> mAppInfoAddList = new CopyOnWriteArrayList<>();

    public List<AppInfoEntity> mAppInfoUpdateList = new CopyOnWriteArrayList<>();

    public List<AppInfoEntity> mAppInfoDeleteList = new CopyOnWriteArrayList<>();

    /**
     * Becomes true after the first receipt is applied. From then on, a reset request sends only
     * changes instead of the full list, until deInit clears it.
     */
    public boolean mIsDataBaseUpdate = false;

    /**
     * A fresh latch for each sync round, counted down by onReceiptAction or by
     * awaitReplyAndUpdateDb itself.
     */
    public CountDownLatch mLatch;

    /**
     * Receipt code from the car for the current round; null means no receipt has arrived yet.
     */
    public String mIsAddOperation;

    /**
     * App list traffic first stores desktop mode value 2 and the device info, then is parsed. A
     * start message passes its package to each listener. Null data and other types are ignored.
     */
    @Override
    public void handleAppDataReceived(AppData data) {
        if (data == null) {
            return;
        }
        LogUtils.c(TAG, "onData= " + data.getMessageType());
        switch (data.getMessageType()) {
            case CAR_APP_LIST_MSG:
                DesktopConfigManager.getInstance().setDeviceSupportDesktopMode(2);
                DesktopConfigManager.getInstance().updateDbDeviceInfo();
                handleAppListMsg(data.getMessageData());
                break;
            default:
                if (data.getMessageType() == START_APP_MSG) {
                    String appPackage = data.getPackageName();
                    for (AppOperationListener listener : mAppOperationListenerList) {
                        listener.onStartAppMsg(appPackage);
                    }
                }
        }
    }

    @Override
    public void handleOrientationChanged(int orientation) {
    }

    /**
     * Posted by syncAppListToCar for a deferred car request, and always asks for a reset sync.
     */
    private void syncAppListOnRequest() {
        scheduleSyncAppList(true);
    }

    /**
     * Schedules the app synchronization on a background thread.
     *
     * @param isResetCode whether to resend the full app list.
     */
    public final void scheduleSyncAppList(boolean isResetCode) {
        // Before init or after deInit the executor is missing or shut down, so the request is
        // dropped rather than queued.
        if (mExecutor != null && !mExecutor.isShutdown()) {
            mExecutor.execute(() -> {
                syncAppList(isResetCode);
            });
        }
    }

    /**
     * Compares the current app list with the previous one and
     * sends updates (add/del/update) if necessary.
     *
     * @param isResetCode whether to resend the full app list.
     */
    private void syncAppList(boolean isResetCode) {
        // The list is built on the executor thread. Without a device id there is no stored list to
        // compare with, so the else branch sends everything and skips the receipt wait.
        List<AppInfoEntity> appInfoEntities = getAppList();
        if (mDevice != null && !TextUtils.isEmpty(mDevice.getDeviceId())) {
            List<AppInfoEntity> lastAppList = CarConnectDatabase.getDataBase(mContext).getAppInfoDao()
                    .getAppListById(mDevice.getDeviceId());
            int lastAppListSize = lastAppList != null ? lastAppList.size() : 0;
            LogUtils.c(TAG, "syncAppList lastAppList size = " + lastAppListSize);
            // The new latch and cleared receipt code are set before any send, so a receipt left
            // over from an earlier round cannot be taken for this one.
            mLatch = new CountDownLatch(1);
            mIsAddOperation = null;
            boolean isNeedUpdateDatabase;
            // With no stored list yet, everything goes out as a full list, and the database is
            // touched only if there was something to send.
            if (lastAppListSize == 0) {
                isNeedUpdateDatabase = !appInfoEntities.isEmpty();
                sendAppList(appInfoEntities, REQUEST_APP_MSG_RESP, DEFAULT_ACTION);
            } else {
                Pair<List<AppInfoEntity>, List<AppInfoEntity>> sendResult = diffAppLists(appInfoEntities,
                        lastAppList);
                // A reset request resends the full list only until the first receipt of this
                // session has been applied. Example: RequestCode -57 right after connect, with 12
                // stored apps, sends the full current list; the same request after a receipt sends
                // only new packages as adds.
                boolean needFullSync = isResetCode && !mIsDataBaseUpdate;
                if (needFullSync) {
                    isNeedUpdateDatabase = !appInfoEntities.isEmpty();
                    sendAppList(appInfoEntities, REQUEST_APP_MSG_RESP, DEFAULT_ACTION);
                } else {
                    isNeedUpdateDatabase = !sendResult.first.isEmpty();
                    sendAppList(sendResult.first, APP_DATA_UPDATE, ADD_ACTION);
                }
                // Deletions and updates are sent in both branches, after the add or full batches.
                List<AppInfoEntity> delAppList = getDeletedAppList(appInfoEntities, lastAppList);
                sendAppList(delAppList, APP_DATA_UPDATE, DEL_ACTION);
                sendAppList(sendResult.second, APP_DATA_UPDATE, UPDATE_ACTION);
                isNeedUpdateDatabase |= !delAppList.isEmpty() || !sendResult.second.isEmpty();
            }
            // Blocks this executor thread for up to RESPONSE_TIME_OUT seconds whenever something
            // was sent.
            awaitReplyAndUpdateDb(isNeedUpdateDatabase);
        } else {
            sendAppList(appInfoEntities, REQUEST_APP_MSG_RESP,
                    DEFAULT_ACTION);
        }
    }

    /**
     * Sends the app list to the car, split into batches of at most MAX_SEND_COUNT entries.
     *
     * @param appInfoList The list of app information entities.
     * @param actionOne   The message type of the first batch.
     * @param actionTwo   The action of the message.
     */
    public final void sendAppList(List<AppInfoEntity> appInfoList, String actionOne, String actionTwo) {
        // A null or empty list sends nothing and reports a total of 0 with FAILED_CODE. A list of
        // up to MAX_SEND_COUNT entries goes out as one message, and that send's result is
        // reported.
        if (appInfoList == null || appInfoList.isEmpty()) {
            SmartCabinDataReporter.reportAppTotal(0, 0, FAILED_CODE, ProtocolManager.ProtocolType.ICCE.toNumber());
            return;
        }
        if (appInfoList.size() <= MAX_SEND_COUNT) {
            int result = sendData(buildAppListData(appInfoList, actionOne, actionTwo), null);
            SmartCabinDataReporter.reportAppTotal(appInfoList.size(), MAX_SEND_COUNT, result,
                    ProtocolManager.ProtocolType.ICCE.toNumber());
            return;
        }
        // Ceiling division. Example: 45 entries gives 45 % 20 = 5, so 45 / 20 + 1 = 3 batches
        // holding entries 0–19, 20–39 and 40–44; 40 entries gives exactly 2.
        int batchCount = appInfoList.size() % MAX_SEND_COUNT == 0
                ? appInfoList.size() / MAX_SEND_COUNT : appInfoList.size() / MAX_SEND_COUNT + 1;
        for (int index = 0; index < batchCount; index++) {
            List<AppInfoEntity> batch = new ArrayList<>(appInfoList.subList(index * MAX_SEND_COUNT,
                    Math.min((index + 1) * MAX_SEND_COUNT, appInfoList.size())));
            // later batches are sent as updates, a default action becomes an add
            String msgType = index == 0 ? actionOne : APP_DATA_UPDATE;
            // Example with RequestAppResp and default: batch 0 goes as RequestAppResp/default, and
            // batches 1 and 2 as AppDataUpdate/add. A del or update action keeps its action on
            // every batch.
            String action = index != 0 && TextUtils.equals(DEFAULT_ACTION, actionTwo) ? ADD_ACTION : actionTwo;
            sendData(buildAppListData(batch, msgType, action), null);
        }
        // A multi-batch send reports status 0 whatever each individual send returned.
        SmartCabinDataReporter.reportAppTotal(appInfoList.size(), MAX_SEND_COUNT, 0, ProtocolManager.ProtocolType.ICCE.toNumber());
    }

    /**
     * Waits for a reply from the car and updates the app database if required.
     *
     * @param needDbUpdate flag for update db.
     */
    public final void awaitReplyAndUpdateDb(boolean needDbUpdate) {
        // The latch is read into a local, so a later round replacing mLatch cannot change which
        // latch this call uses. With nothing to write, the latch is released at once and no wait
        // happens. With no latch at all, nothing is waited for or written.
        CountDownLatch latch = mLatch;
        if (!needDbUpdate && latch != null) {
            LogUtils.c(TAG, "no msg send to remote.");
            latch.countDown();
            return;
        }
        try {
            if (latch != null) {
                boolean isReplied = latch.await(RESPONSE_TIME_OUT, TimeUnit.SECONDS);
                // Only the pending list matching the received code is written. Example: a round
                // that sent adds and deletes but got receipt del removes rows and leaves the
                // queued adds for a later add or all receipt. A timeout or interrupt writes
                // nothing, and the queued entities stay pending.
                if (isReplied && mIsAddOperation != null) {
                    mIsDataBaseUpdate = true;
                    handleOperationResult(mIsAddOperation);
                } else {
                    LogUtils.g(TAG, "No reply from remote, skip DB update");
                }
            }
        } catch (InterruptedException e) {
            LogUtils.g(TAG, "awaitLatchAndHandleDbUpdate got an exception");
        } finally {
            // Releasing the latch here leaves no thread blocked on it once the round ends.
            if (latch != null) {
                latch.countDown();
            }
        }
    }

    /**
     * Posted by syncAppListToCar when no car request is required; it also runs a reset sync.
     */
    private void syncAppListOnSync() {
        scheduleSyncAppList(true);
    }

    /**
     * Synchronize the app list to the car.
     *
     * @param isNeedToCheckCarMsg whether to sync only after the car has requested the app list.
     */
    @Override
    public void syncAppListToCar(boolean isNeedToCheckCarMsg) {
        // Marks the service ready first, so any car request arriving from now on schedules its own
        // sync in handleAppListMsg. With the check, only a request stored while not ready triggers
        // a sync here, and that flag is then cleared; without the check, a sync always runs. The
        // work goes to the background handler, which hands it to mExecutor.
        LogUtils.c(TAG, "syncAppListToCar isNeedToCheckCarMsg= " + isNeedToCheckCarMsg);
        mSyncAppListReady.set(true);
        if (isNeedToCheckCarMsg) {
            LogUtils.c(TAG, "syncAppListToCar mIsReceivedCarRequest= " + mIsReceivedCarRequest.get());
            if (mIsReceivedCarRequest.get()) {
                AppExecutors.getInstance().getBackgroundHandler().post(this::syncAppListOnRequest);
                mIsReceivedCarRequest.set(false);
            }
        } else {
            AppExecutors.getInstance().getBackgroundHandler().post(this::syncAppListOnSync);
        }
    }

    /**
     * Returns the stored entries whose package is absent from the current list, matching by
     * package name only. Example: current {a, b} and stored {a, c} give [c]. Null inputs yield an
     * empty list, and stored entries with an empty package are never reported.
     */
    public final List<AppInfoEntity> getDeletedAppList(List<AppInfoEntity> installAppList,
                                                       List<AppInfoEntity> lastAppList) {
        List<AppInfoEntity> delAppList = new ArrayList<>();
        if (installAppList != null && lastAppList != null) {
            Map<String, AppInfoEntity> currentAppMap = new HashMap<>();
            for (AppInfoEntity app : installAppList) {
                if (app != null && app.getPackageName() != null) {
                    currentAppMap.put(app.getPackageName(), app);
                } else {
                    LogUtils.g(TAG, "Invalid AppInfoEntity in installAppList");
                }
            }
            for (AppInfoEntity lastApp : lastAppList) {
                if (lastApp != null && !TextUtils.isEmpty(lastApp.getPackageName()) && !currentAppMap.containsKey(lastApp.getPackageName())) {
                    delAppList.add(lastApp);
                }
            }
            return delAppList;
        } else {
            LogUtils.g(TAG, "getDelAppList lists is null");
            return delAppList;
        }
    }

    /**
     * Compares the current list of installed apps with the previous list and
     * returns lists that contain newly added and updated apps.
     *
     * @param installAppList The current list of installed apps.
     * @param lastAppList    The previous list of installed apps.
     * @return A pair of the apps to add and the apps to update.
     */
    public final Pair<List<AppInfoEntity>, List<AppInfoEntity>> diffAppLists(List<AppInfoEntity> installAppList,
                                                                             List<AppInfoEntity> lastAppList) {
        // A package missing from the stored map is an add; a package present with a different icon
        // code or version code is an update. If the stored list repeats a package, the later entry
        // wins in the map. Example: stored a(h1, 10), current a(h1, 11) plus b gives adds [b] and
        // updates [a].
        if (installAppList == null || lastAppList == null) {
            LogUtils.g(TAG, "One of the input lists is null");
            return new Pair<>(new ArrayList<>(), new ArrayList<>());
        }
        Map<String, AppInfoEntity> lastAppMap = new HashMap<>();
        for (AppInfoEntity app : lastAppList) {
            if (app != null && app.getPackageName() != null) {
                lastAppMap.put(app.getPackageName(), app);
            } else {
                LogUtils.g(TAG, "Invalid AppInfoEntity in lastAppList");
            }
        }
        List<AppInfoEntity> addAppList = new ArrayList<>();
        List<AppInfoEntity> updateAppList = new ArrayList<>();
        for (AppInfoEntity app : installAppList) {
            if (app == null || TextUtils.isEmpty(app.getPackageName())) {
                continue;
            }
            String packageName = app.getPackageName();
            if (!lastAppMap.containsKey(packageName)) {
                addAppList.add(app);
            } else {
                AppInfoEntity lastApp = lastAppMap.get(packageName);
                if (lastApp != null && (!TextUtils.equals(lastApp.getIconCode(), app.getIconCode())
                        || !TextUtils.equals(lastApp.getVersionCode(), app.getVersionCode()))) {
                    // Copies the stored id onto the current entity, so a later updateAll targets
                    // the existing row.
                    app.setId(lastApp.getId());
                    updateAppList.add(app);
                }
            }
        }
        return new Pair<>(addAppList, updateAppList);
    }

    /**
     * get App Info of a package
     *
     * @param resolveInfo resolve info
     * @param packageName package name
     * @return App Info
     */
    @Nullable
    public final List<AppInfoEntity> getAppInfoList(ResolveInfo resolveInfo, String packageName) {
        // Returns at most one entity. Without a resolve info only the package name is usable: the
        // entity comes from the support-app map, or is bare, with ids, package and version but no
        // name or icon. Null comes back only when both inputs are empty. An empty list comes back
        // when the activity info or package manager is missing, or when loading the icon or label
        // throws.
        List<AppInfoEntity> appInfoEntityList = new ArrayList<>(1);
        AppInfoEntity supportApp = SUPPORT_CAST_APP_MAP.get(packageName);
        if (resolveInfo == null) {
            if (TextUtils.isEmpty(packageName)) {
                LogUtils.g(TAG, "invalid resolve info");
                return null;
            }
            if (supportApp != null) {
                if (mDevice != null) {
                    supportApp.setId(crc32Id(mDevice.getDeviceId(), packageName));
                    supportApp.setDeviceId(mDevice.getDeviceId());
                }
                supportApp.setVersionCode(String.valueOf(PackageUtils.getVersionCode(mContext, packageName)));
                appInfoEntityList.add(supportApp);
                return appInfoEntityList;
            } else {
                AppInfoEntity otherApp = new AppInfoEntity();
                if (mDevice != null) {
                    otherApp.setId(crc32Id(mDevice.getDeviceId(), packageName));
                    otherApp.setDeviceId(mDevice.getDeviceId());
                }
                otherApp.setPackageName(packageName);
                otherApp.setVersionCode(String.valueOf(PackageUtils.getVersionCode(mContext, packageName)));
                appInfoEntityList.add(otherApp);
                return appInfoEntityList;
            }
        }
        // Any drawable is converted to bitmap bytes here, unlike createAppInfo, which keeps an
        // icon only for a BitmapDrawable.
        PackageItemInfo itemInfo = resolveInfo.activityInfo;
        if (itemInfo == null) {
            LogUtils.g(TAG, "invalid activity info");
            return appInfoEntityList;
        }
        if (mPackageManager == null) {
            return appInfoEntityList;
        }
        Drawable icon;
        CharSequence appName;
        try {
            icon = itemInfo.loadIcon(mPackageManager);
            appName = itemInfo.loadLabel(mPackageManager);
        } catch (RuntimeException exception) {
            LogUtils.g(TAG, "getAppInfo exception");
            return appInfoEntityList;
        }
        AppInfoEntity appInfoEntity = new AppInfoEntity();
        appInfoEntity.setPackageName(packageName);
        appInfoEntity.setAppName(String.valueOf(appName));
        byte[] bytes = BitmapUtil.bitmapToBytes(BitmapScaler.drawableToBitmap(icon));
        appInfoEntity.setIconBytes(bytes);
        appInfoEntity.setIconCode(hashIcon(bytes));
        // The type comes from the support-app entry, already normalized by loadSupportApps, or
        // else falls back to APP_LIST_ADD_CODE.
        appInfoEntity.setApplicationType(supportApp != null ? supportApp.getApplicationType() : APP_LIST_ADD_CODE);
        if (mDevice != null) {
            appInfoEntity.setDeviceId(mDevice.getDeviceId());
            appInfoEntity.setId(crc32Id(mDevice.getDeviceId(), packageName));
        }
        appInfoEntity.setVersionCode(String.valueOf(PackageUtils.getVersionCode(mContext, packageName)));
        appInfoEntityList.add(appInfoEntity);
        return appInfoEntityList;
    }

    /**
     * Builds one entity from a launcher resolve info, or returns null when the resolve info, its
     * activity, the package manager, or the icon and label cannot be obtained. The contacts
     * package is redirected to the resolve info that initPhoneAppList stored under
     * CONTACT_APP_PACKAGE, so its icon and label come from that activity.
     */
    @Nullable
    public final AppInfoEntity createAppInfo(ResolveInfo resolveInfo) {
        if (resolveInfo == null) {
            LogUtils.g(TAG, "null resolve info");
            return null;
        }
        ActivityInfo itemInfo = resolveInfo.activityInfo;
        if (itemInfo == null) {
            LogUtils.g(TAG, "null activity info");
            return null;
        }
        if (CONTACT_APP_PACKAGE.equals(itemInfo.packageName)) {
            resolveInfo = mPhoneAppMap.get(CONTACT_APP_PACKAGE);
            if (resolveInfo == null) {
                LogUtils.g(TAG, "contact resolveInfo is null");
                return null;
            }
            itemInfo = resolveInfo.activityInfo;
        }
        Drawable icon;
        CharSequence appName;
        if (mPackageManager == null || itemInfo == null) {
            return null;
        }
        try {
            icon = itemInfo.loadIcon(mPackageManager);
            appName = itemInfo.loadLabel(mPackageManager);
        } catch (RuntimeException exception) {
            LogUtils.g(TAG, "createAppInfoEntity exception");
            return null;
        }
        AppInfoEntity appInfoEntity = new AppInfoEntity();
        // A non-bitmap icon leaves the icon bytes and icon code unset, so buildAppListData sends
        // an empty icon string for this entity.
        if (icon instanceof BitmapDrawable) {
            byte[] bytes = BitmapUtil.bitmapToBytes(((BitmapDrawable) icon).getBitmap());
            appInfoEntity.setIconBytes(bytes);
            appInfoEntity.setIconCode(hashIcon(bytes));
        }
        String packageName = itemInfo.packageName;
        String applicationName = String.valueOf(appName);
        AppInfoEntity supportedInfo = SUPPORT_CAST_APP_MAP.get(packageName);
        // A configured support-app name replaces the loaded label.
        appInfoEntity.setAppName(supportedInfo != null ? supportedInfo.getAppName() : applicationName);
        appInfoEntity.setPackageName(packageName);
        appInfoEntity.setApplicationType(supportedInfo == null ? APP_LIST_ADD_CODE : supportedInfo.getApplicationType());
        appInfoEntity.setVersionCode(String.valueOf(PackageUtils.getVersionCode(mContext, packageName)));
        if (mDevice != null) {
            appInfoEntity.setDeviceId(mDevice.getDeviceId());
            appInfoEntity.setId(crc32Id(mDevice.getDeviceId(), packageName));
        }
        return appInfoEntity;
    }

    /**
     * Hex SHA-256 of the icon bytes, used as the icon code that diffAppLists compares; only a
     * missing digest algorithm yields null.
     */
    @Nullable
    public final String hashIcon(byte[] bytes) {
        String message;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(CALCULATE_HASH_TYPE);
            messageDigest.update(bytes);
            byte[] digest = messageDigest.digest();
            message = HashUtil.toHex(digest);
        } catch (NoSuchAlgorithmException exception) {
            LogUtils.b(TAG, exception.getMessage());
            return null;
        }
        return message;
    }

    /**
     * Row id for a device and package: the CRC32 of deviceId followed by packageName in UTF-8, as
     * lowercase hex without leading zeros, so ids run up to 8 characters. When only one input is
     * empty, the concatenation is still hashed.
     */
    public final String crc32Id(String deviceId, String packageName) {
        if (TextUtils.isEmpty(deviceId) && TextUtils.isEmpty(packageName)) {
            return CONNECTOR_FOR_CRC;
        }
        CRC32 crc32 = crcThreadLocal.get();
        // The reset is required because the per-thread instance still holds the checksum from its
        // previous use.
        crc32.reset();
        String appKey = deviceId + packageName;
        byte[] buffer = appKey.getBytes(StandardCharsets.UTF_8);
        crc32.update(buffer);
        return Long.toHexString(crc32.getValue());
    }

    /**
     * Adds two entries to the given list in place and returns it: the desktop entry at index 0 and
     * the folder entry at the end. Example: [A, B] becomes [desktop, A, B, folder]. The list must
     * be mutable, and callers here pass an ArrayList. Without a device, context or resources the
     * list comes back unchanged.
     */
    public final List<AppInfoEntity> addPresetApps(List<AppInfoEntity> apps) {
        if (mDevice == null) {
            return apps;
        }
        if (mContext == null) {
            return apps;
        }
        Resources resources = mContext.getResources();
        if (resources == null) {
            return apps;
        }
        AppInfoEntity smartDesktopApp = new AppInfoEntity();
        smartDesktopApp.setPackageName(HICAR_PACKAGE);
        smartDesktopApp.setApplicationType(APP_LIST_ADD_CODE);
        smartDesktopApp.setAppName(resources.getString(R.string.icce_smart_desktop));
        byte[] desktopIconBytes = BitmapUtil.bitmapToBytes(BitmapScaler.drawableToBitmap(
                ResourcesCompat.getDrawable(resources, R.drawable.icsvg_car_launcher, null)));
        smartDesktopApp.setIconBytes(desktopIconBytes);
        smartDesktopApp.setIconCode(hashIcon(desktopIconBytes));
        if (mDevice != null) {
            smartDesktopApp.setDeviceId(mDevice.getDeviceId());
            smartDesktopApp.setId(crc32Id(mDevice.getDeviceId(), HICAR_PACKAGE));
        }
        apps.add(DEFAULT_NUM, smartDesktopApp);

        AppInfoEntity addMoreFolder = new AppInfoEntity();
        addMoreFolder.setPackageName(SMART_DESKTOP_PACKAGE);
        addMoreFolder.setApplicationType(APP_LIST_ADD_CODE);
        addMoreFolder.setAppName(resources.getString(R.string.more_app_manager));
        byte[] folderIconBytes = BitmapUtil.bitmapToBytes(BitmapScaler.drawableToBitmap(
                ResourcesCompat.getDrawable(resources, R.drawable.add_more_apps, null)));
        addMoreFolder.setIconBytes(folderIconBytes);
        addMoreFolder.setIconCode(hashIcon(folderIconBytes));
        if (mDevice != null && mContext != null) {
            addMoreFolder.setDeviceId(mDevice.getDeviceId());
            // The folder entry's id is derived from this app's own package name, not from
            // SMART_DESKTOP_PACKAGE.
            addMoreFolder.setId(crc32Id(mDevice.getDeviceId(), mContext.getPackageName()));
        }
        apps.add(addMoreFolder);
        return apps;
    }

    /**
     * Retrieves a list of app information.
     *
     * @return A list of AppInfoEntity objects representing the apps.
     */
    public final List<AppInfoEntity> getDefaultAppList() {
        // Builds an entity from each resolve info in mPhoneAppMap, filling the map first if it is
        // empty; entities that cannot be built are skipped. If the map is still empty, an empty
        // list returns without the preset entries.
        if (mPhoneAppMap.isEmpty()) {
            initPhoneAppList();
        }
        List<AppInfoEntity> appInfoEntityList = new ArrayList<>();
        Collection<ResolveInfo> resolveInfoList = mPhoneAppMap.values();
        if (resolveInfoList.isEmpty()) {
            LogUtils.g(TAG, "empty app info");
            return appInfoEntityList;
        }
        for (ResolveInfo resolveInfo : resolveInfoList) {
            AppInfoEntity appInfoEntity = createAppInfo(resolveInfo);
            if (appInfoEntity == null) {
                LogUtils.g(TAG, "failed to create app info entity");
                continue;
            }
            appInfoEntityList.add(appInfoEntity);
        }
        return addPresetApps(appInfoEntityList);
    }

    /**
     * Retrieves a list of app information.
     *
     * @return A list of AppInfoEntity objects representing the apps.
     */
    public final List<AppInfoEntity> getAppList() {
        // Without listeners the default policy applies. With listeners, each one is asked, but
        // only the last answer is kept, because each call replaces pkgNmaes. An empty answer
        // yields just the two preset entries.
        if (mAppOperationListenerList == null || mAppOperationListenerList.isEmpty()) {
            LogUtils.g(TAG, "get app list by default policy");
            return getDefaultAppList();
        }
        List<AppInfoEntity> appInfoEntityList = new ArrayList<>();
        List<String> pkgNmaes = new ArrayList<>();
        for (AppOperationListener listener : mAppOperationListenerList) {
            pkgNmaes = listener.onGetAppList();
        }
        if (pkgNmaes == null || pkgNmaes.isEmpty()) {
            LogUtils.g(TAG, "return default apps");
            return addPresetApps(appInfoEntityList);
        }
        for (String pkgName : pkgNmaes) {
            // Only the first launcher activity of each package is used, and packages without one
            // are skipped.
            List<ResolveInfo> resolveInfoList = PackageManagerUtil.queryLauncherActivities(mContext, pkgName);
            if (resolveInfoList == null || resolveInfoList.isEmpty()) {
                continue;
            }
            ResolveInfo resolveInfo = resolveInfoList.get(0);
            AppInfoEntity appInfoEntity = createAppInfo(resolveInfo);
            if (appInfoEntity == null) {
                LogUtils.g(TAG, "failed to create app info entity");
                continue;
            }
            appInfoEntityList.add(appInfoEntity);
        }
        return addPresetApps(appInfoEntityList);
    }

    /**
     * Maps a configured entry to the type sent to the car. Examples: a parking app gives 6; type 3
     * or 4 gives 3 when adapted for the car and 4 otherwise; type 7 gives 6 via appTypeMap; type
     * 12 gives 0; and null gives APP_LIST_ADD_CODE.
     */
    public final int getAppType(AppInfoEntity app) {
        if (app == null) {
            return APP_LIST_ADD_CODE;
        }
        if (app.isParkingApp()) {
            return DESKTOP_APP_TYPE;
        }
        if ((app.getApplicationType() == VOICE_AND_VIDEO_APP_TYPE || app.getApplicationType() == VOICE_BT_APP_TYPE)) {
            return app.isAdaptedForCar() ? VOICE_AND_VIDEO_APP_TYPE : VOICE_BT_APP_TYPE;
        }
        return appTypeMap.getOrDefault(app.getApplicationType(), 0);
    }

    /**
     * Data Base Insert
     */
    public final void insertDatabase() {
        // Writes a snapshot of the pending adds and removes only those entries, so entities queued
        // by another thread during the write wait for the next receipt. updateDatabase and
        // deleteFromDatabase follow the same pattern.
        if (mAppInfoAddList.isEmpty()) {
            LogUtils.g(TAG, "no need to add data base");
            return;
        }
        List<AppInfoEntity> pending = new ArrayList<>(mAppInfoAddList);
        CarConnectDatabase.getDataBase(mContext).getAppInfoDao().insertAll(pending);
        mAppInfoAddList.removeAll(pending);
    }

    /**
     * Data Base Update
     */
    public final void updateDatabase() {
        // Rows are found through the ids that diffAppLists copied onto the updated entities.
        if (mAppInfoUpdateList.isEmpty()) {
            LogUtils.g(TAG, "no need to update data base");
            return;
        }
        List<AppInfoEntity> pending = new ArrayList<>(mAppInfoUpdateList);
        CarConnectDatabase.getDataBase(mContext).getAppInfoDao().updateAll(pending);
        mAppInfoUpdateList.removeAll(pending);
    }

    public final void deleteFromDatabase() {
        if (mAppInfoDeleteList.isEmpty()) {
            LogUtils.g(TAG, "no need to delete data base");
            return;
        }
        List<AppInfoEntity> pending = new ArrayList<>(mAppInfoDeleteList);
        for (AppInfoEntity item : pending) {
            // Rows are deleted one at a time by device id and package name, so the entity's own id
            // plays no part.
            CarConnectDatabase.getDataBase(mContext).getAppInfoDao().delete(item.getDeviceId(), item.getPackageName());
        }
        mAppInfoDeleteList.removeAll(pending);
    }

    /**
     * Builds app list data for transmission.
     *
     * @param appInfoList The list of app information entities.
     * @param actionOne   The message type used as the root key.
     * @param actionTwo   The action of the message.
     * @return The app list data.
     */
    @Nullable
    public final AppData buildAppListData(List<AppInfoEntity> appInfoList, String actionOne, String actionTwo) {
        // Produces {actionOne: {TotalNum, Action, App: [{AppPackage, AppName, AppIcon, AppType}]}}
        // as message type CAR_APP_LIST_MSG. The entities are queued in a pending list before the
        // JSON is built, so they await a receipt even if the send fails. TotalNum also counts null
        // entries that the loop skips. A JSONException leaves the returned AppData without a type
        // or data.
        LogUtils.c(TAG, "sendAppListToCar");
        if (appInfoList == null) {
            return null;
        }
        saveAppList(appInfoList, actionTwo);
        JSONObject appListData = new JSONObject();
        JSONArray appListArray = new JSONArray();
        AppData appData = new AppData();
        try {
            appListData.put(APP_TOTALNUM, appInfoList.size());
            appListData.put(APP_ACTION, actionTwo);
            for (AppInfoEntity item : appInfoList) {
                if (item == null) {
                    continue;
                }
                JSONObject appJsonObject = new JSONObject();
                appJsonObject.put(APP_PACKAGE, item.getPackageName());
                String appName = item.getAppName();
                // Every non-empty name except that of the HICAR_PACKAGE entry gets SPACE plus
                // HICAR_DES appended.
                if (!TextUtils.isEmpty(appName) && !HICAR_PACKAGE.equals(item.getPackageName())) {
                    appName += SPACE + HICAR_DES;
                }
                appJsonObject.put(APP_NAME, appName);
                // Missing icon bytes are sent as an empty string; otherwise the byte array is put
                // as is, and fastjson2 decides its JSON form.
                appJsonObject.put(APP_ICON, item.getIconBytes() == null ? "" : item.getIconBytes());
                appJsonObject.put(APP_TYPE, item.getApplicationType());
                appListArray.add(appJsonObject);
                LogUtils.c(TAG, "sendAppListToCar: appName:" + appName);
            }
            appListData.put(APP_LIST, appListArray);
            JSONObject rootJson = new JSONObject();
            rootJson.put(actionOne, appListData);
            String msg = rootJson.toString();
            appData.setMessageType(CAR_APP_LIST_MSG);
            appData.setMessageData(msg);
        } catch (JSONException exception) {
            LogUtils.b(TAG, "sendAppListToCart fail");
        }
        return appData;
    }

    /**
     * The code is stored before the count-down, and countDown happens-before the return of await,
     * so the waiting sync thread sees it. With no latch, the code stays until the next syncAppList
     * clears it.
     */
    public final void onReceiptAction(String code) {
        mIsAddOperation = code;
        CountDownLatch latch = mLatch;
        if (latch != null) {
            latch.countDown();
        }
    }

    /**
     * The string switch needs a non-null code, which awaitReplyAndUpdateDb checks before calling.
     * Any other code writes nothing.
     */
    public final void handleOperationResult(String code) {
        LogUtils.c(TAG, "handleOperationResult receiptAction=" + code);
        switch (code) {
            case ADD_ACTION:
            case ALL_ACTION:
                insertDatabase();
                break;
            case DEL_ACTION:
                deleteFromDatabase();
                break;
            case UPDATE_ACTION:
                updateDatabase();
                break;
            default:
                break;
        }
    }

    /**
     * Handles app list messages.
     *
     * @param msg Message in json format.
     */
    public final void handleAppListMsg(String msg) {
        // A message containing the ReceiptAction key is a receipt and releases the waiting sync.
        // Otherwise it is a request, ignored when RequestData is empty, and only remembered, with
        // no report, while the service is not ready. A ready request schedules a sync, which is a
        // reset only when RequestCode equals REFRESH_APP_CODE; a missing code reads as 0. Parsed
        // messages report 0, and parse failures report FAILED_CODE.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        try {
            JSONObject jsonObject = JSONObject.parseObject(msg);
            LogUtils.c(TAG, "handleAppListMsgEvent msg= " + jsonObject);
            if (!jsonObject.containsKey(REQUEST_APP_OPERATION_RECEIPT)) {
                if (TextUtils.isEmpty(jsonObject.getString(REQUEST_APP_DATA))) {
                    return;
                }
                if (!mSyncAppListReady.get()) {
                    mIsReceivedCarRequest.set(true);
                    return;
                } else {
                    int code = jsonObject.getIntValue(REQUEST_APP_CODE, 0);
                    scheduleSyncAppList(code == REFRESH_APP_CODE);
                }
            } else {
                onReceiptAction(jsonObject.getString(REQUEST_APP_OPERATION_RECEIPT));
            }
            reportAppListRequest(DEFAULT_NUM);
        } catch (JSONException exception) {
            LogUtils.b(TAG, "handleAppListMsgEvent get an exception.");
            reportAppListRequest(FAILED_CODE);
        }
    }

    /**
     * Saves an app list entity and updates the corresponding app list based on the provided operation code.
     *
     * @param appInfoEntityList The list of app information entities to be saved.
     * @param code              The operation code indicating the type of operation to perform.
     */
    public final void saveAppList(List<AppInfoEntity> appInfoEntityList, String code) {
        // Default and add go to the add list, update and del each to their own list; any other
        // action, such as all, queues nothing.
        LogUtils.c(TAG, "saveAppList: action is: " + code);
        if (TextUtils.equals(ADD_ACTION, code) || TextUtils.equals(DEFAULT_ACTION, code)) {
            mAppInfoAddList.addAll(appInfoEntityList);
        } else if (TextUtils.equals(UPDATE_ACTION, code)) {
            mAppInfoUpdateList.addAll(appInfoEntityList);
        } else if (TextUtils.equals(DEL_ACTION, code)) {
            mAppInfoDeleteList.addAll(appInfoEntityList);
        }
    }

    /**
     * The parent init runs before the support apps load and before mDevice is set. An executor is
     * created only when none is running, so a repeated init keeps the existing one.
     */
    @Override
    public void init(Context context, BaseDevice device) {
        super.init(context, device);
        loadSupportApps();
        mDevice = device;
        if (mExecutor == null || mExecutor.isShutdown()) {
            mExecutor = Executors.newSingleThreadExecutor();
        }
    }

    /**
     * After the parent fills the map, stores the contacts activity resolved from its contact
     * intent under CONTACT_APP_PACKAGE, where createAppInfo looks it up. Without a context, the
     * map is left as the parent built it.
     */
    @Override
    public void initPhoneAppList() {
        super.initPhoneAppList();
        if (mContext == null) {
            return;
        }
        PackageUtil packageUtil = PackageUtil.getInstance(mContext);
        Intent contactIntent = packageUtil.getContactIntent(CONTACT_APP_PACKAGE);
        ResolveInfo contactResolveInfo = packageUtil.resolveActivity(contactIntent);
        mPhoneAppMap.put(CONTACT_APP_PACKAGE, contactResolveInfo);
    }

    /**
     * Shutting down the executor lets an already queued sync finish but accepts no new ones. The
     * state reset means the next session resends full lists on reset requests and defers car
     * requests until syncAppListToCar runs.
     */
    @Override
    public void deInit() {
        super.deInit();
        mDevice = null;
        if (mExecutor != null && !mExecutor.isShutdown()) {
            mExecutor.shutdown();
        }
        mIsDataBaseUpdate = false;
        mExecutor = null;
        mLatch = null;
        mIsAddOperation = null;
        mIsReceivedCarRequest.set(false);
        mSyncAppListReady.set(false);
        LogUtils.e(TAG, "deInit");
    }

    @Override
    public void handleScreenDisplayModeChange(int mode) {

    }

    @Override
    public void handleVirtualDisplayStateChanged(int state) {

    }

    /**
     * Sends a single-package change at once on the caller's thread, without a latch, so the entity
     * reaches the database only when a later sync round gets a matching receipt. Codes 1, 2 and 3
     * select add, del and update; any other code sends and reports nothing.
     */
    @Override
    public void handlePackageStateChanged(String pkgName, ResolveInfo resolveInfo, int what) {
        if (TextUtils.isEmpty(pkgName)) {
            return;
        }
        LogUtils.c(TAG, "pkgName=" + pkgName + ", appState=" + what);
        List<AppInfoEntity> appInfoEntityList = getAppInfoList(resolveInfo, pkgName);
        switch (what) {
            case APP_LIST_ADD_CODE:
                sendAppList(appInfoEntityList, APP_DATA_UPDATE, ADD_ACTION);
                break;
            case APP_LIST_DEL_CODE:
                sendAppList(appInfoEntityList, APP_DATA_UPDATE, DEL_ACTION);
                break;
            case APP_LIST_UPDATE_CODE:
                sendAppList(appInfoEntityList, APP_DATA_UPDATE, UPDATE_ACTION);
                break;
            default:
                break;
        }
        if (what == APP_LIST_ADD_CODE || what == APP_LIST_DEL_CODE || what == APP_LIST_UPDATE_CODE) {
            SmartCabinDataReporter.reportAppChange(what, pkgName, 0, ProtocolManager.ProtocolType.ICCE.toNumber());
        }
    }

    @Override
    public void handleAppMessageFromFwk(Message msg) {
    }

    /**
     * Reports the current configuration's UI language with the given status code and the device
     * serial, or an empty serial when there is no device. Any missing step from context to locale
     * skips the report.
     */
    public final void reportAppListRequest(int code) {
        if (mContext == null) {
            LogUtils.g(TAG, "reportAppListRequest: mContext is null");
            return;
        }

        Resources resource = mContext.getResources();
        if (resource == null) {
            LogUtils.g(TAG, "reportAppListRequest: resources is null");
            return;
        }
        Configuration configuration = resource.getConfiguration();
        if (configuration == null) {
            LogUtils.g(TAG, "reportAppListRequest: configuration is null");
            return;
        }
        Locale locale = configuration.locale;
        if (locale == null) {
            LogUtils.g(TAG, "reportAppListRequest: locale is null");
            return;
        }
        String language = locale.getLanguage();
        int status = DataReporterEnum.UserSettingStatusEnum.OPEN.toNumber();
        int type = ProtocolManager.ProtocolType.ICCE.toNumber();
        String deviceId = mDevice != null ? mDevice.getDeviceSerial() : "";
        SmartCabinDataReporter.reportPreferredLanguage(0, language, status, code, type, deviceId);
    }

    @Override
    public void onHangup() {

    }

    @Override
    public void onCallRing() {

    }

    @Override
    public void onCallHook() {

    }

    /**
     * Rebuilds SUPPORT_CAST_APP_MAP from the configuration that ConfigUtil loads. Clearing first
     * means a repeated load starts again from the raw configured types, so getAppType is applied
     * once per entry. Entries are keyed by package, and a later duplicate replaces an earlier one.
     * If no JSON object can be parsed, the map stays empty. The phone app list is refreshed last.
     */
    public final void loadSupportApps() {
        String appInfoList = ConfigUtil.loadConfig(mContext, "galdera_support_app.json");
        SUPPORT_CAST_APP_MAP.clear();
        Optional<JsonObject> obj = GsonUtil.parseJsonObject(appInfoList);
        if (obj.isPresent()) {
            List<AppInfoEntity> apps = GsonUtil.parseList(obj.get(), APP_LIST_STR, AppInfoEntity.class);
            for (AppInfoEntity app : apps) {
                app.setApplicationType(getAppType(app));
                SUPPORT_CAST_APP_MAP.put(app.getPackageName(), app);
            }
        }
        initPhoneAppList();
    }
}
