package com.hihonor.devicemanager.device;

import com.hihonor.devicemanager.Event;
import com.hihonor.devicemanager.Property;
import com.hihonor.devicemanager.observer.DevicePropertyObserver;
import com.hihonor.devicemanager.observer.DevicePropertyObserverOther;
import com.hihonor.devicemanager.observer.DeviceServiceObserver;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.function.Consumer;

import util2.DMLog;

/**
 * ServiceWatcher notify observers on update
 */
public class ServiceWatcher {
    private static final String TAG = "SvcWatcher";
    // Observers of the whole service
    public Set<DeviceServiceObserver> devServiceObservers;

    // Observers of single properties, keyed by property id
    public Map<String, Set<DevicePropertyObserver>> devPropertyObservers;

    // Observers of single properties for the other device id, keyed by property id
    public Map<String, Set<DevicePropertyObserverOther>> devPropertyObserversOther;

    // Used to run notifications off the caller's thread
    public ExecutorService executor;

    public String devId;

    public String otherDevId;

    public String svcId;

    private void notifyServiceEventChanged(List<Event> changedEvents, DeviceServiceObserver observer) {
        observer.onEventChanged(devId, svcId, changedEvents);
    }

    private void notifyServicePropertyChanged(List<Property> changedProps, DeviceServiceObserver observer) {
        observer.onPropertyChanged(devId, svcId, changedProps);
    }

    private void notifyPropertyChanged(Property curProp, DevicePropertyObserver observer) {
        observer.onChanged(devId, svcId, curProp);
    }

    private void notifyPropertyChangedOther(Property curProp, DevicePropertyObserverOther observer) {
        // This reports otherDevId rather than devId, so these observers get the other device's id
        // together with this watcher's svcId.
        observer.onPropertyChanged(otherDevId, svcId, curProp);
    }

    /**
     * Passes the observer to the consumer on the calling thread.
     */
    public static <T> void acceptSync(Consumer<T> consumer, T observer) {
        consumer.accept(observer);
    }

    /**
     * The body is the same as acceptSync. When it is reached through acceptOnThread, it runs on an
     * executor thread.
     */
    public static <T> void acceptAsync(Consumer<T> consumer, T observer) {
        consumer.accept(observer);
    }

    private <T> void acceptOnThread(Consumer<T> consumer, T observer) {
        executor.execute(() -> acceptAsync(consumer, observer));
    }

    /**
     * Set deviceId instance for svcWatcher.
     *
     * @param newDevId deviceId.
     */
    public void setDevId(String newDevId) {
        devId = newDevId;
    }

    /**
     * Dispatch event changes notification to all observers of the service.
     *
     * @param changedEvents with service event changed.
     */
    public void dispatchEventChanged(final List<Event> changedEvents) {
        DMLog.info(TAG, "dispEventChgNotifi");
        // Null and empty lists are rejected, so no observer ever gets an empty change list from
        // here.
        if (changedEvents == null || changedEvents.isEmpty()) {
            DMLog.error(TAG, "dispEventChangeNotifi: invalid argument");
            return;
        }
        DMLog.info(TAG, "dispEventChgNotifi: svcId:" + svcId + ",DevSerObs count:" + devServiceObservers.size()
                + ",dev EVENT changed count:" + changedEvents.size() + ",begin to notify svcObs");
        // The caller's list itself is handed to the executor tasks, so later changes the caller
        // makes to it may be seen by observers.
        notifyObserversOnThread(devServiceObservers, (observer) -> notifyServiceEventChanged(changedEvents, observer));
    }

    /**
     * Dispatch property changes notification to different observers of the property.
     *
     * @param changedProperties with service property
     */
    public void dispatchPropertyChanged(final List<Property> changedProperties) {
        // Service-wide observers are called on the caller's thread and all return before any
        // per-property observer runs. Property changes are synchronous here, while
        // dispatchEventChanged goes through the executor.
        if (changedProperties == null || changedProperties.isEmpty()) {
            DMLog.error(TAG, "dispPropChgNotif: invalid argument");
            return;
        }

        // Notify the observers of the service
        notifyObservers(devServiceObservers, (observer) -> notifyServicePropertyChanged(changedProperties, observer));

        // Notify the observers of a changed property
        for (Property curProperty : changedProperties) {
            String propId = curProperty.getPropertyId();
            // Lookup is by property id alone. A property id that appears twice in the list
            // notifies its observers twice, in list order.
            Set<DevicePropertyObserver> propObservers = devPropertyObservers.get(propId);
            if (propObservers == null || propObservers.isEmpty()) {
                continue;
            }

            DMLog.info(TAG, "svcId:" + svcId + ", DevSerObs count:" + devServiceObservers.size()
                    + "changed propId:" + propId + ", DevPropObs count:" + propObservers.size()
                    + ",begin to notify propObs");
            notifyObservers(propObservers, (observer) -> notifyPropertyChanged(curProperty, observer));
        }
    }

    /**
     * Dispatch property changes notification by other deviceId to all observers of the property.
     */
    public void dispatchPropertyChangedForDevId(final List<Property> changedProperties) {
        if (changedProperties == null || changedProperties.isEmpty()) {
            DMLog.error(TAG, "dispPropChgNotiForDevId: invalid argument");
            return;
        }

        DMLog.info(TAG, "dispPropChgNotifForDevId: svc:" + svcId + ",count:" + changedProperties.size()
                + ",notify serObser");

        for (Property curProperty : changedProperties) {
            String propId = curProperty.getPropertyId();
            Set<DevicePropertyObserverOther> propObservers = devPropertyObserversOther.get(propId);
            if (propObservers == null || propObservers.isEmpty()) {
                continue;
            }

            DMLog.info(TAG, "propId:" + propId + ",count:" + propObservers.size() + ",notify changed propObs");
            notifyObserversOnThread(propObservers, (observer) -> notifyPropertyChangedOther(curProperty, observer));
        }
    }

    /**
     * Notifies each observer on the calling thread.
     *
     * @param list     observers
     * @param consumer callback
     */
    public final <T> void notifyObservers(Set<T> list, Consumer<T> consumer) {
        if (list == null || list.isEmpty() || consumer == null) {
            DMLog.error(TAG, "notifyServicePropObs: invalid arguments, return.");
            return;
        }

        // Observers run in set iteration order on the calling thread. An exception from one
        // propagates and the remaining observers are not called.
        list.forEach((observer) -> acceptSync(consumer, observer));
    }

    /**
     * Notifies each observer on the executor.
     *
     * @param list     observers
     * @param consumer callback
     */
    public final <T> void notifyObserversOnThread(final Set<T> list, final Consumer<T> consumer) {
        // With no executor, or one that is shut down, every observer is skipped and only the log
        // records it. Nothing is queued for later.
        if (executor == null || executor.isShutdown()) {
            DMLog.error(TAG, "notifyObsOnThread: executorSer is null or shutdown, return.");
            return;
        }

        if (list == null || list.isEmpty() || consumer == null) {
            DMLog.error(TAG, "notifyObsOnThread: invalid arguments, return.");
            return;
        }

        // Each observer gets its own task, so one observer throwing does not stop the others. This
        // class does not fix the order between observers.
        list.forEach((observer) -> acceptOnThread(consumer, observer));
    }
}
