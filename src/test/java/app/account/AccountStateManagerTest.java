/*
 * Checks the account path end to end under Robolectric: after reset and init on the application
 * context, a broadcast of the account-removal action reaches a listener added later, with the
 * action string as the listener's argument.
 */
package app.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Account broadcasts as the app passes them on: the receiver that init registers forwards them to
 * the listeners added to the manager.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountStateManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void afterResetAndInitAnAccountRemovalReachesANewListener() {
        AccountStateManager manager = AccountStateManager.getInstance();
        // Resetting the shared singleton first keeps state left by earlier tests out of this one.
        manager.reset();
        manager.init(context);
        List<String> received = new ArrayList<>();
        manager.addListener(received::add);
        context.sendBroadcast(new Intent("com.hihonor.id.ACTION_REMOVE_ACCOUNT"));
        // Robolectric hands the broadcast to the registered receiver only while the main looper
        // runs, so idle must come before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received.size());
        assertEquals("com.hihonor.id.ACTION_REMOVE_ACCOUNT", received.get(0));
        // Leaves the singleton reset for any later test.
        manager.reset();
    }
}
