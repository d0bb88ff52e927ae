/*
 * Sends a NativeDM dialog to FenleLorProxy while its dialog manager engine has not finished
 * initialising. It checks that the listener first hears error 17 and is then still given a result.
 */
package fenlelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.dorbebex.hiassistant.platform.base.bean.recognize.VoiceKitMessage;
import com.dorbebex.hiassistant.platform.base.util.IAssistantConfig;
import com.dorbebex.hiassistant.voice.abilityconnector.recognizer.BaseRecognizeListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A dialog on the voice path's local engine, which hands it to the on-device dialog manager.
 */
@RunWith(RobolectricTestRunner.class)
public class FenleLorProxyDialogTest {
    @Test
    public void dialogWithoutAnEngineResultIsReportedAsFailedThenAnswered() {
        IAssistantConfig.getInstance().setAppContext(RuntimeEnvironment.getApplication());
        List<String> heard = new ArrayList<>();
        FenleLorProxy proxy = new FenleLorProxy(new BaseRecognizeListener() {
            @Override
            public void onError(int errCode, String msg) {
                heard.add("error " + errCode + ": " + msg);
            }

            @Override
            public void onResult(VoiceKitMessage message) {
                heard.add("result");
            }
        });
        proxy.initRecognizeEngine(new Intent());
        // Under Robolectric the dialog manager's init does not complete, which is the state this
        // test needs.
        assertFalse(proxy.dmAbility.isInitEngineFinished());
        // Drops whatever the init step reported, so only the dialog's callbacks are compared.
        heard.clear();

        // A receiver of NativeDM sends the dialog to the on-device dialog manager, whose engine is
        // not ready.
        proxy.startDialogProcess("{\"session\":{\"receiver\":\"NativeDM\"}}");
        // Order matters: the error comes first, then onResult is still called.
        assertEquals(List.of("error 17: dm result is null or Internal error", "result"), heard);
    }
}
