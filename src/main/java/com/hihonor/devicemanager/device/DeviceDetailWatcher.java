/*
 * Routes change notifications for one device to registered observers and to per-service
 * ServiceWatcher instances. A profile change is split by service id into property and event lists.
 * Property lists go to device-level profile observers on the calling thread and then to the
 * matching ServiceWatcher; event lists go to the same observers through the executor and then to
 * the watchers. Online, link, activation, earphone and unregistration changes fan out through the
 * executor, while third-party BLE bytes are delivered on the calling thread. The observer sets,
 * executor and watcher maps are public fields that callers must fill in before dispatching.
 */
package com.hihonor.devicemanager.device;

import android.os.Parcelable;

import com.hihonor.devicemanager.Characteristic;
import com.hihonor.devicemanager.Event;
import com.hihonor.devicemanager.LinkState;
import com.hihonor.devicemanager.Property;
import com.hihonor.devicemanager.notification.DeviceChangeNotification;
import com.hihonor.devicemanager.notification.DeviceChangedInfo;
import com.hihonor.devicemanager.notification.OnlineStatusChangeInfo;
import com.hihonor.devicemanager.notification.ProfileChangeInfo;
import com.hihonor.devicemanager.observer.DeviceActiveStateObserver;
import com.hihonor.devicemanager.observer.DeviceEarphoneCfgObserver;
import com.hihonor.devicemanager.observer.DeviceLinkStateObserver;
import com.hihonor.devicemanager.observer.DeviceOnlineStatusObserver;
import com.hihonor.devicemanager.observer.DeviceProfileObserver;
import com.hihonor.devicemanager.observer.TripartiteBleDevObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.function.Consumer;

import util2.DMLog;
import util2.DataMasker;

/**
 * Holds only references supplied from outside; nothing here allocates the observer sets or watcher
 * maps, so each one a dispatch path touches must be non-null first.
 */
public class DeviceDetailWatcher {
    private static final String TAG = "DetailWatcher";

    /**
     * The watcher's own device id, passed as the device argument to most observer callbacks and
     * copied into every ServiceWatcher by setNid.
     */
    public String nid;

    /**
     * Runs the asynchronous notifications; if it is null or shut down, every
     * notifyObserversOnThread call logs and drops its notification.
     */
    public ExecutorService executor;

    /**
     * Notification of data changes for all service of the device.
     */
    public Set<DeviceProfileObserver> profileObservers;

    /**
     * Online status observers by notification match type.
     */
    public Map<OnlineStatusChangeInfo.NotificationMatchType, Set<DeviceOnlineStatusObserver>> onlineStatusObservers;


    /**
     * Online status observers matching all devices.
     */
    public Set<DeviceOnlineStatusObserver> matchAllOnlineStatusObservers;

    /**
     * Online status observers matching cloud devices.
     */
    public Set<DeviceOnlineStatusObserver> cloudOnlineStatusObservers;

    /**
     * Online status observers matching nearby devices.
     */
    public Set<DeviceOnlineStatusObserver> nearbyOnlineStatusObservers;

    /**
     * Notification for device link status changes.
     */
    public Set<DeviceLinkStateObserver> linkStateObservers;

    /**
     * Observers of third-party BLE device data.
     */
    public Set<TripartiteBleDevObserver> tripartiteBleObservers;

    /**
     * Notification for device activation state.
     */
    public Set<DeviceActiveStateObserver> activeStateObservers;

    /**
     * Notification only for the earphoneConfig change.
     */
    public Set<DeviceEarphoneCfgObserver> earphoneCfgObservers;

    /**
     * Cache instance by mapping service id to svcWatcher .
     */
    public Map<String, ServiceWatcher> serviceWatchers;

    /**
     * Cache other instance by mapping service id to otherSvcWatcher .
     */
    public Map<String, ServiceWatcher> otherServiceWatchers;

    public static void notifyLinkState(String nid, int linkState, DeviceLinkStateObserver observer) {
        // linkState is used as an ordinal into LinkState.values(), so it must lie in
        // 0..values().length-1; for example, 0 maps to the first constant and a larger value
        // throws ArrayIndexOutOfBoundsException.
        observer.onDeviceLinkStateUpdate(nid, LinkState.values()[linkState]);
    }

    public static void notifyActiveState(String nid, int isActive, DeviceActiveStateObserver observer) {
        observer.onDeviceActiveStateChanged(nid, isActive);
    }

    public static void setServiceDevId(String nid, String serviceId, ServiceWatcher serviceWatcher) {
        serviceWatcher.setDevId(nid);
    }

    private void notifyBytesReceived(String nid, Characteristic characteristic,
        byte[] buffer, TripartiteBleDevObserver observer) {
        // The observer receives both this watcher's nid and the nid given by the caller, so it can
        // tell the watched device apart from the reporting one.
        observer.onBytesReceived(this.nid, nid, characteristic, buffer);
    }

    private void notifyDeviceOnline(DeviceOnlineStatusObserver observer) {
        observer.onDeviceOnline(nid);
    }

    private void notifyDeviceOffline(DeviceOnlineStatusObserver observer) {
        observer.onDeviceOffline(nid);
    }

    private void notifyDeviceOnlineTypeChanged(List curOnlineType, DeviceOnlineStatusObserver observer) {
        observer.onDeviceOnlineTypeChanged(nid, curOnlineType);
    }

    public static List appendProperty(Property property, String serviceId, List propertyList) {
        // Appends in place and returns the same list, which lets computeIfPresent keep that list
        // as the map value.
        propertyList.add(property);
        return propertyList;
    }

    public static List appendEvent(Event event, String serviceId, List eventList) {
        eventList.add(event);
        return eventList;
    }

    private void notifyDevicePropertyChanged(Map propDeviceChgInfo, DeviceProfileObserver observer) {
        observer.onDevicePropertyChanged(this.nid, propDeviceChgInfo);
    }

    private void notifyDeviceEventChanged(Map DeviceChgInfoEvent, DeviceProfileObserver observer) {
        observer.onDeviceEventChanged(this.nid, DeviceChgInfoEvent);
    }

    public static List appendPropertyForDevId(Property property, String serviceId, List propertyList) {
        propertyList.add(property);
        return propertyList;
    }

    public static void notifyEarPhoneCfgChanged(String devId,
        DeviceEarphoneCfgObserver earphoneCfgObserver) {
        earphoneCfgObserver.onDeviceEarPhoneCfgChanged(devId);
    }

    /**
     * Passes the observer to the consumer on the calling thread.
     */
    public static <T> void acceptSync(Consumer<T> consumer, T observer) {
        consumer.accept(observer);
    }

    public static <T> void acceptAsync(Consumer<T> consumer, T observer) {
        consumer.accept(observer);
    }

    private <T> void acceptOnExecutor(Consumer<T> consumer, T observer) {
        // Each observer becomes its own task, so the order and thread in which observers run
        // depend on the executor, not on the set's iteration order.
        executor.execute(() -> acceptAsync(consumer, observer));
    }

    /**
     * Determine whether it is notification or indication.
     */
    public final boolean isNotifyOrIndicate(Characteristic characteristic) {
        // A null characteristic counts as neither type, so it is rejected the same way as a plain
        // read or write characteristic.
        return characteristic != null && (characteristic.uuidType == Characteristic.TYPE_NOTIFY
                || characteristic.uuidType == Characteristic.TYPE_INDICATE);
    }

    private void notifyDeviceUnregistered(String nid, DeviceOnlineStatusObserver observer) {
        observer.onDeviceUnregistered(this.nid, nid);
    }

    private void notifyDeviceUnregisteredCloud(String nid, DeviceOnlineStatusObserver observer) {
        observer.onDeviceUnregistered(this.nid, nid);
    }

    /**
     * Notifies each observer on the calling thread.
     */
    public final <T> void notifyObservers(Set<T> list, Consumer<T> consumer) {
        // An empty set is reported as an invalid argument too, so dispatching to a watcher with no
        // observers logs an error rather than passing silently.
        if (list == null || list.isEmpty() || consumer == null) {
            DMLog.error(TAG, "notifyObsOnThread: invalid arguments, return.");
            return;
        }
        // Runs observers one after another on the caller's thread; an exception thrown by one
        // observer propagates to the caller and the rest of the set is not notified.
        list.forEach((observer) -> acceptSync(consumer, observer));
    }

    /**
     * Notifies each observer on the executor.
     */
    public final <T> void notifyObserversOnThread(final Set<T> list, final Consumer<T> consumer) {
        // The executor check comes first, so with no usable executor even a valid observer set is
        // skipped.
        if (executor == null || executor.isShutdown()) {
            DMLog.error(TAG, "notifyObsOnThread: executorSvc is null or shutdown, return.");
            return;
        }
        if (list == null || list.isEmpty() || consumer == null) {
            DMLog.error(TAG, "notifyObsOnThread: invalid arguments, return.");
            return;
        }
        list.forEach((observer) -> acceptOnExecutor(consumer, observer));
    }

    public final void dispatchEventChanges(Map<String, List<Event>> changedEvents) {
        // Null or empty input is logged and ignored, so callers may pass a freshly built map
        // without checking it.
        if (changedEvents == null || changedEvents.isEmpty()) {
            DMLog.error(TAG, "changedEvents invalid argument");
            return;
        }

        for (Map.Entry<String, List<Event>> entry : changedEvents.entrySet()) {
            // Service ids with no registered ServiceWatcher are skipped silently; serviceWatchers
            // itself must be non-null.
            ServiceWatcher serviceWatcher = serviceWatchers.get(entry.getKey());
            if (serviceWatcher != null) {
                serviceWatcher.dispatchEventChanged(entry.getValue());
            }
        }
    }

    public final void dispatchPropertyChanges(Map<String, List<Property>> changedProperties) {
        // 1. Parse the service and notify Watcher
        if (changedProperties == null || changedProperties.isEmpty()) {
            DMLog.error(TAG, "notifySvcWatcherPropChg: invalid argument");
            return;
        }
        for (Map.Entry<String, List<Property>> entry : changedProperties.entrySet()) {
            // Looks up the primary serviceWatchers map, whereas the ForDevId variant below uses
            // otherServiceWatchers.
            ServiceWatcher serviceWatcher = serviceWatchers.get(entry.getKey());
            if (serviceWatcher != null) {
                // Send a notification to the svcWatcher
                serviceWatcher.dispatchPropertyChanged(entry.getValue());
            }
        }
    }

    /**
     * Dispatch the change by other deviceId.
     *
     * @param changedProperties property changes grouped by service id
     */
    public final void dispatchPropertyChangesForDevId(Map<String, List<Property>> changedProperties) {
        if (changedProperties == null || changedProperties.isEmpty()) {
            DMLog.error(TAG, "changedProperties invalid argument");
            return;
        }
        for (Map.Entry<String, List<Property>> entry : changedProperties.entrySet()) {
            // Routes to otherServiceWatchers and their ForDevId dispatch, which notifies observers
            // keyed for the other device id.
            ServiceWatcher serviceWatcher = otherServiceWatchers.get(entry.getKey());
            if (serviceWatcher != null) {
                // Send a notification to the svcWatcher
                serviceWatcher.dispatchPropertyChangedForDevId(entry.getValue());
            }
        }
    }

    /**
     * Notify the device is unregistered.
     *
     * @param nid return the device's nid.
     */
    public void onDeviceUnregistered(final String nid) {
        final String devNid = nid;
        // Reads the size of all three online-status sets for the log, so each of them must be
        // non-null before this is called.
        DMLog.info(TAG, "onDevUnreg nid:" + DataMasker.maskKeepEnds(this.nid)
                + ",[MATCH_ALL:" + matchAllOnlineStatusObservers.size()
                + ",MATCH_CLOUD:" + cloudOnlineStatusObservers.size()
                + ",MATCH_NEARBY: " + nearbyOnlineStatusObservers.size() + "]");
        // Both the match-all and cloud sets are notified through the executor with this watcher's
        // nid and the unregistered device's nid.
        notifyObserversOnThread(matchAllOnlineStatusObservers, (observer) -> notifyDeviceUnregistered(devNid, observer));
        notifyObserversOnThread(cloudOnlineStatusObservers, (observer) -> notifyDeviceUnregisteredCloud(devNid, observer));
    }

    /**
     * Notify the device link state.
     *
     * @param nid:       return the device's nid
     * @param linkState: device link state
     */
    public void onLinkStateChanged(final String nid, final int linkState) {
        final String devNid = nid;
        DMLog.info(TAG, "LinkStateChgNotif");
        // The conversion of linkState to a LinkState runs inside the executor task, so an invalid
        // value fails there, not in this method.
        notifyObserversOnThread(linkStateObservers, (observer) -> notifyLinkState(devNid, linkState, observer));
    }

    /**
     * Notify the device's activation state.
     *
     * @param nid: return the device's nid
     * @param isActive: device activation state
     */
    public void onActiveStateChanged(final String nid, final int isActive) {
        final String devNid = nid;
        final int activeState = isActive;
        DMLog.info(TAG, "activeStateChangedNotification nid：" + DataMasker.maskKeepEnds(nid) +
                "isActive:" + isActive);
        // Values are captured in final locals before the executor runs, so each observer sees the
        // values from the time of this call.
        notifyObserversOnThread(activeStateObservers, (observer) -> notifyActiveState(devNid, activeState, observer));
    }

    /**
     * Sets the nid and passes it to all service watchers.
     *
     * @param nid the device's nid.
     */
    public void setNid(String nid) {
        this.nid = nid;
        // Pushes the new nid into every ServiceWatcher so their callbacks report the same device;
        // otherServiceWatchers keep their current ids.
        this.serviceWatchers.forEach((svcId, svcWatcher) -> setServiceDevId(nid, svcId, svcWatcher));
    }

    /**
     * Dispatches third-party BLE characteristic data to its observers.
     *
     * @param nid device id passed to the observers.
     * @param characteristic third-party BLE characteristic
     * @param buffer received data.
     */
    public void dispatchCharacteristicChanged(String nid, Characteristic characteristic, byte[] buffer) {
        // Only notify or indicate characteristics with a non-null buffer are passed on; for
        // example, a characteristic of any other uuidType is logged and dropped.
        if (!isNotifyOrIndicate(characteristic) || buffer == null) {
            DMLog.error(TAG, "dispChrctChangeNotif: invalid argument");
            return;
        }

        DMLog.info(TAG, "dispChrctChgNotif: begin notify characteristic obs, count:" + tripartiteBleObservers.size());
        // Calls observers directly on the caller's thread instead of through notifyObservers, so
        // an empty set just logs a count of 0, while a null set throws.
        tripartiteBleObservers.forEach((observer) -> notifyBytesReceived(nid, characteristic, buffer, observer));
    }

    public void dispatchOnlineStatusChanged(OnlineStatusChangeInfo changeInfo) {
        if (changeInfo == null) {
            DMLog.error(TAG, "dispOnlineStatusChageNotif: info is null, return");
            return;
        }
        OnlineStatusChangeInfo.NotificationMatchType matchType = changeInfo.getNotificationMatchType();
        // Observers are chosen only by the notification's match type; if no set is registered for
        // it, the change is dropped at debug level.
        Set<DeviceOnlineStatusObserver> observers = onlineStatusObservers.get(matchType);
        if (observers == null || observers.isEmpty()) {
            DMLog.debug(TAG, "dispOnlineStatusChageNotif: matchType:" + matchType.toString() + ",is null or empty");
            return;
        }
        OnlineStatusChangeInfo.OnlineStatusChangeType changeType = changeInfo.getOnlineStatusChangeType();
        DMLog.info(TAG, "dispOnlineStatusChageNotif: matchType:"
            + matchType.toString() + ",count:" + observers.size() + ",device:" + changeType.toString());

        // ONLINE and OFFLINE carry only this watcher's nid; UPDATE also passes the current online
        // types, and any other change type is ignored.
        switch (changeType) {
            case ONLINE:
                notifyObserversOnThread(observers,
                    (observer) -> notifyDeviceOnline(observer));
                break;
            case OFFLINE:
                notifyObserversOnThread(observers,
                    (observer) -> notifyDeviceOffline(observer));
                break;
            case UPDATE:
                // The list is read once here and shared by every observer task, so all of them
                // receive the same instance.
                List onlineTypes = changeInfo.getCurOnlineType();
                notifyObserversOnThread(observers,
                    (observer) -> notifyDeviceOnlineTypeChanged(onlineTypes, observer));
                break;
            default:
                break;
        }
    }

    public void dispatchProfileChanged(DeviceChangeNotification deviceChangeNotification) {
        try {
            // Used only for log lines; observers are notified with this watcher's own nid instead.
            String nid = deviceChangeNotification.getNodeId();
            Map<String, List<Property>> propertyChgList = new HashMap<>();
            Map<String, List<Event>> eventChgList = new HashMap<>();
            // Throws ClassCastException if the notification carries another info type; the catch
            // at the end logs it and nothing is dispatched.
            ProfileChangeInfo profileChgInfo = (ProfileChangeInfo) deviceChangeNotification.getNotificationInfo();
            if (profileChgInfo == null) {
                DMLog.error(TAG, "dispProfChgNotif: ProfileChgInfo is null. nid:" + DataMasker.maskKeepEnds(nid));
                return;
            }
            List<?> changedInfoList = profileChgInfo.getAllChangedInfo();
            if (changedInfoList == null || changedInfoList.isEmpty()) {
                DMLog.error(TAG, "changedInfoList is null or empty, return. nid:" + DataMasker.maskKeepEnds(nid));
                return;
            }
            // Groups changes by service id, keeping arrival order. For example, (svcA, p1), (svcA,
            // p2), (svcB, e1) gives properties {svcA: [p1, p2]} and events {svcB: [e1]}. Entries
            // that are not DeviceChangedInfo, or whose value is neither Property nor Event, are
            // skipped.
            for (Object object : changedInfoList) {
                if (!(object instanceof DeviceChangedInfo)) {
                    DMLog.error(TAG, "chgInfo class error, continue");
                    continue;
                }
                DeviceChangedInfo changedInfo = (DeviceChangedInfo) object;
                String serviceId = changedInfo.getServiceId();
                Parcelable value = changedInfo.getCurObj();
                if (value instanceof Property) {
                    final Property property = (Property) value;
                    // putIfAbsent creates the list for the first change of a service, so the
                    // following computeIfPresent always finds an entry and appends to it.
                    propertyChgList.putIfAbsent(serviceId, new ArrayList<>());
                    propertyChgList.computeIfPresent(serviceId, (serviceIdTemp, changedProps) ->
                        appendProperty(property, serviceIdTemp, changedProps));
                } else {
                    if (value instanceof Event) {
                        final Event event = (Event) value;
                        eventChgList.putIfAbsent(serviceId, new ArrayList<>());
                        eventChgList.computeIfPresent(serviceId, (serviceIdTemp, changedEvents) ->
                            appendEvent(event, serviceIdTemp, changedEvents));
                    }
                }
            }
            // Device-level observers are notified before the service watchers, and both happen on
            // the calling thread before this method returns.
            if (!propertyChgList.isEmpty()) {
                // Send device data notification
                DMLog.info(TAG, "devPropChg, DevProfObs:" + profileObservers.size()
                    + ",begin to ntfyObs,nid:" + DataMasker.maskKeepEnds(nid));
                // Observers receive the same map that is dispatched to the watchers next, grouped
                // by service id.
                notifyObservers(profileObservers,
                    (observer) -> notifyDevicePropertyChanged(propertyChgList, observer));

                // Send service data notification
                dispatchPropertyChanges(propertyChgList);
            }

            // Unlike properties, device-level event notifications go through the executor, so they
            // may run after dispatchEventChanges has started.
            if (!eventChgList.isEmpty()) {
                // Send device data notification
                DMLog.info(TAG, "device EVENT change," +
                        "DevProfObs:" + profileObservers.size() +
                        ",begin to ntfyObs,nid:" + DataMasker.maskKeepEnds(nid));
                notifyObserversOnThread(profileObservers,
                    (observer) -> notifyDeviceEventChanged(eventChgList, observer));
                dispatchEventChanges(eventChgList);
            }
        } catch (ClassCastException e) {
            // This also catches a ClassCastException thrown by a property observer running
            // synchronously; any dispatch step not yet reached is then skipped.
            DMLog.error(TAG, "dispProfChgNotif:" + e.getLocalizedMessage());
        }
    }

    /**
     * Dispatch profile change notification by other deviceId.
     *
     * @param deviceChangeNotification with device changes.
     */
    public void dispatchProfileChangedForDevId(DeviceChangeNotification deviceChangeNotification) {
        try {
            String nid = deviceChangeNotification.getNodeId();
            deviceChangeNotification.getUdid();
            Map<String, List<Property>> propertyChgList = new HashMap<>();
            // Same cast and null checks as dispatchProfileChanged, but only Property values are
            // collected and no device-level profile observers are notified.
            ProfileChangeInfo profileChgInfo = (ProfileChangeInfo) deviceChangeNotification.getNotificationInfo();
            if (profileChgInfo == null) {
                DMLog.error(TAG, "ProfChgInfo is null. nid:" + DataMasker.maskKeepEnds(nid));
                return;
            }
            List<?> changedInfoList = profileChgInfo.getAllChangedInfo();
            if (changedInfoList == null || changedInfoList.isEmpty()) {
                DMLog.error(TAG, "chgInfoList is null or empty, return. nid:" + DataMasker.maskKeepEnds(nid));
                return;
            }
            for (Object object : changedInfoList) {
                if (!(object instanceof DeviceChangedInfo)) {
                    DMLog.error(TAG, "chgInfo class error,continue");
                    continue;
                }
                DeviceChangedInfo changedInfo = (DeviceChangedInfo) object;
                String serviceId = changedInfo.getServiceId();
                Parcelable value = changedInfo.getCurObj();
                // Event values and other types are ignored on this path.
                if (value instanceof Property) {
                    final Property property = (Property) value;
                    propertyChgList.putIfAbsent(serviceId, new ArrayList<>());
                    propertyChgList.computeIfPresent(serviceId, (serviceIdTemp, changedProps) ->
                        appendPropertyForDevId(property, serviceIdTemp, changedProps));
                }
            }
            // Routes through otherServiceWatchers, whose watchers notify their per-property
            // observers through the executor.
            if (!propertyChgList.isEmpty()) {
                // Send service data notification
                dispatchPropertyChangesForDevId(propertyChgList);
            }
        } catch (ClassCastException e) {
            DMLog.error(TAG, "dispProfChgNotifForDevId:" + e.getLocalizedMessage());
        }
    }

    public void onEarPhoneCfgChanged(String devId) {
        DMLog.info(TAG, "earPhoneCfgChgNtfy");
        // devId is passed through unchanged rather than this watcher's nid, and each observer runs
        // as a separate executor task.
        notifyObserversOnThread(earphoneCfgObservers,
            (observer) -> notifyEarPhoneCfgChanged(devId, observer));
    }
}
