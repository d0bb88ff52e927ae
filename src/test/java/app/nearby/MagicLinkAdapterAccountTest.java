/*
 * Checks that MagicLinkAdapter.init on its own leaves the device monitor and the profile manager
 * unstarted. Once a content provider for the account authority reports a row with hasLogin 1, and
 * the data bus service resolves, initDeviceMonitor and initProfileManagerService each connect
 * exactly once. The adapter is a singleton, and the connect counters checked here are its fields.
 */
package app.nearby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * The magic-link service init starts the device monitor and the profile manager only for a user
 * whom the account provider reports as logged in.
 */
@RunWith(RobolectricTestRunner.class)
public class MagicLinkAdapterAccountTest {
    /** The account app's provider, reporting one logged-in account. */
    public static class LoggedInAccountProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Returns one row with hasLogin set to 1 for any query, ignoring the uri, projection
            // and selection.
            MatrixCursor cursor = new MatrixCursor(new String[] {"hasLogin"});
            cursor.addRow(new Object[] {1});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void servicesStartOnceTheAccountIsLoggedIn() throws Exception {
        MagicLinkAdapter adapter = MagicLinkAdapter.getInstance();
        adapter.init(RuntimeEnvironment.getApplication());
        // Right after init, with no provider registered yet, mDevMgr is still null and the profile
        // manager count is 0.
        assertNull(adapter.mDevMgr);
        assertEquals(0, adapter.mProfileManagerConnectCount);

        ProviderInfo info = new ProviderInfo();
        info.authority = "com.hihonor.id.api.provider";
        // Creating the provider with this ProviderInfo registers it under the account authority,
        // so queries to that authority reach LoggedInAccountProvider.
        Robolectric.buildContentProvider(LoggedInAccountProvider.class).create(info);
        // the phone's system data bus service, which the device monitor binds in
        ShadowPackageManager pm = Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName bus = new ComponentName("com.hihonor.hwddmp", "com.hihonor.hwddmp.servicebus.DataBusService");
        pm.addServiceIfNotPresent(bus);
        // The service is given an intent filter on its own class name as the action, so an
        // implicit bind intent with that action resolves to it.
        pm.addIntentFilterForService(bus, new IntentFilter("com.hihonor.hwddmp.servicebus.DataBusService"));
        adapter.initDeviceMonitor();
        adapter.initProfileManagerService();
        // A device manager now exists, and each counter at 1 shows one connect for each init call.
        assertNotNull(adapter.mDevMgr);
        assertEquals(1, adapter.mDevMgrConnectCount);
        assertEquals(1, adapter.mProfileManagerConnectCount);
    }
}
