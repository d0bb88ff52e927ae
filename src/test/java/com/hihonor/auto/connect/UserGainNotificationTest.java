/*
 * Starts ConnectService with the user-gain start mode and reads notification 102 from
 * Robolectric's notification manager. It fires the notification's content intent and returns the
 * package of the activity that intent opened. The test calls this once with no Tips package
 * installed and once after installing one.
 */
package com.hihonor.auto.connect;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The car user-gain notification, which the system starts ConnectService for: a tap on its body
 * opens Tips, or the suggestion app that stands in for Tips where Tips is absent.
 */
@RunWith(RobolectricTestRunner.class)
public class UserGainNotificationTest {
    /**
     * The same application is used for installs, the service and the shadow's recorded starts.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void bodyTapOpensTipsOrItsFallback() throws Exception {
        // No Tips package is installed yet, so the fallback suggestion package is expected.
        assertEquals("com.hihonor.suggestion", openedByBodyTap().getPackage());
        PackageInfo tips = new PackageInfo();
        tips.packageName = "com.hihonor.tips";
        // A PackageInfo with only a package name is enough for the lookup to find Tips.
        Shadows.shadowOf(app.getPackageManager()).installPackage(tips);
        assertEquals("com.hihonor.tips", openedByBodyTap().getPackage());
    }

    private Intent openedByBodyTap() throws Exception {
        // startMode 1 is the user-gain path; support_galdera is set for that path.
        Intent userGain = new Intent().putExtra("startMode", 1).putExtra("support_galdera", true);
        Robolectric.buildService(ConnectService.class, userGain).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = Shadows.shadowOf(manager).getNotification(102);
        // Sending the PendingIntent records the started activity in the shadow application instead
        // of launching it.
        notification.contentIntent.send();
        return Shadows.shadowOf(app).getNextStartedActivity();
    }
}
