package honorauto;

import static org.junit.Assert.assertEquals;

import com.hihonor.android.desktop.DesktopServiceManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import request.LaunchRequest;

/**
 * The car desktop's launch, which the system's desktop service answers.
 */
@RunWith(RobolectricTestRunner.class)
public class HonorAutoLauncherTest {
    @Test
    public void launchHandsTheDesktopServiceAnswerToTheCaller() {
        LaunchRequest request = new LaunchRequest();
        request.setLaunchType(0);
        request.setExtras("{\"displayId\":2}");
        List<Integer> answers = new ArrayList<>();
        HonorAutoLauncher.getInstance().launch(request, answers::add);
        HonorAutoLauncher.getInstance().launch(null, answers::add);
        assertEquals(List.of(DesktopServiceManager.launch(0, "{\"displayId\":2}")), answers);
    }
}
