package galdera.connect;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.hihonor.auto.utils.BroadcastUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The connection guide's wait for a car, and the failure dialog a failed search asks for.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectGuideManagerTest {
    @Test
    public void failureAfterTheWaitEndedAsksForNoDialog() {
        ConnectGuideManager guide = ConnectGuideManager.getInstance();
        guide.setWaitingEnable(true);
        guide.setWaitingEnable(false);

        BroadcastUtils.sendFoundDeviceFailed();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(guide.mIsShowDialog);
    }
}
