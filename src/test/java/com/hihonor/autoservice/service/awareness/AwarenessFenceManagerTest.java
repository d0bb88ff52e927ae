/*
 * Checks that AwarenessFenceManager sends each fence event only to listeners registered for that
 * kind of fence. An app-level listener and an activity-level listener are registered. Fake events
 * are then pushed straight into the manager's enter and exit listener fields, so the awareness
 * service is never involved. Both Recorder instances write to one shared list, so the final
 * assertion checks both which listener heard each event and the order they arrived in. The event
 * helper builds each FenceEvent by writing a parcel and decoding it with FenceEvent.CREATOR.
 */
package com.hihonor.autoservice.service.awareness;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.Parcel;

import com.hihonor.awareness.client.serviceInterface.FenceEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Fence events from the awareness service reach the listeners registered for that kind of fence.
 */
@RunWith(RobolectricTestRunner.class)
public class AwarenessFenceManagerTest {
    @Test
    public void activityFenceEventsReachActivityListenersAndAppEventsAppListeners() throws Exception {
        AwarenessFenceManager manager = AwarenessFenceManager.getInstance();
        // getInstance returns one shared instance for the whole process, so reset runs before init
        // to stop registrations made by another test in the same process from affecting this one.
        manager.reset();
        manager.init(RuntimeEnvironment.getApplication());
        List<String> events = new ArrayList<>();
        AwarenessFenceManager.AwarenessFenceListener activityListener = new Recorder("activity", events);
        AwarenessFenceManager.AwarenessFenceListener appListener = new Recorder("app", events);
        String app = "com.autonavi.minimap";
        String activity = app + "/.Splash";
        // Each listener gets one name array and null for the other. The activity name starts with
        // the app name, so the expected list also shows that activity events do not reach the app
        // listener.
        manager.registerFence(new String[] {app}, null, appListener);
        manager.registerFence(null, new String[] {activity}, activityListener);

        // The key is the first element of each key pair. Activity exit events go through
        // appExitListener, the same field that app exits would use.
        manager.appEnterListener.onEvent(event(AwarenessFenceManager.activityLifecycleKeys.first, activity));
        manager.appExitListener.onEvent(event(AwarenessFenceManager.activityExitKeys.first, activity));
        manager.appEnterListener.onEvent(event(AwarenessFenceManager.appLifecycleKeys.first, app));
        // Both listeners are removed so the shared instance does not keep calling them in later
        // tests.
        manager.unregisterListener(activityListener);
        manager.unregisterListener(appListener);

        assertEquals(Arrays.asList("activity gain " + activity, "activity lost " + activity, "app gain " + app),
            events);
    }

    /**
     * Writes the bundle with the "package" entry, then the fence key, then the fence type name. It
     * rewinds to position 0 so createFromParcel reads from the start, and recycles the parcel once
     * the event is decoded.
     */
    private static FenceEvent event(String fenceKey, String packageName) {
        Bundle envInfo = new Bundle();
        envInfo.putString("package", packageName);
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(envInfo);
        parcel.writeString(fenceKey);
        parcel.writeString("AppLifeCycleFence");
        parcel.setDataPosition(0);
        FenceEvent event = FenceEvent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return event;
    }

    /**
     * Appends "<name> gain <package>" or "<name> lost <package>" to the shared list, so one list
     * shows the order of calls across both listeners.
     */
    private static class Recorder implements AwarenessFenceManager.AwarenessFenceListener {
        private final String name;
        private final List<String> events;

        Recorder(String name, List<String> events) {
            this.name = name;
            this.events = events;
        }

        @Override
        public void onGain(String packageName) {
            events.add(name + " gain " + packageName);
        }

        @Override
        public void onLost(String packageName) {
            events.add(name + " lost " + packageName);
        }
    }
}
