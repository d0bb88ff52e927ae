/*
 * Writes a magic link setting file with com.example.video switched off and calls
 * updateSettingConfigFile to switch it on for MAGIC_LINK. It reads the file back to check the new
 * value was written to that connection's file.
 */
package veltelio;

import static org.junit.Assert.assertTrue;

import com.hihonor.auto.TestHonorAutoApplication;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemProperties;

/**
 * The magic window settings of the car's apps: a switch the user flips on a magic link connection
 * is kept in that connection's setting file.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = VelteLioManagerTest.PhoneWithMagicWindow.class)
public class VelteLioManagerTest {
    /** A phone whose system has the magic window feature on. */
    public static class PhoneWithMagicWindow extends TestHonorAutoApplication {
        @Override
        public void onCreate() {
            // Set before super.onCreate, so the feature already reads as on while the application
            // starts.
            ShadowSystemProperties.override("msc.config.magic_window_enable", "true");
            super.onCreate();
        }
    }

    @Test
    public void magicLinkSwitchIsSavedInTheMagicLinkSettingFile() throws Exception {
        VelteLioManager manager = VelteLioManager.getInstance();
        // The path comes from the manager itself, so the test writes exactly where
        // updateSettingConfigFile looks.
        File file = new File(manager.getConfigFilePath(
                "magic_window_setting_config_magiclink.xml", ProtocolManager.ProtocolType.MAGIC_LINK));
        // The config directory need not exist in a fresh test sandbox, so it is created first.
        file.getParentFile().mkdirs();
        // The entry starts with hwMagicWinEnabled false, so only a write by the manager can make
        // the final check pass.
        Files.write(file.toPath(), ("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<setting_config>\n"
                + "<setting name=\"com.example.video\" hwMagicWinEnabled=\"false\" hwDialogShown=\"false\""
                + " hwDragMode=\"0\" hnSteplessWidth=\"0\" hnIsInLand=\"false\" />\n"
                + "</setting_config>\n").getBytes(StandardCharsets.UTF_8));

        manager.updateSettingConfigFile(ProtocolManager.ProtocolType.MAGIC_LINK, "com.example.video", true, 0);

        String saved = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        // The file's text is the failure message, so a failed run shows what was saved.
        assertTrue(saved, saved.contains("name=\"com.example.video\" hwMagicWinEnabled=\"true\""));
    }
}
