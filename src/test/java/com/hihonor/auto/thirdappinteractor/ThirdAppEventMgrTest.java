/*
 * Checks that, on connect, the third-party event manager does not bind a running app outside its
 * whitelist, even though that app offers a service for the event-callback action. The test
 * installs the package and registers a service with that intent filter. It lists the package as a
 * running process under its own uid, calls the connect hook, and expects no binder to be stored
 * for the package.
 */
package com.hihonor.auto.thirdappinteractor;

import static org.junit.Assert.assertNull;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;

import app.thirdapp.ThirdAppServiceBinderStore;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class ThirdAppEventMgrTest {
    @Test
    public void runningAppOutsideTheWhitelistIsNotBoundOnConnect() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String pkg = "com.example.other";
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        ShadowPackageManager pm = Shadows.shadowOf(app.getPackageManager());
        pm.installPackage(info);
        ComponentName service = new ComponentName(pkg, pkg + ".EventService");
        // The service has to exist before an intent filter can be attached to it.
        pm.addServiceIfNotPresent(service);
        pm.addIntentFilterForService(service, new IntentFilter("com.hihonor.auto.action.EVENT_CALLBACK"));
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(pkg, 1, new String[] {pkg});
        // Uses the installed package's uid so that a lookup from the process uid to its package
        // finds this app.
        process.uid = app.getPackageManager().getPackageUid(pkg, 0);
        Shadows.shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
        ThirdAppEventMgr.honorAutoConnected();
        // With no binder stored under the package name, the app was not bound.
        assertNull(ThirdAppServiceBinderStore.getBinder(pkg));
    }
}
