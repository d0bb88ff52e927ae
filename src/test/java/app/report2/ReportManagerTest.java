/*
 * Checks that a reconnect error reported 80 simulated seconds after the previous one is handled at
 * once: the reconnecting flag is cleared and the pending timeout task leaves the handler.
 */
package app.report2;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReportManagerTest {
    @Test
    public void reconnectErrorLongAfterTheLastEventIsReportedAtOnce() {
        ReportManager manager = ReportManager.getInstance();
        manager.init(RuntimeEnvironment.getApplication());
        manager.reportAutoReconnectError(2, 0, 0);
        manager.setReconnecting(true);
        // Moves the main looper's clock 80 seconds ahead with no real waiting, making the gap
        // since the first report long.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(80));
        manager.reportAutoReconnectError(2, 2, 20000123);
        assertFalse(manager.reconnecting);
        assertFalse(manager.handler.hasCallbacks(manager.timeoutTask));
        // Resets the singleton so its state does not reach other tests.
        manager.reset();
    }
}
