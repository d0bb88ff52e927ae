/*
 * Receives device-change notifications from a remote device-manager service through a binder stub
 * and passes them on to locally registered observers and listeners. start2 creates a handler
 * thread, checks whether the service is already usable, and registers the stub with the remote.
 * stop clears the observer registries, quits the thread and unregisters the stub. onNotify sends
 * each notification either to the handler thread (profile changes) or to a new thread, and
 * dispatchNotification then picks a handle method by change type. Observer callbacks run as tasks
 * on the executor given to setExecutorService, OTA callbacks run on new threads, and per-device
 * work goes to DeviceDetailWatcher instances looked up by node id or cloud id.
 */
package com.hihonor.devicemanager.device;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Parcelable;
import android.os.RemoteException;

import com.hihonor.devicemanager.Characteristic;
import com.hihonor.devicemanager.DeviceException;
import com.hihonor.devicemanager.DeviceManager;
import com.hihonor.devicemanager.ErrorCode;
import com.hihonor.devicemanager.notification.DeviceChangeNotification;
import com.hihonor.devicemanager.notification.DeviceChangeNotification.DeviceChangeType;
import com.hihonor.devicemanager.notification.OnlineStatusChangeInfo;
import com.hihonor.devicemanager.notification.OnlineStatusChangeInfo.NotificationMatchType;
import com.hihonor.devicemanager.notification.OnlineStatusChangeInfo.OnlineStatusChangeType;
import com.hihonor.devicemanager.notification.ProfileChangeInfo;
import com.hihonor.devicemanager.notification.RegisterInfo;
import com.hihonor.devicemanager.observer.DeviceAccountLoginReadyObserver;
import com.hihonor.devicemanager.observer.DeviceBindStateObserver;
import com.hihonor.devicemanager.observer.DeviceListReadyObserver;
import com.hihonor.devicemanager.observer.DeviceObserver;
import com.hihonor.devicemanager.observer.ProductModelObserver;
import com.hihonor.devicemanager.ota.DeviceVersion;
import com.hihonor.devicemanager.ota.OTAUpgradeListener;
import com.hihonor.devicemanager.parcelabledata.ParcelableInteger;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.function.Consumer;

import util2.DMLog;
import util2.DataMasker;
import util2.PackageNameResolver;
import util2.ValueChecker;

/**
 * Holds the local observer registries for one client. The client id and watch flags are fixed at
 * construction and sent to the remote by start2. The executor and the ready callback can be
 * replaced later, each under its own lock.
 */
public class DeviceWatcher {
    /**
     * Identifies this client in both the watch request and the unwatch request, and is masked in
     * every log line that prints it.
     */
    private final String clientId;

    /**
     * Passed unchanged into the DeviceWatchRequest; this class never tests or changes these bits
     * itself.
     */
    private final int watchFlags;

    /**
     * Guards serviceReadyCallback and the remote unwatch call. Both notifyServiceReady copies
     * invoke the callback while holding this lock, so setServiceReadyCallback waits until a
     * running callback returns.
     */
    private final Object serviceLock = new Object();

    /**
     * Guards executorService. Every dispatch path checks for null or shutdown and submits its
     * tasks while holding this lock, so setExecutorService cannot swap the executor partway
     * through one fan-out.
     */
    private final Object executorLock = new Object();

    /**
     * Filled by registerDeviceObserver and also used as the MATCH_ALL target in
     * matchTypeObservers. The sets are synchronized wrappers because registration and dispatch run
     * on different threads; forEach on a wrapper holds its monitor for the whole loop.
     */
    private final Set<DeviceObserver> allObservers = Collections.synchronizedSet(new HashSet<>());

    /**
     * Gets the cloud-variant callbacks for register, unregister, status, name and profile events
     * in addition to allObservers, and is the MATCH_CLOUD target. An observer in both sets
     * receives each such event twice.
     */
    private final Set<DeviceObserver> cloudObservers = Collections.synchronizedSet(new HashSet<>());

    /**
     * Used only as the MATCH_NEARBY target for online-status notifications; the register,
     * unregister, status, name and profile paths never read it except to log its size.
     */
    private final Set<DeviceObserver> nearbyObservers = Collections.synchronizedSet(new HashSet<>());

    /**
     * Each observer here gets onDeviceListReady once per DeviceListChanged notification.
     */
    private final Set<DeviceListReadyObserver> deviceListObservers =
        Collections.synchronizedSet(new HashSet<>());

    /**
     * Gets bind and unbind callbacks keyed only by udid; filled by registerBindStateObserver.
     */
    private final Set<DeviceBindStateObserver> bindStateObservers =
        Collections.synchronizedSet(new HashSet<>());

    /**
     * Each observer here gets the notification's product id on every ProductModelChanged
     * notification.
     */
    private final Set<ProductModelObserver> productModelObservers =
        Collections.synchronizedSet(new HashSet<>());

    /**
     * Each observer here gets onDeviceAccountLoginReady on every DeviceAccountLoginChanged
     * notification; filled and emptied by the account-login register methods.
     */
    private final Set<DeviceAccountLoginReadyObserver> accountLoginObservers =
        Collections.synchronizedSet(new HashSet<>());

    /**
     * Maps a match type to the live observer set it targets. initMatchTypeObservers fills it in
     * start2; while it is empty, online-status notifications find no set and reach neither
     * observers nor detail watchers.
     */
    private final Map<NotificationMatchType, Set<DeviceObserver>> matchTypeObservers =
        new HashMap<>();

    /**
     * Keyed by node id. The online-status, unregister, profile, node-id change, link-state,
     * characteristic and active-state paths look up entries here; unregister removes an entry and
     * a node-id change moves it to a new key.
     */
    private final Map<String, DeviceDetailWatcher> detailWatchers = new HashMap<>(); // obs of each device detail

    /**
     * Keyed by cloud id and read only by the profile path, which calls
     * dispatchProfileChangedForDevId on the entry it finds.
     */
    private final Map<String, DeviceDetailWatcher> cidWatchers = new HashMap<>();

    /**
     * OTA listeners grouped by node id; dispatchOtaListeners takes the set for a notification's
     * node id and runs each listener on its own new thread.
     */
    private final Map<String, Set<OTAUpgradeListener>> otaListeners = new HashMap<>();

    /**
     * One receiver instance is sent in the watch request and again in the unwatch request, so both
     * refer to the same callback object.
     */
    private final NotificationReceiver watcherStub = new NotificationReceiver();

    /**
     * Assigned in start2 only after the readiness check; stop unregisters through the remote
     * passed to it, not through this field.
     */
    private IDeviceManager deviceManager;

    /**
     * Runs observer callbacks and the service-ready callback. While it is null or shut down, those
     * dispatches are dropped with an error log and no observer is told.
     */
    private ExecutorService executorService;

    /**
     * Posts profile-change notifications onto handlerThread's looper. stop sets it to null, after
     * which onNotify starts a new thread per profile change instead.
     */
    private Handler handler;

    /**
     * Created and started in start2, quit and cleared in stop.
     */
    private HandlerThread handlerThread;

    /**
     * Invoked by either notifyServiceReady copy while serviceLock is held; null means readiness is
     * only logged.
     */
    private DeviceManager.ServiceReadyCallback serviceReadyCallback;

    /**
     * Source of the package name sent in the watch request and printed in notification logs; a
     * null context gives an empty package name.
     */
    private Context context;

    /**
     * Creates a watcher for the given client.
     *
     * @param clientId clientId
     * @param watchFlags watchFlags
     * @param context context
     */
    public DeviceWatcher(String clientId, int watchFlags, Context context) {
        // Only stores its arguments. Nothing is sent to the remote until start2, and with no
        // executor set every observer dispatch is dropped.
        this.clientId = clientId;
        this.watchFlags = watchFlags;
        this.context = context;
    }

    /**
     * Both bind helpers pass an empty string as the second callback argument; only the udid comes
     * from the notification.
     */
    private static void dispatchDeviceUnBind(String udid, DeviceBindStateObserver observer){
        observer.onDeviceUnBind(udid, "");
    }

    private static void dispatchDeviceBind(String udid, DeviceBindStateObserver observer) {
        observer.onDeviceBind(udid, "");
    }

    /**
     * These no-argument helpers let the list-ready and account-login lambdas match the
     * single-observer Consumer shape used by the dispatch methods.
     */
    private static void dispatchDeviceListReady(DeviceListReadyObserver observer) {
        observer.onDeviceListReady();
    }

    private static void dispatchAccountLoginReady(DeviceAccountLoginReadyObserver observer) {
        observer.onDeviceAccountLoginReady();
    }

    private static void dispatchDeviceUnregistered(String nid, String cid, DeviceObserver observer) {
        observer.onDeviceUnregistered(nid, cid);
    }

    /**
     * The ToCloud variants make the same observer call as their plain counterparts. They differ
     * only in that the handle methods apply them to cloudObservers instead of allObservers.
     */
    private static void dispatchDeviceUnregisteredToCloud(String nid,
        String cid, DeviceObserver observer) {
        observer.onDeviceUnregistered(nid, cid);
    }

    /**
     * Used for both node-id changes and device-name changes, so observers see both as
     * onDeviceUpdated.
     */
    private static void dispatchDeviceNodeChanged(String nid, String cid, DeviceObserver observer) {
        observer.onDeviceUpdated(nid, cid);
    }


    private static void dispatchDeviceOnline(String nid, String cid, DeviceObserver observer) {
        observer.onDeviceOnline(nid, cid);
    }

    private static void dispatchDeviceOffline(String nid, String cid, DeviceObserver observer) {
        observer.onDeviceOffline(nid, cid);
    }

    /**
     * An online-status UPDATE is reported as onDeviceUpdated, not as an online or offline
     * callback.
     */
    private static void dispatchOnlineStatusUpdate(String nid, String cid, DeviceObserver observer) {
        observer.onDeviceUpdated(nid, cid);
    }

    /**
     * Only the product id is passed on; the notification is read inside the executor task, when
     * this helper runs.
     */
    private static void dispatchProductModelUpdated(DeviceChangeNotification notification,
        ProductModelObserver observer) {
        observer.onDeviceModelUpdated(notification.getProductId());
    }

    private static void dispatchProfileChanged(String nid, String cid, DeviceObserver observer) {
        observer.onDeviceUpdated(nid, cid);
    }

    /**
     * handleDeviceRegistered calls this with the cloud id in the first position and the register
     * id in the second.
     */
    private static void dispatchDeviceRegistered(String nid, String cid, DeviceObserver observer) {
        observer.onDeviceRegistered(nid, cid);
    }

    private static void dispatchDeviceRegisteredToCloud(String nid,
        String cid, DeviceObserver observer) {
        observer.onDeviceRegistered(nid, cid);
    }

    private static void dispatchProfileChangedToCloud(String nid,
        String cid, DeviceObserver observer) {
        observer.onDeviceUpdated(nid, cid);
    }

    /**
     * Status changes, profile changes and name changes all end in onDeviceUpdated, so an observer
     * cannot tell them apart from the callback alone.
     */
    private static void dispatchDeviceStatusChanged(String nid, String cid, DeviceObserver observer) {
        observer.onDeviceUpdated(nid, cid);
    }

    private static void dispatchDeviceStatusChangedToCloud(String nid,
        String cid, DeviceObserver observer) {
        observer.onDeviceUpdated(nid, cid);
    }

    /**
     * Starts watching devices on the remote service.
     *
     * @param remote IDeviceManager
     */
    public void start2(IDeviceManager remote) {
        // A null remote returns before any thread is created. A later stop then finds
        // handlerThread null and skips quitting it.
        if (remote == null) {
            DMLog.warn("Watcher", "start: remote null");
            return;
        }

        // The handler thread exists before the watch request is sent, so profile changes that
        // arrive right after registration are already queued in order on one looper.
        handlerThread = new HandlerThread("DeviceProfileChangeHandler");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());

        // The package name stays empty when no context was given.
        String pkgName = "";
        if (context != null ) {
            pkgName = context.getPackageName();
        }
        // Checks readiness before registering. If the service already reports usable, the ready
        // callback is queued on the executor here instead of waiting for a ServiceReady
        // notification.
        if (checkServiceUsable(remote)) {
            DMLog.info("Watcher", "service has been ready");
            synchronized (executorLock) {
                if (executorService == null || executorService.isShutdown()) {
                    // setExecutorService must be called before start2. When the service is already
                    // usable and the executor is missing, this return also skips storing the
                    // remote, filling matchTypeObservers and sending the watch request.
                    DMLog.error("Watcher", "executorSvc is null or shutdown, return.");
                    return;
                }
                executorService.execute(this::notifyServiceReady);
            }
        }
        // The check above used the parameter directly, because this field is set only from here
        // on.
        deviceManager = remote;
        // Runs on each start2; put replaces the same three keys with the same sets, so repeated
        // starts leave the map at three entries.
        initMatchTypeObservers();
        try {
            // A RemoteException is only logged. The watcher is then left with its handler thread
            // running but no registration on the remote.
            DeviceWatchRequest req = new DeviceWatchRequest(clientId, watcherStub,
                watchFlags, pkgName);
            deviceManager.watchDevice(req);
        } catch (RemoteException exception) {
            DMLog.error("Watcher", "Failed to add watcher to remote");
        }
    }

    /**
     * stop
     *
     * @param remote IDeviceManager
     */
    public void stop(IDeviceManager remote) {
        // The registries are emptied before the thread is quit and the stub unregistered, so a
        // notification still in flight finds no observers. matchTypeObservers points at these same
        // three sets, so its targets become empty too.
        allObservers.clear();
        cloudObservers.clear();
        nearbyObservers.clear();
        detailWatchers.clear();
        otaListeners.clear();
        deviceListObservers.clear();
        bindStateObservers.clear();
        productModelObservers.clear();
        accountLoginObservers.clear();
        // Quitting the looper drops any profile-change posts still queued. Once handler is null,
        // onNotify handles profile changes on new threads like other types.
        if (handlerThread != null) {
            handlerThread.quit();
            handlerThread = null;
        }
        if (handler != null) {
            handler = null;
        }
        DMLog.info("Watcher", "stop: clear observers done");
        // The unwatch request carries the same client id and receiver instance as the watch
        // request. A null remote skips unregistration without error.
        synchronized (serviceLock) {
            if (remote != null) {
                try {
                    DeviceUnwatchRequest request = new DeviceUnwatchRequest(clientId, watcherStub, 0);
                    remote.unwatchDevice(request);
                } catch (RemoteException exception) {
                    DMLog.error("Watcher", "Failed to delete watcher to remote");
                }
            }
        }
    }

    /**
     *  setExecutorService
     *
     * @param executorService ExecutorService.
     */
    public void setExecutorService(ExecutorService executorService) {
        // Because dispatch holds the same lock while submitting, a fan-out already in progress
        // finishes on the old executor before the new one is seen.
        synchronized (executorLock) {
            this.executorService = executorService;
        }
    }

    /**
     * Sets the callback invoked when the service is ready.
     *
     * @param callback ServiceReadyCallback
     */
    public void setServiceReadyCallback(DeviceManager.ServiceReadyCallback callback) {
        // Waits for any callback currently running under serviceLock before replacing it.
        synchronized (serviceLock) {
            this.serviceReadyCallback = callback;
        }
    }

    /**
     * registerDeviceObserver
     *
     * @param observer DeviceObserver
     * @throws DeviceException DeviceException
     */
    public void registerDeviceObserver(DeviceObserver observer) throws DeviceException {
        // Null is rejected with INVALID_ARGUMENT. A duplicate add is ignored by the set, so an
        // observer registered twice still gets one callback per event from allObservers.
        if (observer == null) {
            throw new DeviceException(ErrorCode.INVALID_ARGUMENT, "observer is invalid");
        }
        allObservers.add(observer);
        DMLog.info("Watcher", "registered an observer, total count:" + allObservers.size());
    }

    /**
     * registerAccountLoginObserver
     *
     * @param observer DeviceAccountLoginReadyObserver
     * @throws DeviceException DeviceException
     */
    public void registerAccountLoginObserver(DeviceAccountLoginReadyObserver observer) throws DeviceException {
        // Same rules as registerDeviceObserver: null throws INVALID_ARGUMENT and duplicates
        // collapse into one entry.
        if (observer == null) {
            throw new DeviceException(ErrorCode.INVALID_ARGUMENT, "observer is invalid");
        }
        accountLoginObservers.add(observer);
        DMLog.info("Watcher", "registered account login observer, total count:"
                + accountLoginObservers.size());
    }

    /**
     * registerBindStateObserver
     *
     * @param observer DeviceBindStateObserver
     * @throws DeviceException DeviceException
     */
    public void registerBindStateObserver(DeviceBindStateObserver observer) throws DeviceException {
        // Null throws INVALID_ARGUMENT; the observer then gets both bind and unbind events.
        if (observer == null) {
            throw new DeviceException(ErrorCode.INVALID_ARGUMENT, "observer is invalid");
        }
        bindStateObservers.add(observer);
        DMLog.info("Watcher", "registered an bind state observer, total count:"
                + bindStateObservers.size());
    }

    /**
     * unregisterDeviceObserver
     *
     * @param observer DeviceObserver
     * @throws DeviceException DeviceException
     */
    public void unregisterDeviceObserver(DeviceObserver observer) throws DeviceException {
        // Null throws. Removing an observer that was never registered changes nothing apart from
        // the log line.
        if (observer == null) {
            throw new DeviceException(ErrorCode.INVALID_ARGUMENT, "observer is invalid");
        }
        allObservers.remove(observer);
        DMLog.info("Watcher", "unregistered an observer, total count:" + allObservers.size());
    }

    /**
     * unregisterAccountLoginObserver
     *
     * @param observer DeviceAccountLoginReadyObserver
     * @throws DeviceException DeviceException
     */
    public void unregisterAccountLoginObserver(DeviceAccountLoginReadyObserver observer) throws DeviceException {
        // Null throws; removing an absent observer leaves the set as it was.
        if (observer == null) {
            throw new DeviceException(ErrorCode.INVALID_ARGUMENT, "observer is invalid");
        }
        accountLoginObservers.remove(observer);
        DMLog.info("Watcher", "unregistere account login observer, total count:"
                + accountLoginObservers.size());
    }

    /**
     * Used by start2 when the readiness check succeeds. NotificationReceiver keeps its own copy
     * for ServiceReady notifications, and both run the callback while holding serviceLock.
     */
    private void notifyServiceReady() {
        synchronized (serviceLock) {
            if (serviceReadyCallback != null) {
                serviceReadyCallback.onServiceReady();
            }
        }
    }

    /**
     * Stores the live sets, not copies, so observers registered after start2 are still reached by
     * online-status dispatch.
     */
    private void initMatchTypeObservers() {
        matchTypeObservers.put(NotificationMatchType.MATCH_ALL, allObservers);
        matchTypeObservers.put(NotificationMatchType.MATCH_CLOUD, cloudObservers);
        matchTypeObservers.put(NotificationMatchType.MATCH_NEARBY, nearbyObservers);
    }

    private void handleOnlineStatusChanged(DeviceChangeNotification notification) {
        // A non-empty node id is required; the cloud id is passed on unchecked and may be empty or
        // null.
        if (notification == null || !ValueChecker.isNonEmptyString(notification.getNodeId())) {
            DMLog.error("Watcher", "notification is invalid");
            return;
        }
        String nid = notification.getNodeId();
        String cid = notification.getCloudId();
        OnlineStatusChangeInfo onlineStatusChangeInfo =
            (OnlineStatusChangeInfo) notification.getNotificationInfo();
        if (onlineStatusChangeInfo == null) {
            DMLog.error("Watcher", "onlineStatusChangeInfo is null, return");
            return;
        }
        try {
            NotificationMatchType matchType = onlineStatusChangeInfo.getNotificationMatchType();
            // Exactly one set is chosen by match type. For example, MATCH_CLOUD reaches only
            // cloudObservers and not allObservers. A missing or empty set returns here, so the
            // detail watcher below is not told either.
            Set<DeviceObserver> targetDeviceObserverSet = matchTypeObservers.get(matchType);
            if (targetDeviceObserverSet == null || targetDeviceObserverSet.isEmpty()) {
                DMLog.debug("Watcher", "matchType: " + matchType.toString() + ", DevObs is null or empty"
                    + ", no need to notify");
                return;
            }
            OnlineStatusChangeType onlineStatusChangeType =
                onlineStatusChangeInfo.getOnlineStatusChangeType();
            DMLog.info("Watcher", "matchType: " + matchType.toString() + ", DevObs count: "
                + targetDeviceObserverSet.size() + ", device "
                + onlineStatusChangeType.toString()  + ", clientId:" + DataMasker.maskKeepEnds(clientId));
            // Any type other than ONLINE, OFFLINE or UPDATE notifies no observer but still reaches
            // the detail watcher below.
            switch (onlineStatusChangeType) {
                case ONLINE:
                    dispatchToDeviceObservers(targetDeviceObserverSet,
                            observer -> dispatchDeviceOnline(nid, cid, observer));
                    break;
                case OFFLINE:
                    dispatchToDeviceObservers(targetDeviceObserverSet,
                            observer -> dispatchDeviceOffline(nid, cid, observer));
                    break;
                case UPDATE:
                    dispatchToDeviceObservers(targetDeviceObserverSet,
                            observer -> dispatchOnlineStatusUpdate(nid, cid, observer));
                    break;
                default:
                    break;
            }
            // The detail watcher gets the whole info object after the observer tasks are queued.
            // Its call runs on this notification thread, not on the executor, so it may finish
            // before or after the observers.
            DeviceDetailWatcher deviceDetailWatcher = detailWatchers.get(nid);
            if (deviceDetailWatcher == null) {
                DMLog.debug("Watcher", "can not find the target watcher, nid: "
                    + DataMasker.maskKeepEnds(nid));
                return;
            }
            deviceDetailWatcher.dispatchOnlineStatusChanged(onlineStatusChangeInfo);
        } catch (ClassCastException e) {
            DMLog.error("Watcher",e.getLocalizedMessage());
        }
    }

    private boolean checkServiceUsable(IDeviceManager remote) {
        // Sends a Bundle with the key set to false through getSimpleData and reads the same Bundle
        // back. The result is true only when the key holds true after the call; any
        // RemoteException gives false.
        Bundle testData = new Bundle();
        final String checkServiceKey = "checkServiceUsableKey";
        testData.putBoolean(checkServiceKey, false);
        boolean checkServiceUsable = false;
        try {
            remote.getSimpleData(testData);
            checkServiceUsable = testData.getBoolean(checkServiceKey);
        } catch (RemoteException exception) {
            DMLog.warn("Watcher", "checkSerUsable catch a remote exception");
        }
        return checkServiceUsable;
    }

    private void handleDeviceRegistered(DeviceChangeNotification notification) {
        // Both the cloud id and the node id must be non-empty here, unlike the unregister path,
        // which needs only one of them.
        if (notification == null || !ValueChecker.isNonEmptyString(notification.getCloudId())
            || !ValueChecker.isNonEmptyString(notification.getNodeId())) {
            DMLog.error("Watcher", "handleRegisterNotification: notification is invalid");
            return;
        }
        final String cid = notification.getCloudId();
        final String nid = notification.getNodeId();
        // A missing RegisterInfo drops the event; the register id it carries is what observers
        // receive as their second argument.
        RegisterInfo registerInfo = (RegisterInfo) notification.getNotificationInfo();
        if (registerInfo == null) {
            DMLog.error("Watcher", "registerInfo is null, return");
            return;
        }
        final String registerId = registerInfo.getRegisterId();
        try {
            DMLog.info("Watcher", "devReg nid:" + DataMasker.maskKeepEnds(nid)
                + ",obsCount: [MATCH_ALL:" + allObservers.size() + ", clientId:" + DataMasker.maskKeepEnds(clientId)
                + ",MATCH_CLOUD:" + cloudObservers.size() + ",MATCH_NEARBY:"
                + nearbyObservers.size() + "]");
            // Observers receive the cloud id and the register id; the node id appears only in the
            // log line. Detail watchers are not told about registrations.
            dispatchToDeviceObservers(allObservers,
                observer -> dispatchDeviceRegistered(cid, registerId, observer));
            dispatchToDeviceObservers(cloudObservers,
                observer -> dispatchDeviceRegisteredToCloud(cid, registerId, observer));
        } catch (ClassCastException e) {
            DMLog.error("Watcher", e.getLocalizedMessage());
        }
    }

    private void handleDeviceUnregistered(DeviceChangeNotification notification) {
        // Validation passes when either the cloud id or the node id is non-empty. For example, a
        // notification with cloud id "c" and an empty node id still reaches observers, whose
        // node-id argument is then empty.
        if (notification == null || !(ValueChecker.isNonEmptyString(notification.getCloudId())
            || ValueChecker.isNonEmptyString(notification.getNodeId()))) {
            DMLog.error("Watcher", "notification is invalid");
            return;
        }
        final String cid = notification.getCloudId();
        final String nid = notification.getNodeId();
        try {
            DMLog.info("Watcher", "devUnreg nid:" + DataMasker.maskKeepEnds(nid)
                + ",cid:" + DataMasker.maskKeepEnds(cid) + ", clientId:" + DataMasker.maskKeepEnds(clientId)
                +",DeviceObs count: [MATCH_ALL:" + allObservers.size() + ",MATCH_CLOUD:"
                + cloudObservers.size() + ",MATCH_NEARBY:"
                + nearbyObservers.size() + "]");
            dispatchToDeviceObservers(allObservers, observer -> dispatchDeviceUnregistered(nid, cid, observer));
            dispatchToDeviceObservers(cloudObservers,
                observer -> dispatchDeviceUnregisteredToCloud(nid, cid, observer));
            // After the observer tasks are queued, the detail watcher for this node id is told and
            // then removed. Later events for that node id find no watcher until another one is
            // stored.
            DeviceDetailWatcher deviceDetailWatcher = detailWatchers.get(nid);
            if (deviceDetailWatcher == null) {
                DMLog.debug("Watcher", "can not find the target watcher, nid:"
                    + DataMasker.maskKeepEnds(nid));
                return;
            }
            deviceDetailWatcher.onDeviceUnregistered(cid);
            detailWatchers.remove(nid);
        } catch (ClassCastException e) {
            DMLog.error("Watcher", e.getLocalizedMessage());
        }
    }

    /**
     * Submits one executor task per observer, so observers run concurrently and in no fixed order.
     * Submission happens under executorLock and under the set's own monitor, so a register or
     * unregister call on that set waits until every task has been submitted.
     */
    private void dispatchToDeviceObservers(Set<DeviceObserver> observers,
        Consumer<DeviceObserver> consumer) {
        if (observers == null || observers.isEmpty() || consumer == null) {
            return;
        }
        synchronized (executorLock) {
            if (executorService == null || executorService.isShutdown()) {
                DMLog.error("Watcher", "executorService is null or shutdown, return.");
                return;
            }
            observers.forEach(observer -> postDeviceObserver(consumer, observer));
        }
    }

    /**
     * Takes a raw Consumer so each observer type can use the same helper shape. It is called only
     * from inside the locked loop, where executorService has already been checked as non-null and
     * running.
     */
    private void postDeviceObserver(Consumer consumer, DeviceObserver deviceObserver) {
        executorService.execute(() -> acceptDeviceObserver(consumer, deviceObserver));
    }

    private static void acceptDeviceObserver(Consumer consumer, DeviceObserver deviceObserver) {
        consumer.accept(deviceObserver);
    }

    /**
     * Same submit-per-observer pattern as dispatchToDeviceObservers, applied to product-model
     * observers under the same lock and shutdown check.
     */
    private void dispatchToProductModelObservers(Set<ProductModelObserver> observers,
        Consumer<ProductModelObserver> consumer) {
        if (observers == null || observers.isEmpty() || consumer == null) {
            return;
        }
        synchronized (executorLock) {
            if (executorService == null || executorService.isShutdown()) {
                DMLog.error("Watcher", "executorService is null or shutdown, return.");
                return;
            }
            observers.forEach(observer -> postProductModelObserver(consumer, observer));
        }
    }

    private void postProductModelObserver(Consumer consumer, ProductModelObserver productModelObserver) {
        executorService.execute(() -> acceptProductModelObserver(consumer, productModelObserver));
    }

    private static void acceptProductModelObserver(Consumer consumer, ProductModelObserver productModelObserver) {
        consumer.accept(productModelObserver);
    }

    /**
     * Same pattern for bind-state observers; an empty set returns before the executor is checked,
     * so nothing is logged as an error.
     */
    private void dispatchToBindStateObservers(Set<DeviceBindStateObserver> observers,
                                                  Consumer<DeviceBindStateObserver> consumer) {
        if (observers == null || observers.isEmpty() || consumer == null) {
            return;
        }
        synchronized (executorLock) {
            if (executorService == null || executorService.isShutdown()) {
                DMLog.error("Watcher", "executorService is null or shutdown, return.");
                return;
            }
            observers.forEach(observer -> postBindStateObserver(consumer, observer));
        }
    }

    private void postBindStateObserver(Consumer consumer, DeviceBindStateObserver bindStateObserver) {
        executorService.execute(() -> acceptBindStateObserver(consumer, bindStateObserver));
    }

    private static void acceptBindStateObserver(Consumer consumer, DeviceBindStateObserver bindStateObserver) {
        consumer.accept(bindStateObserver);
    }

    /**
     * Same pattern for account-login observers; each observer runs in its own executor task.
     */
    private void dispatchToAccountLoginObservers(Set<DeviceAccountLoginReadyObserver> observers,
                                                 Consumer<DeviceAccountLoginReadyObserver> consumer) {
        if (observers == null || observers.isEmpty() || consumer == null) {
            return;
        }
        synchronized (executorLock) {
            if (executorService == null || executorService.isShutdown()) {
                DMLog.error("Watcher", "executorService is null or shutdown, return.");
                return;
            }
            observers.forEach(observer -> postAccountLoginObserver(consumer, observer));
        }
    }

    private void postAccountLoginObserver(Consumer consumer, DeviceAccountLoginReadyObserver deviceAccountLoginReadyObserver) {
        executorService.execute(() -> acceptAccountLoginObserver(consumer, deviceAccountLoginReadyObserver));
    }

    private static void acceptAccountLoginObserver(Consumer consumer, DeviceAccountLoginReadyObserver deviceAccountLoginReadyObserver) {
        consumer.accept(deviceAccountLoginReadyObserver);
    }

    /**
     * Same pattern for device-list observers; the consumer ignores everything but the observer
     * itself.
     */
    private void dispatchToDeviceListObservers(Set<DeviceListReadyObserver> observers,
                                               Consumer<DeviceListReadyObserver> consumer) {
        if (observers == null || observers.isEmpty() || consumer == null) {
            return;
        }
        synchronized (executorLock) {
            if (executorService == null || executorService.isShutdown()) {
                DMLog.error("Watcher", "executorService is null or shutdown, return.");
                return;
            }
            observers.forEach(observer -> postDeviceListObserver(consumer, observer));
        }
    }

    private void postDeviceListObserver(Consumer consumer, DeviceListReadyObserver deviceListReadyObserver) {
        executorService.execute(() -> acceptDeviceListObserver(consumer, deviceListReadyObserver));
    }

    private static void acceptDeviceListObserver(Consumer consumer, DeviceListReadyObserver deviceListReadyObserver) {
        consumer.accept(deviceListReadyObserver);
    }

    /**
     * val is checked only for null; each consumer captures its own value. Listeners are found by
     * node id, and each one starts on a new Thread rather than the executor, so OTA callbacks
     * still run when no executor is set.
     */
    private <T> void dispatchOtaListeners(String nid, T val,
        Consumer<OTAUpgradeListener> listenerConsumer) {
        if (val == null) {
            DMLog.error("Watcher", "nid:" + DataMasker.maskKeepEnds(nid) + ", val is null,"
                + " return");
            return;
        }
        Set<OTAUpgradeListener> listeners = otaListeners.get(nid);
        if (listeners == null || listeners.isEmpty()) {
            DMLog.error("Watcher","nid:" + DataMasker.maskKeepEnds(nid) + ", ota listeners of this"
                + " device is null or empty, return");
            return;
        }
        // The count in the log below is the size of the set when logged; the listener threads may
        // not have run yet.
        listeners.forEach(listener -> startOtaListener(listenerConsumer, listener));
        DMLog.info("Watcher", "nid:" + DataMasker.maskKeepEnds(nid) + ", clientId:" + DataMasker.maskKeepEnds(clientId) +
            ", notified ota listeners count:" + listeners.size());
    }

    private static void startOtaListener(Consumer consumer, OTAUpgradeListener otaUpgradeListener) {
        // Each listener call gets a fresh thread, so two OTA events for the same device can reach
        // one listener in either order.
        new Thread(() -> acceptOtaListener(consumer, otaUpgradeListener)).start();
    }

    private static void acceptOtaListener(Consumer consumer, OTAUpgradeListener otaUpgradeListener) {
        consumer.accept(otaUpgradeListener);
    }

    /**
     * Only null is rejected. The node id and cloud id are not validated and may reach observers as
     * null or empty.
     */
    private void handleDeviceStatusChanged(DeviceChangeNotification notification) {
        if (notification == null) {
            DMLog.error("Watcher", "notification is null");
            return;
        }
        final String nid = notification.getNodeId();
        final String cid = notification.getCloudId();
        DMLog.info("Watcher", "nid:" + DataMasker.maskKeepEnds(nid) +
            ",clientId:" + DataMasker.maskKeepEnds(clientId) +
            ",devObs count:[ALL:" + allObservers.size() + "" +
            ",C:" + cloudObservers.size() + ",N:" + nearbyObservers.size() + "]");
        dispatchToDeviceObservers(allObservers,
            observer -> dispatchDeviceStatusChanged(nid, cid, observer));
        dispatchToDeviceObservers(cloudObservers,
            observer -> dispatchDeviceStatusChangedToCloud(nid, cid, observer));
    }

    private void handleDeviceListChanged() {
        DMLog.info("Watcher", "deviceListObservers: " + deviceListObservers.size() +
                ",clientId:" + DataMasker.maskKeepEnds(clientId));
        // Device-list observers get no identifiers, only the ready signal.
        dispatchToDeviceListObservers(deviceListObservers, observer -> dispatchDeviceListReady(observer));
    }

    private void handleProductModelChanged(DeviceChangeNotification notification) {
        DMLog.info("Watcher", "productModelObserver: " + productModelObservers.size() +
                ",clientId:" + DataMasker.maskKeepEnds(clientId));
        // The notification is not checked for null here; it is first read inside each observer
        // task, when the product id is fetched.
        dispatchToProductModelObservers(productModelObservers,
                productModelObserver -> dispatchProductModelUpdated(notification, productModelObserver));
    }

    private void handleAccountLoginChanged(DeviceChangeNotification notification) {
        DMLog.info("Watcher", "deviceAccountLoginObservers:" + accountLoginObservers.size() +
                ",clientId:" + DataMasker.maskKeepEnds(clientId));
        // The notification parameter is not read; the event itself is the whole signal.
        dispatchToAccountLoginObservers(accountLoginObservers, observer -> dispatchAccountLoginReady(observer));
    }

    private void handleDeviceNameChanged(DeviceChangeNotification notification) {
        if (notification == null) {
            DMLog.error("Watcher", "notification is invalid");
            return;
        }
        // For this change type the info is read as a Bundle; a null bundle drops the event.
        Bundle bundle = (Bundle) notification.getNotificationInfo();
        if (bundle == null) {
            DMLog.error("Watcher", "bundle is null.");
            return;
        }
        String nid = notification.getNodeId();
        String cid = notification.getCloudId();
        // The new name is used only for a masked log line. Observers receive only the node id and
        // cloud id, not the name.
        String newDevName = bundle.getString("deviceName");
        DMLog.info("Watcher", "nid:" + DataMasker.maskKeepEnds(nid) +
            ",newDevName:" + DataMasker.maskValue(newDevName) +
            ",clientId:" + DataMasker.maskKeepEnds(clientId) +
            ",DevObs count: [ALL:" + allObservers.size() +
            ",CLOUD:" + cloudObservers.size() +
            ",NEARBY:" + nearbyObservers.size() + "]");
        // allObservers get the node-changed form and cloudObservers the cloud profile form; both
        // end in onDeviceUpdated.
        dispatchToDeviceObservers(allObservers, observer -> dispatchDeviceNodeChanged(nid, cid, observer));
        dispatchToDeviceObservers(cloudObservers, observer -> dispatchProfileChangedToCloud(nid, cid, observer));
    }

    private void handleProfileChanged(DeviceChangeNotification notification) {
        // Delivery happens in three independent stages: device observers, the node-id detail
        // watcher, and the cloud-id detail watcher. A missing watcher in one stage does not stop
        // the next.
        if (notification == null) {
            DMLog.error("Watcher", "notification is null");
            return;
        }
        String nid = notification.getNodeId();
        String cid = notification.getCloudId();
        ProfileChangeInfo profileChangeInfo = (ProfileChangeInfo) notification.getNotificationInfo();
        if (profileChangeInfo == null) {
            DMLog.error("Watcher", "notificationInfo is null, return.");
            return;
        }
        // An empty change list drops the event for all three stages, including both detail
        // watchers.
        if (profileChangeInfo.getAllChangedInfo().isEmpty()) {
            DMLog.error("Watcher", "chgInfoList is empty, do not notify"
                    + ", nid:" + DataMasker.maskKeepEnds(nid));
            return;
        }
        int role = notification.getRole();
        DMLog.info("Watcher", "nid:" + DataMasker.maskKeepEnds(nid) +
                ",cid:" + DataMasker.maskKeepEnds(cid) +
                ",role:" + role +
                ",clientId:" + DataMasker.maskKeepEnds(clientId) +
                ",devObs:[ALL:" + allObservers.size() +
                ",C:" + cloudObservers.size() +
                ",N:" + nearbyObservers.size() +"]");
        // Device observers are skipped whenever bit 8 is set in role. For role 12, 12 & 8 = 8, so
        // no observer is told; for role 4, 4 & 8 = 0, so both sets are notified. The detail
        // watchers below are told in either case.
        int role8 = 8;
        if ((role & role8) != role8) {
            dispatchToDeviceObservers(allObservers,
                    observer -> dispatchProfileChanged(nid, cid, observer));
            dispatchToDeviceObservers(cloudObservers,
                    observer -> dispatchProfileChangedToCloud(nid, cid, observer));
        }

        // An empty node id skips only the node-id watcher; the cloud-id lookup below still runs.
        if (!ValueChecker.isNonEmptyString(nid)) {
            DMLog.info("Watcher", "invalid nid, no need ntfyProfObs");
        } else {
            DeviceDetailWatcher deviceDetailWatcher = detailWatchers.get(nid);
            if (deviceDetailWatcher == null) {
                DMLog.debug("Watcher", "can not find the target watcher, nid:"
                    + DataMasker.maskKeepEnds(nid));
            } else {
                deviceDetailWatcher.dispatchProfileChanged(notification);
            }
        }

        // A null cloud id is accepted by HashMap.get and finds nothing unless a null key was
        // stored.
        DeviceDetailWatcher deviceDetailWatcher = cidWatchers.get(cid);
        if (deviceDetailWatcher == null) {
            DMLog.debug("Watcher", "can not find the target watcher, cid:"
                + DataMasker.maskKeepEnds(cid));
            return;
        }
        deviceDetailWatcher.dispatchProfileChangedForDevId(notification);
    }

    private void handleLocalNodeIdChange(DeviceChangeNotification notification) {
        // Only null is rejected; the old node id is not validated before it is used as the map
        // key.
        if (notification == null) {
            DMLog.error("Watcher", "notification is invalid");
            return;
        }
        String nid = notification.getNodeId();
        String cid = notification.getCloudId();
        Bundle bundle = (Bundle) notification.getNotificationInfo();
        if (bundle == null) {
            DMLog.error("Watcher", "bundle is null.");
            return;
        }
        // curNodeId is the node id the watcher moves to; if the key is absent, getString returns
        // null and that null becomes the new key.
        String curNid = bundle.getString("curNodeId");
        DMLog.info("Watcher", "change all obs in old nid:" + DataMasker.maskKeepEnds(nid)
            + " to new nid:" + DataMasker.maskKeepEnds(curNid)
            + ", clientId:" + DataMasker.maskKeepEnds(clientId)
            + ",allDeviceObservers:" + allObservers.size());

        // get deviceDetailWatcher from old nid
        DeviceDetailWatcher deviceDetailWatcher = detailWatchers.get(nid);
        // The watcher is told its new id first, then stored under curNodeId and removed from the
        // old key, so later events keyed by the new node id find it.
        if (deviceDetailWatcher != null) {
            deviceDetailWatcher.setNid(curNid);

            detailWatchers.put(curNid, deviceDetailWatcher);
            detailWatchers.remove(nid);
        } else {
            DMLog.warn("Watcher", "deviceDetailWatcher is null!");
        }
        // Observers learn the new node id through onDeviceUpdated. Only allObservers are told;
        // cloudObservers get nothing for this change.
        dispatchToDeviceObservers(allObservers,
            observer -> dispatchDeviceNodeChanged(curNid, cid, observer));
    }

    private void handleLinkStateChanged(DeviceChangeNotification notification) {
        if (notification == null) {
            DMLog.error("Watcher", "notification is invalid");
            return;
        }
        String nid = notification.getNodeId();
        Bundle linkStateInfo = (Bundle) notification.getNotificationInfo();
        if (linkStateInfo == null) {
            DMLog.error("Watcher", "bundle is null");
            return;
        }
        // Bundle.getInt returns 0 for a missing key, so an absent linkState is passed on as 0.
        int linkState = linkStateInfo.getInt("linkState");
        DMLog.info("Watcher", "linkState: " + linkState +
                ",clientId:" + DataMasker.maskKeepEnds(clientId));

        // The link state is logged before this check, so events with an empty node id still appear
        // in the log.
        if (!ValueChecker.isNonEmptyString(nid)) {
            DMLog.info("Watcher", "invalid nid, no need NtfyProfObs");
            return;
        }

        DeviceDetailWatcher deviceDetailWatcher = detailWatchers.get(nid);
        if (deviceDetailWatcher == null) {
            DMLog.debug("Watcher", "can not find the target watcher, nid:"
                + DataMasker.maskKeepEnds(nid));
            return;
        }
        // The node id is passed along with the state, so the watcher receives the same id it was
        // found under.
        deviceDetailWatcher.onLinkStateChanged(nid, linkState);
    }

    private void handleEarphoneCfgChanged(DeviceChangeNotification notification) {
        // Only a non-empty cloud id is required, and it is the key used in detailWatchers below.
        if (notification == null || !ValueChecker.isNonEmptyString(notification.getCloudId())) {
            DMLog.error("Watcher", "handleEarphoneCfgNotification: notification is invalid");
            return;
        }
        final String cid = notification.getCloudId();
        DeviceDetailWatcher deviceDetailWatcher = detailWatchers.get(cid);
        if (deviceDetailWatcher == null) {
            DMLog.debug("Watcher", "can not find EarphoneCfg watcher, cid: "
                + DataMasker.maskKeepEnds(cid));
            return;
        }
        deviceDetailWatcher.onEarPhoneCfgChanged(cid);
    }

    private void handleCharacteristicChange(DeviceChangeNotification notification) {
        if (notification == null) {
            DMLog.error("Watcher", "notification is invalid");
            return;
        }
        Bundle bundle = (Bundle) notification.getNotificationInfo();
        if (bundle == null) {
            DMLog.error("Watcher", "bundle is null.");
            return;
        }
        // The class loader must be set before getParcelable so the Bundle can rebuild the
        // Characteristic; without it the Bundle may unparcel with a loader that cannot find that
        // class.
        bundle.setClassLoader(Characteristic.class.getClassLoader());
        String nid = notification.getNodeId();
        String cid = notification.getCloudId();
        // Either value is null when its key is missing; both are passed to the detail watcher
        // without a check.
        Characteristic chars = (Characteristic) bundle.getParcelable("characteristic");
        byte[] val = bundle.getByteArray("data");
        DeviceDetailWatcher deviceDetailWatcher = detailWatchers.get(nid);
        if (deviceDetailWatcher == null) {
            DMLog.error("Watcher", "not find detail watcher,nid:" + DataMasker.maskKeepEnds(nid));
            return;
        }
        deviceDetailWatcher.dispatchCharacteristicChanged(cid, chars, val);
    }

    private void handleActiveStateChanged(DeviceChangeNotification notification) {
        if (notification == null) {
            DMLog.error("Watcher", "activeStateChanged: notification is null");
            return;
        }
        String nid = notification.getNodeId();
        // The active flag is read from the notification itself, not from its info object.
        final int isActive = notification.getIsActive();
        DeviceDetailWatcher deviceDetailWatcher = detailWatchers.get(nid);
        if (deviceDetailWatcher == null) {
            DMLog.debug("Watcher", "can not find EarphoneCfg watcher, cid: "
                    + DataMasker.maskKeepEnds(nid));
            return;
        }
        deviceDetailWatcher.onActiveStateChanged(nid, isActive);
    }

    private void handleDeviceBind(DeviceChangeNotification notification) {
        // Only null is rejected; bind observers are told even when the udid is null or empty.
        if (notification == null) {
            DMLog.error("Watcher", "handleDeviceBindStateNotification: notification is null");
            return;
        }
        String udid = notification.getUdid();
        DMLog.info("Watcher", "deviceBindStateObservers: " + bindStateObservers.size() +
                ",udid:" + DataMasker.maskKeepEnds(udid) +
                ",clientId:" + DataMasker.maskKeepEnds(clientId));
        dispatchToBindStateObservers(bindStateObservers,
                observer -> dispatchDeviceBind(udid, observer));
    }

    private void handleDeviceUnBind(DeviceChangeNotification notification) {
        // Mirrors handleDeviceBind, but sends onDeviceUnBind with an empty second argument.
        if (notification == null) {
            DMLog.error("Watcher", "handleDeviceBindStateNotification: notification is null");
            return;
        }
        String udid = notification.getUdid();
        DMLog.info("Watcher", "deviceUnBindStateObservers: " + bindStateObservers.size() +
                ",udid:" + DataMasker.maskKeepEnds(udid) +
                ",clientId:" + DataMasker.maskKeepEnds(clientId));
        dispatchToBindStateObservers(bindStateObservers,
                observer -> dispatchDeviceUnBind(udid, observer));
    }

    /**
     * Binder callback passed to the remote. onNotify runs on a binder thread and hands each
     * notification to another thread at once, so the remote call returns without waiting for
     * observer dispatch.
     */
    private final class NotificationReceiver extends IDeviceWatcher.Stub {
        /**
         * Same as the outer notifyServiceReady; used when a ServiceReady notification arrives.
         */
        private void notifyServiceReady() {
            synchronized (serviceLock) {
                if (serviceReadyCallback != null) {
                    serviceReadyCallback.onServiceReady();
                }
            }
        }

        /**
         * Posted to handlerThread's looper for profile changes, not to the app's main looper; both
         * entry points run the same dispatch.
         */
        private void handleNotificationOnMainThread(DeviceChangeNotification notification) {
            dispatchNotification(notification);
        }

        private void handleNotificationOnWorkerThread(DeviceChangeNotification notification) {
            dispatchNotification(notification);
        }

        private void dispatchNotification(DeviceChangeNotification notification) {
            // The null checks repeat those in onNotify because both entry points can reach this
            // method directly.
            if (notification == null) {
                DMLog.error("Watcher", "dispatch notification is null");
                return;
            }
            DeviceChangeType changeType = notification.getChangeType();
            if (changeType == null) {
                DMLog.error("Watcher", "changType is null");
                return;
            }
            // The package name is resolved per notification only for the log line below.
            String pkgName = context == null ? "" : PackageNameResolver.getPackageName(context,false);
            DMLog.info("Watcher", "recv devChgNtfy nid:"
                    + DataMasker.maskKeepEnds(notification.getNodeId()) +
                ",chgType:" + changeType +
                ",udid:" + DataMasker.maskKeepEnds(notification.getUdid()) +
                ",pkg:" + pkgName);
            // This check runs before the switch, so with no executor every notification is
            // dropped. That includes OTA, link-state and other detail-watcher paths that would not
            // use the executor.
            synchronized (executorLock) {
                if (executorService == null || executorService.isShutdown()) {
                    DMLog.error("Watcher", "executorSvc is null or shutdown, return.");
                    return;
                }
                // ServiceReady is the only type handled inside the lock. Its callback runs on the
                // executor, and the method returns without reaching the switch.
                if (changeType == DeviceChangeType.ServiceReady) {
                    executorService.execute(this::notifyServiceReady);
                    return;
                }
            }
            // Each case calls one handler or OTA dispatch; types not listed fall to default and
            // are ignored without a log.
            switch (notification.getChangeType()) {
                case DeviceRegisterChange:
                    handleDeviceRegistered(notification);
                    break;
                case DeviceUnregisterChange:
                    handleDeviceUnregistered(notification);
                    break;
                case DeviceOnlineStatusChange:
                    handleOnlineStatusChanged(notification);
                    break;
                case DeviceLinkStateChanged:
                    handleLinkStateChanged(notification);
                    break;
                case DeviceUnBind:
                    handleDeviceUnBind(notification);
                    break;
                case DeviceBind:
                    handleDeviceBind(notification);
                    break;
                case DeviceActiveStateChanged:
                    handleActiveStateChanged(notification);
                    break;
                case ProductModelChanged:
                    handleProductModelChanged(notification);
                    break;
                case DeviceAccountLoginChanged:
                    handleAccountLoginChanged(notification);
                    break;
                case DeviceProfileChange:
                    handleProfileChanged(notification);
                    break;
                case DeviceOtaStatusChanged:
                    // The OTA cases dispatch only when the info has the expected class. Anything
                    // else, including null, is skipped without a log. The integer is unwrapped
                    // here so the lambda captures a primitive value.
                    Parcelable notificationInfo = notification.getNotificationInfo();
                    if (notificationInfo instanceof ParcelableInteger) {
                        int otaStatus = ((ParcelableInteger)notificationInfo).getVal();
                        dispatchOtaListeners(notification.getNodeId(), otaStatus, listener -> dispatchOtaStatus(otaStatus, listener));
                    }
                    break;
                case DeviceOtaNewVersionChanged:
                    Object deviceVersionInfo = notification.getNotificationInfo();
                    // The version is captured as Object and cast back in dispatchNewVersion; the
                    // instanceof check here is what makes that cast hold.
                    if (deviceVersionInfo instanceof DeviceVersion) {
                        dispatchOtaListeners(notification.getNodeId(), deviceVersionInfo, listener -> dispatchNewVersion(deviceVersionInfo, listener));
                    }
                    break;
                case DeviceOtaMCUNewVersionChanged:
                    Object mcuDeviceVersionInfo = notification.getNotificationInfo();
                    // Same as the new-version case, but each listener is called through
                    // onMCUNewVersionChanged instead.
                    if (mcuDeviceVersionInfo instanceof DeviceVersion) {
                        dispatchOtaListeners(notification.getNodeId(), mcuDeviceVersionInfo, listener -> dispatchMcuNewVersion(mcuDeviceVersionInfo, listener));
                    }
                    break;
                case DeviceOtaDownloadTimeoutChanged:
                    Parcelable notificationInfoDownload = notification.getNotificationInfo();
                    // The timeout value is passed to listeners exactly as unwrapped, with no range
                    // check.
                    if (notificationInfoDownload instanceof ParcelableInteger) {
                        int timeout = ((ParcelableInteger)notificationInfoDownload).getVal();
                        dispatchOtaListeners(notification.getNodeId(), timeout, listener -> dispatchDownloadTimeout(timeout, listener));
                    }
                    break;
                case DeviceOtaProgressChanged:
                    Parcelable notificationInfoProgress = notification.getNotificationInfo();
                    // The progress value is forwarded unchanged; no bounds are enforced here.
                    if (notificationInfoProgress instanceof ParcelableInteger) {
                        int progress = ((ParcelableInteger) notificationInfoProgress).getVal();
                        dispatchOtaListeners(notification.getNodeId(), progress, listener -> dispatchOtaProgress(progress, listener));
                    }
                    break;
                case DeviceOtaAutoSwitchChanged:
                    Parcelable notificationInfoAutoSwitch = notification.getNotificationInfo();
                    // The switch value stays an int; this class does not turn it into a boolean.
                    if (notificationInfoAutoSwitch instanceof ParcelableInteger) {
                        int enable = ((ParcelableInteger)notificationInfoAutoSwitch).getVal();
                        dispatchOtaListeners(notification.getNodeId(), enable, listener -> dispatchAutoOtaSwitch(enable, listener));
                    }
                    break;
                case LocalDeviceNodeIdChange:
                    handleLocalNodeIdChange(notification);
                    break;
                case DeviceNameChanged:
                    handleDeviceNameChanged(notification);
                    break;
                case DeviceStatusChanged:
                    handleDeviceStatusChanged(notification);
                    break;
                case DeviceCharacteristicChange:
                    handleCharacteristicChange(notification);
                    break;
                case DeviceEarphoneCfgChanged:
                    handleEarphoneCfgChanged(notification);
                    break;
                case DeviceListChanged:
                    // Takes no argument because device-list observers receive no data from the
                    // notification.
                    handleDeviceListChanged();
                    break;
                default:
                    break;
            }
        }

        /**
         * These helpers run on the new thread made by startOtaListener, one per listener.
         */
        private void dispatchOtaStatus(int otaStatus, OTAUpgradeListener listener) {
            listener.onOtaStatusChanged(otaStatus);
        }

        private void dispatchNewVersion(Object version, OTAUpgradeListener listener) {
            listener.onNewVersionChanged((DeviceVersion) version);

        }

        private void dispatchMcuNewVersion(Object mcuVersion, OTAUpgradeListener listener) {
            listener.onMCUNewVersionChanged((DeviceVersion) mcuVersion);
        }

        private void dispatchDownloadTimeout(int timeout, OTAUpgradeListener listener) {
            listener.onDownloadTimeoutChanged(timeout);
        }

        private void dispatchOtaProgress(int progress, OTAUpgradeListener listener) {
            listener.onOtaProgressChanged(progress);
        }

        private void dispatchAutoOtaSwitch(int enable, OTAUpgradeListener listener) {
            listener.onAutoOtaSwitchChanged(enable);
        }

        /**
         * Takes a Handler reference once, so a concurrent stop that nulls the field cannot cause a
         * null dereference between check and post. If the looper has already quit, the post is
         * refused and that profile change is lost. Notifications of other types each get their own
         * thread, so two of them can be handled in either order.
         */
        @Override
        public void onNotify(DeviceChangeNotification notification) {
            if (notification == null) {
                DMLog.info("Watcher", "notification is null");
                return;
            }
            // profile changes are handled in order on the handler thread, everything else on a new thread
            Handler currentHandler = handler;
            if (notification.getChangeType() == DeviceChangeType.DeviceProfileChange && currentHandler != null) {
                currentHandler.post(() -> this.handleNotificationOnMainThread(notification));
            } else {
                new Thread(() -> this.handleNotificationOnWorkerThread(notification)).start();
            }
        }
    }

}
