/*
 * Forwards incoming-call notifications from phone apps to a connected car and carries out the
 * car's click requests back on the phone. A platform NotificationListenerService sends posted and
 * removed notifications through package, preference, category and casting checks. For a MAGIC_LINK
 * car the notification is serialized into a type 114 AppData message and sent through
 * DataFusionMgr; for other protocols it goes to the RemindEventListener map. Replies of the same
 * type come back through onAppData, and click requests either fire the notification's content
 * intent on the cast display at once or wait in pendingClicks until onVirtualDisplayAdded runs
 * them. The connect-state listener installed by init adds the reply listener and registers the
 * notification listener when the MAGIC_LINK device reaches state 6, and unregisters on state 0, so
 * init must run before any notification or car traffic is handled.
 */
package app.renvetro;

import android.app.ActivityOptions;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.RemoteException;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import com.hihonor.android.os.SystemPropertiesEx;
import com.hihonor.android.pc.HwPCManagerEx;
import com.hihonor.android.systemmanager.notificationmanager.HwNotificationListenerEx;
import com.hihonor.auto.datareport.common.DfxReporter;
import com.hihonor.auto.datareport.smartcabin.DataReporterEnum;
import com.hihonor.auto.pref.PrefType;
import com.hihonor.auto.utils.ActivityUtil;
import com.hihonor.auto.utils.GsonUtil;
import com.hihonor.auto.utils.HashUtil;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.auto.utils.PackageManagerUtil;
import com.hihonor.autoservice.framework.device.BaseDevice;
import com.hihonor.autoservice.framework.device.DeviceConnectStateListener;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager;
import com.hihonor.autoservice.framework.deviceaccess.channel.callback.DeviceResponseCallback;
import com.hihonor.autoservice.framework.deviceaccess.channel.callback.RemoteAppDataListener;
import com.hihonor.autoservice.framework.deviceaccess.channel.data.AppData;
import com.hihonor.autoservice.service.cast.CastManager;
import com.hihonor.autoservice.service.datafusion.DataFusionMgr;
import com.hihonor.autoservice.service.smartreminder.RemindEventListener;
import com.hihonor.autoservice.service.smartreminder.bean.AppConfigDbType;
import com.hihonor.autoservice.service.smartreminder.bean.NotificationBean;
import com.hihonor.autoservice.service.smartreminder.bean.RemindTypeEnum;
import com.hihonor.autoservice.service.smartreminder.bean.ReminderBean;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.devicemgr.HonorAutoDeviceManager;
import app.notification2.RenveTroUtils;
import app.prefs.PrefManager;
import app.report2.ReportDataFormatter;
import datareport2.SmartCabinDataReporter;

/**
 * 车机提醒消息管理类
 *
 */
public class ReminderManager {
    private static final String TAG = "RenveTro_ReminderManager: ";

    /**
     * Volatile so that the unsynchronized first check in getInstance never sees a partly
     * constructed object published by another thread.
     */
    public static volatile ReminderManager instance = null;

    /**
     * Null until init receives a non-null context; shouldRemindForPackage,
     * registerNotificationListener and the click path all read it.
     */
    public Context context;

    /**
     * Registers and unregisters notificationListener through registerAsSystemService and
     * unregisterAsSystemService, driven by the MAGIC_LINK connect state.
     */
    public final HwNotificationListenerEx systemListener = new HwNotificationListenerEx();

    /**
     * 提醒消息流转列表
     */
    public Map<Integer, RemindEventListener> remindListeners = new HashMap<>(16);

    /**
     * 已经发送到车机的提醒通知
     */
    public Map<String, ReminderBean> sentReminders = new ConcurrentHashMap<>(16);

    /**
     * notificationListener注册标志
     */
    public boolean listenerRegistered;

    /**
     * 点击待展区消息的列表
     */
    public Map<String, Runnable> pendingClicks = new ConcurrentHashMap<>(16);

    /**
     * 是否为待展区转发模式
     */
    public boolean notificationMode;

    /**
     * 待展区待点击的remindId
     */
    public String remindId;

    /**
     * Set at the start of every sendReminderToMagicLink and read in its callback, so with
     * overlapping sends the duration is measured from the most recent request.
     */
    public long requestStartTime = -1;

    /**
     * Stamped in the send callback and subtracted from requestStartTime to report the round-trip
     * time in milliseconds.
     */
    public long responseTime = -1;

    /**
     * Result code passed to the report: 0 after onSuccess, 1 after onFail.
     */
    public int sendResult;

    /**
     * Package of the last reminder forwarded to a MAGIC_LINK car; it is read when the send
     * callback fires, not captured per request.
     */
    public String lastPkgName = "";

    /**
     * Null notifications are logged and dropped; all others go to the shared received and removed
     * handlers below.
     */
    public final NotificationListenerService notificationListener = new NotificationListenerService() {
        @Override
        public void onNotificationPosted(StatusBarNotification sbn) {
            if (sbn == null) {
                LogUtils.warn(TAG, "onNotificationPosted, sbn is null");
                return;
            }
            handleNotificationReceived(sbn);
        }

        @Override
        public void onNotificationRemoved(StatusBarNotification sbn) {
            if (sbn == null) {
                LogUtils.warn(TAG, "onNotificationPosted, sbn is null");
                return;
            }
            handleNotificationRemoved(sbn);
        }
    };

    /**
     * Added to DataFusionMgr when the MAGIC_LINK device reaches state 6, so every incoming AppData
     * is routed through onAppData.
     */
    public final RemoteAppDataListener appDataListener = this::onAppData;

    public ReminderManager() {

    }

    /**
     * Double-checked locking: the lock is taken only while instance is still null, and the second
     * check stops two racing threads from each creating an instance.
     */
    public static ReminderManager getInstance() {
        if (instance == null) {
            synchronized (ReminderManager.class) {
                if (instance == null) {
                    instance = new ReminderManager();
                }
            }
        }
        return instance;
    }

    /**
     * Only notifications whose category equals Notification.CATEGORY_CALL count; a null
     * notification or category yields false.
     */
    public final boolean isCallNotification(StatusBarNotification sbn) {
        if (sbn == null || sbn.getNotification() == null) {
            return false;
        }
        return TextUtils.equals(sbn.getNotification().category, Notification.CATEGORY_CALL);
    }

    /**
     * Maps the numeric protocol to its enum for a protocol-tagged info log; numbers matching none
     * of the three listed types fall to the warning branch.
     */
    public final void logByProtocol(int protocolType, String info) {
        switch (ProtocolManager.ProtocolType.fromNumber(protocolType)) {
            case ICCE:
                LogUtils.info(TAG, "to ICCE, msg: " + info);
                break;
            case MAGIC_LINK:
                LogUtils.info(TAG, "to magicLink, msg: " + info);
                break;
            case GALDERA:
                LogUtils.info(TAG, "to galdeRa, msg: " + info);
                break;
            default:
                LogUtils.warn(TAG, "unKnown type: " + protocolType + " msg: " + info);
                break;
        }
    }

    /**
     * Gets the remindListeners map key as the protocol number, so each log line names the protocol
     * that listener is stored under.
     */
    private void notifyListenerReceived(NotificationBean bean, Integer type, RemindEventListener listener) {
        logByProtocol(type, "onNotificationReceived");
        listener.onReminderReceived(bean);
    }

    private void notifyListenerRemoved(StatusBarNotification sbn, Integer type, RemindEventListener listener) {
        logByProtocol(type, "onNotificationRemoved");
        listener.onReminderRemoved(sbn.getKey());
    }

    /**
     * A queued click runs only while notification mode is on with a non-empty remindId, both set
     * by handleNotificationClickEvent; the runnable found under that id calls
     * performClickNotification.
     */
    public void onVirtualDisplayAdded() {
        if (!notificationMode || TextUtils.isEmpty(remindId)) {
            LogUtils.warn(TAG, "onVirtualDisplayAdded, wrong notification mode param, mode: "
                    + notificationMode + " remindId: " + remindId);
            return;
        }
        Runnable clickProcess = pendingClicks.get(remindId);
        if (clickProcess != null) {
            clickProcess.run();
        }
    }

    /**
     * 初始化
     *
     * @param context context
     */
    public void init(Context context) {
        if (context == null) {
            LogUtils.warn(TAG, "init, the context is null");
            return;
        }
        // Stored before registering so the connect-state callbacks can already read it.
        this.context = context;
        // Listens to every protocol type, but onStateChange ignores changes unless the current
        // device uses MAGIC_LINK.
        HonorAutoDeviceManager.getInstance().registerStateListener(connectStateListener,
                ProtocolManager.ProtocolType.ALL);
    }

    /**
     * 处理手机消息发送到车机的场景
     *
     * @param sbn statusbar notification
     */
    public final void handleNotificationReceived(StatusBarNotification sbn) {
        // Needs PREF_INCOMING_VOIP_REMINDER on and the package configured with a remind-call type
        // in AppTransWhiteManager.
        if (!shouldRemindForPackage(sbn.getPackageName())) {
            return;
        }
        // Non-call notifications are dropped and counted through DfxReporter with the codes (4,
        // 1).
        if (!isCallNotification(sbn)) {
            DfxReporter.reportNotTransferred(4, 1);
            return;
        }
        // performClickNotification stores the clicked package as the cast UUID, so once an app has
        // been opened on the cast display its further call notifications are not forwarded;
        // counted with codes (4, 2).
        if (TextUtils.equals(CastManager.getInstance().getUuid(), sbn.getPackageName())) {
            LogUtils.info(TAG, "handleNotificationReceived, app is casting, no need transfer data, pkg: "
                    + sbn.getPackageName());
            DfxReporter.reportNotTransferred(4, 2);
            return;
        }

        Optional<NotificationBean> oBean = RenveTroUtils.parseNotification(context, sbn);
        if (oBean.isPresent()) {
            NotificationBean bean = oBean.get();
            // A bean without remindData is dropped before being recorded, since remindData is what
            // the car payload carries.
            if (TextUtils.isEmpty(bean.getRemindData())) {
                LogUtils.warn(TAG, "handleNotificationReceived, remindData id null");
                return;
            }
            LogUtils.info(TAG, "handleNotificationReceived, bean: " + bean);
            // 记录已经发送到车机的通知
            sentReminders.put(oBean.get().getRemindId(), bean);
            // The bean is already in sentReminders at this point, so a notification posted with no
            // car connected stays recorded even though nothing is sent.
            if (HonorAutoDeviceManager.getInstance().getCurrentDevice() == null) {
                LogUtils.warn(TAG, "handleNotificationReceived, getOnlineCarDevice is null");
                return;
            }

            ProtocolManager.ProtocolType protocolType = HonorAutoDeviceManager.getInstance()
                    .getCurrentDevice()
                    .getProtocolType();
            // MAGIC_LINK cars get a direct type 114 message with action 1 plus a notify-type
            // count; any other protocol is handed to every entry in remindListeners.
            if (protocolType == ProtocolManager.ProtocolType.MAGIC_LINK) {
                logByProtocol(protocolType.toNumber(), "onNotificationReceived");
                // 记录lastPkg，供发送结果上报使用
                lastPkgName = bean.getRemindPkgName();
                // lastPkgName was set just before this so the asynchronous send report names this
                // package.
                sendReminderToMagicLink(bean, 1);
                // 上报待展消息进车数
                SmartCabinDataReporter.reportNotifyType(protocolType.toNumber(), bean.getRemindPkgName(),
                        bean.getNotificationType());
            } else {
                // With an empty listener map nothing happens for non-MAGIC_LINK cars.
                remindListeners.forEach((type, listener) -> notifyListenerReceived(bean, type, listener));
            }
        } else {
            LogUtils.warn(TAG, "handleNotificationReceived, notificationBean is null");
        }
    }

    /**
     * 处理手机消息移除场景
     *
     * @param sbn statusbar notification
     */
    public final void handleNotificationRemoved(StatusBarNotification sbn) {
        // Repeats the package check of shouldRemindForPackage but without the preference, so
        // removals still flow after PREF_INCOMING_VOIP_REMINDER is switched off.
        if (!AppTransWhiteManager.getInstance().getAppConfigs().containsKey(sbn.getPackageName())
                || !AppConfigDbType.isRemindCallType(AppTransWhiteManager.getInstance()
                .getAppConfigs().get(sbn.getPackageName()).getCurrentType())) {
            return;
        }

        if (!isCallNotification(sbn)) {
            return;
        }
        if (TextUtils.equals(CastManager.getInstance().getUuid(), sbn.getPackageName())) {
            LogUtils.info(TAG, "handleNotificationRemoved, app is casting, no need transfer data, pkg: "
                    + sbn.getPackageName());
            return;
        }
        // Removal is only reported for notifications found in sentReminders; getOrDefault with
        // null behaves like get here.
        ReminderBean removedReminder = sentReminders.getOrDefault(sbn.getKey(), null);
        if (removedReminder == null) {
            // 之前没有发送到车机，不需要上报移除消息
            LogUtils.warn(TAG, "handleNotificationRemoved, not in sentRemindMap, id: " + sbn.getKey());
            return;
        }

        if (HonorAutoDeviceManager.getInstance().getCurrentDevice() == null) {
            LogUtils.warn(TAG, "handleNotificationRemoved, getOnlineCarDevice is null");
            return;
        }

        ProtocolManager.ProtocolType protocolType = HonorAutoDeviceManager.getInstance()
                .getCurrentDevice()
                .getProtocolType();
        // For MAGIC_LINK the removal is sent with action 2, which the send callback logs as
        // "remove"; the bean carries only the notification key as its id.
        if (protocolType == ProtocolManager.ProtocolType.MAGIC_LINK) {
            // 这里仅构造一个id即可
            NotificationBean removedBean = new NotificationBean();
            removedBean.setNotificationId(sbn.getKey());
            logByProtocol(protocolType.toNumber(), "onNotificationRemoved");
            // 记录lastPkg，供发送结果上报使用
            lastPkgName = sbn.getPackageName();
            sendReminderToMagicLink(removedBean, 2);
        } else {
            // Other protocols receive just sbn.getKey() through onReminderRemoved.
            remindListeners.forEach((type, listener) -> notifyListenerRemoved(sbn, type, listener));
        }
    }

    /**
     * 发送消息到车机
     *
     * @param notificationBean 消息实体
     * @param action 消息动作
     */
    public final void sendReminderToMagicLink(NotificationBean notificationBean, int action) {
        // Starts the round-trip timing that the callback finishes through the shared fields.
        requestStartTime = System.currentTimeMillis();
        AppData appData = buildAppData();
        // Type 114 is also the only type onAppData acts on in replies from the car.
        appData.setMessageType(114);
        try {
            JSONObject root = new JSONObject();
            // Payload shape: {"remindType": bean type, "remindAction": 1 or 2, "remindData": bean
            // data}, sent as a JSON string in the message data.
            root.put("remindType", notificationBean.getRemindType());
            root.put("remindAction", action);
            root.put("remindData", notificationBean.getRemindData());
            appData.setMessageData(root.toString());
            // The callback runs later; both branches stamp responseTime and report package,
            // NOTIFICATION type, result and elapsed time. Example: request at 10,000 ms and reply
            // at 10,180 ms reports 180 ms, with result 0 on success.
            DataFusionMgr.getInstance().sendData(appData, new DeviceResponseCallback() {
                @Override
                public void onSuccess(int requestCode) {
                    sendResult = 0;
                    LogUtils.info(TAG, "[" + (action == 1 ? "notify" : "remove")
                            + "]sendReminderToMagicLink success, reqId: " + requestCode);
                    responseTime = System.currentTimeMillis();
                    SmartCabinDataReporter.reportRemindType(4,
                            lastPkgName, RemindTypeEnum.NOTIFICATION.getType(), sendResult,
                            (int)(responseTime - requestStartTime));
                }

                @Override
                public void onFail(int requestCode, int resultCode, String error) {
                    sendResult = 1;
                    LogUtils.info(TAG, "[" + (action == 1 ? "notify" : "remove")
                            + "]sendReminderToMagicLink success, reqId: "
                            + requestCode + " errCode: "
                            + resultCode + " errMsg: " + error);
                    responseTime = System.currentTimeMillis();
                    // Failures are also counted in DfxReporter with their result code.
                    DfxReporter.reportSendFailed(4, resultCode);
                    SmartCabinDataReporter.reportRemindType(4,
                            lastPkgName, RemindTypeEnum.NOTIFICATION.getType(), sendResult,
                            (int)(responseTime - requestStartTime));
                }
            });
        } catch (JSONException ex) {
            // A JSON error here means nothing is sent and no callback or report follows.
            LogUtils.error(TAG, "handleNotificationReceived exception, ex: " + ex.getLocalizedMessage());
        }
    }

    public final boolean shouldRemindForPackage(String packageName) {
        // With the preference off this returns before the package lookup.
        if (!PrefManager.getBooleanPref(context, PrefType.PREF_INCOMING_VOIP_REMINDER)) {
            return false;
        }

        // containsKey guards the get below, which would return null for an unknown package.
        if (!AppTransWhiteManager.getInstance().getAppConfigs().containsKey(packageName)) {
            return false;
        }

        return AppConfigDbType.isRemindCallType(
                AppTransWhiteManager.getInstance().getAppConfigs().get(packageName)
                        .getCurrentType());
    }

    /**
     * 处理消息相关事件
     *
     * @param appData 接收到的车机消息
     */
    private Bundle onAppData(AppData appData) {
        // The listener always returns an empty Bundle, including for null input and unhandled
        // types.
        if (appData == null) {
            LogUtils.warn(TAG, "onData, data is null");
            return new Bundle();
        }
        switch (appData.getMessageType()) {
            // Only type 114, the same type sendReminderToMagicLink uses, is acted on; other types
            // are ignored.
            case 114:
                handleNotificationResponseEvent(appData.getMessageData());
                break;
            default:
                break;
        }
        return new Bundle();
    }

    /**
     * 处理车机响应的待展区事件消息
     */
    public final void handleNotificationResponseEvent(String data) {
        // Expects two levels: the outer JSON holds "deviceResponse" as a string that is itself
        // JSON, e.g.
        // {"deviceResponse":"{\"remindType\":T,\"remindAction\":3,\"remindData\":\"{...}\"}"} with
        // T equal to the NOTIFICATION type.
        if (TextUtils.isEmpty(data)) {
            LogUtils.warn(TAG, "handleNotificationResponseEvent, data is null");
            return;
        }
        try {
            // getString throws JSONException when the key is missing, which the catch below logs.
            String responseObj = new JSONObject(data).getString("deviceResponse");
            if (TextUtils.isEmpty(responseObj)) {
                LogUtils.warn(TAG, "handleNotificationResponseEvent, responseObj is null");
                return;
            }
            JSONObject result = new JSONObject(responseObj);
            int remindType = result.getInt("remindType");
            int remindAction = result.getInt("remindAction");
            LogUtils.info(TAG, "handleNotificationResponseEvent, remindType: " + remindType
                    + " remindAction: " + remindAction);
            // Only the NOTIFICATION type with action 3 leads to a click; other combinations are
            // just logged.
            if (remindType == RemindTypeEnum.NOTIFICATION.getType()
                    && remindAction == 3) {
                handleNotificationClickEvent(result.getString("remindData"));
            }
        } catch (JSONException ex) {
            LogUtils.error(TAG, "handleNotificationResponseEvent error, ex: " + ex.getLocalizedMessage());
        }
    }

    /**
     * 处理车机待展区消息点击事件
     */
    public final void handleNotificationClickEvent(String data) {
        // data is the remindData string from the car, parsed by Gson into a NotificationBean.
        if (TextUtils.isEmpty(data)) {
            LogUtils.warn(TAG, "handleNotificationClickEvent, data is null");
            return;
        }
        NotificationBean bean = GsonUtil.fromJson(data, NotificationBean.class);
        // remindId is required because it is both the pendingClicks key and the notification key
        // used to find the live notification.
        if (bean == null || TextUtils.isEmpty(bean.getRemindId())) {
            LogUtils.warn(TAG, "handleNotificationClickEvent, notificationBean is null");
            return;
        }
        LogUtils.info(TAG, "handleNotificationClickEvent, notificationBean: " + bean
                + " isDisplayEnable: " + CastManager.getInstance().isSpecialModeEnabled());
        // The open action is reported before the click is attempted, whether or not it later
        // succeeds.
        ReportDataFormatter.reportActionStatus(DataReporterEnum.AppActionEnum.OPEN.toNumber(),
                bean.getRemindPkgName(), DataReporterEnum.CarStatusEnum.UNKNOWN.toNumber(),
                    HonorAutoDeviceManager.getInstance().getCurrentProtocolType());
        // With special mode on, the click runs at once on the current cast display; otherwise it
        // is queued under remindId, notification mode is switched on and the cast flag set, and
        // onVirtualDisplayAdded runs it later.
        if (CastManager.getInstance().isSpecialModeEnabled()) {
            performClickNotification(bean, CastManager.getInstance().getDisplayId());
        } else {
            pendingClicks.put(bean.getRemindId(), () -> clickOnCastDisplay(bean));
            setNotificationMode(true, bean.getRemindId());
            CastManager.getInstance().setCastFlag(true);
        }
    }

    /**
     * 点击事件处理
     */
    public final void performClickNotification(NotificationBean notificationBean, int displayId) {
        // Display ids -1 and 0 are rejected along with a null bean.
        if (notificationBean == null || displayId == -1
                || displayId == 0) {
            LogUtils.warn(TAG, "performClickNotification, wrong param, displayId: " + displayId);
            return;
        }
        String key = notificationBean.getRemindId();
        if (TextUtils.isEmpty(key)) {
            LogUtils.warn(TAG, "performClickNotification, key is null");
            return;
        }
        // Looks up the still-active notification by remindId; if it was already dismissed on the
        // phone, nothing comes back and the click does nothing.
        StatusBarNotification[] notifies = notificationListener.getActiveNotifications(
                new String[]{key});
        if (notifies == null || notifies.length == 0) {
            LogUtils.warn(TAG, "performClickNotification, notifies is null");
            return;
        }
        // Only the first match's content intent is used.
        PendingIntent pendingIntent = notifies[0].getNotification().contentIntent;
        LogUtils.info(TAG, "performClickNotification, notificationBean: " + notificationBean
                + " displayId: " + displayId);
        if (pendingIntent != null) {
            try {
                // Moves the package's task stacks onto the target display first; a RemoteException
                // here skips launching, the cast UUID update and the cleanup below.
                boolean result = HwPCManagerEx.moveStacksToDisplay(0,
                        displayId, notificationBean.getRemindPkgName());
                LogUtils.info(TAG, "start move stacks, moveRes: " + result);
                // When the app has no running task there is nothing to move, so its launcher
                // activity is started on the display before the content intent is sent.
                if (!PackageManagerUtil.hasRunningTasks(context, notificationBean.getRemindPkgName())) {
                    LogUtils.info(TAG, "hasNoRunningTasks, start main activity");
                    startAppMainActivity(notificationBean.getRemindPkgName(), displayId);
                } else {
                    LogUtils.info(TAG, "hasRunningTasks, only need moce stacks");
                }
                try {
                    // The launch display id makes the content intent's activity open on the cast
                    // display.
                    ActivityOptions activityOptions = ActivityOptions.makeBasic();
                    activityOptions.setLaunchDisplayId(displayId);
                    pendingIntent.send(context, 0, null, null,
                            null, null, activityOptions.toBundle());
                } catch (PendingIntent.CanceledException ex) {
                    LogUtils.error(TAG, "performClickNotification catch CanceledException!");
                }
                // Reached even if the intent was canceled: marks the package as cast, which stops
                // handleNotificationReceived forwarding it, forgets the reminder and clears
                // notification mode.
                CastManager.getInstance().setUuid(notificationBean.getRemindPkgName());
                sentReminders.remove(key);
                setNotificationMode(false, null);
            } catch (RemoteException e) {
                LogUtils.error(TAG, "moveStacksToDisplay error");
            }
        } else {
            LogUtils.warn(TAG, "performClickNotification, pi is null");
        }
    }

    /**
     * 在投屏显示上执行点击
     *
     * @param bean 消息
     */
    private void clickOnCastDisplay(NotificationBean bean) {
        // The display id is read when the queued runnable executes, after the virtual display
        // exists, not when the click was queued.
        performClickNotification(bean, CastManager.getInstance().getDisplayId());
    }

    public final void startAppMainActivity(String remindPkg, int displayId) {
        // Resolves the package's launcher activity and starts it by explicit package and class
        // name on the given display; a missing resolve result or activityInfo only logs and
        // returns.
        Optional<ResolveInfo> resolveInfoOptional = RenveTroUtils.resolveLauncherInfo(context, remindPkg);
        if (!resolveInfoOptional.isPresent()) {
            LogUtils.warn(TAG, "performClickNotification, resolveInfoOptional is null");
            return;
        }
        ActivityOptions activityOptions = ActivityOptions.makeBasic();
        activityOptions.setLaunchDisplayId(displayId);
        ActivityInfo activityInfo = resolveInfoOptional.get().activityInfo;
        if (activityInfo == null) {
            LogUtils.warn(TAG, "startAppMainActivity activityInfo is null return");
            return;
        }
        String className = activityInfo.name;
        Intent intent = new Intent();
        intent.setClassName(remindPkg, className);
        ActivityUtil.startActivity(context, intent, activityOptions.toBundle());
    }

    /**
     * 注册通知监听
     */
    public final boolean registerNotificationListener() {
        // Returns whether registration succeeded; listenerRegistered is set by the caller from
        // this result, not here.
        LogUtils.info(TAG, "registerNotificationListener...");
        if (context == null) {
            LogUtils.warn(TAG, "registerNotificationListener, context is null");
            return false;
        }
        try {
            // The component name uses this class's own package and canonical class name.
            systemListener.registerAsSystemService(notificationListener, context,
                    new ComponentName(context.getPackageName(), getClass().getCanonicalName()),
                    -1);
            return true;
        } catch (RemoteException e) {
            LogUtils.warn(TAG, "registerNotificationListener error");
        }
        return false;
    }

    /**
     * 取消通知监听
     */
    public final void unregisterNotificationListener() {
        LogUtils.info(TAG, "unRegisterNotificationListener...");
        // Without the flag nothing is unregistered; the flag is cleared only after success, so
        // after a RemoteException a later call tries again.
        if (listenerRegistered) {
            try {
                systemListener.unregisterAsSystemService(notificationListener);
                listenerRegistered = false;
            } catch (RemoteException e) {
                LogUtils.warn(TAG, "unRegisterNotificationListener error");
            }
        }
    }

    public final AppData buildAppData() {
        // Every outgoing message uses a fixed sender package, is marked as not user-initiated and
        // gets a fresh random message id.
        AppData appData = new AppData();
        appData.setPackageName("com.hihonor.autoservice");
        appData.setHasUserInitiated(false);
        appData.setMessageId(HashUtil.generateRandomId());
        return appData;
    }

    public final DeviceConnectStateListener connectStateListener = new DeviceConnectStateListener() {
        @Override
        public void onDeviceFound(BaseDevice device) {
            DeviceConnectStateListener.super.onDeviceFound(device);
        }

        @Override
        public void onStateChange(String deviceId, int lastConnectState,
                                  int newConnectState, String reason) {
            // Ignores state changes unless a current device exists and uses MAGIC_LINK; deviceId
            // and lastConnectState are not consulted.
            BaseDevice baseDevice = HonorAutoDeviceManager.getInstance().getCurrentDevice();
            if (baseDevice == null || baseDevice.getProtocolType() != ProtocolManager.ProtocolType.MAGIC_LINK) {
                return;
            }
            LogUtils.info(TAG, "magicLink connectState changed: " + newConnectState + ", reason: " + reason);
            switch (newConnectState) {
                // State 6 starts receiving car replies and, if PREF_INCOMING_VOIP_REMINDER is on,
                // registers the notification listener and records the outcome.
                case 6:
                    DataFusionMgr.getInstance().addDataListener(appDataListener);
                    if (PrefManager.getBooleanPref(context, PrefType.PREF_INCOMING_VOIP_REMINDER)) {
                        listenerRegistered = registerNotificationListener();
                    }
                    break;
                // State 0 unregisters the listener and writes "false" to the system property
                // mscw.pc.projection.mode.
                case 0:
                    unregisterNotificationListener();
                    SystemPropertiesEx.set("mscw.pc.projection.mode", Boolean.toString(false));
                    break;
                default:
                    break;
            }
        }
    };

    public boolean isNotificationMode() {
        return notificationMode;
    }

    /**
     * Mode and id are always set together; performClickNotification clears them with (false, null)
     * after a click.
     */
    public void setNotificationMode(boolean mode, String id) {
        notificationMode = mode;
        remindId = id;
    }
}
