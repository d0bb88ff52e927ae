package galdera.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherApps;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Process;

import app.appmanager.data.AppDataManager;

import com.hihonor.auto.HonorAutoApplication;
import com.hihonor.auto.TestHonorAutoApplication;
import com.hihonor.auto.carlifeplus.appmanager.model.AppItem;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * The car app manager's lists, built at the start from the shipped support list and the apps the
 * phone has: an app the user hides stays hidden when the lists load again at the next start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShownAppsTest.PhoneWithMapApps.class)
public class ShownAppsTest {
    /** The phone as the app finds it at its start: the two map apps of the support list are installed. */
    public static class PhoneWithMapApps extends TestHonorAutoApplication {
        @Override
        public void onCreate() {
            install("com.autonavi.minimap", "com.autonavi.map.activity.UcarMapActivity");
            install("com.baidu.BaiduMap", "com.baidu.hicar.HiCarMapsActivity");
            super.onCreate();
        }

        private void install(String packageName, String activity) {
            PackageInfo info = new PackageInfo();
            info.packageName = packageName;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = packageName;
            ShadowPackageManager packageManager = shadowOf(getPackageManager());
            packageManager.installPackage(info);
            ComponentName component = new ComponentName(packageName, activity);
            packageManager.addActivityIfNotPresent(component);
            IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
            launcher.addCategory(Intent.CATEGORY_LAUNCHER);
            packageManager.addIntentFilterForActivity(component, launcher);
            shadowOf(getSystemService(LauncherApps.class)).addEnabledPackage(Process.myUserHandle(), packageName);
        }
    }

    @Test
    public void installedSupportedAppsAreShownAndAHiddenOneStaysHiddenAfterARestart() throws Exception {
        GaldeRaSupportAppManager lists = GaldeRaSupportAppManager.getInstance();
        awaitLoaded(lists);
        assertEquals(List.of("com.autonavi.minimap", "com.baidu.BaiduMap"), packages(AppDataManager.getInstance().getAddedList()));

        // the edit screen's delete: the app is no longer shown on the car
        AppItem baiduMaps = lists.findAppItemByPackageName("com.baidu.BaiduMap", AppDataManager.getInstance().getAddedList()).get();
        assertTrue(HonorAutoApplication.sViewModel.removeAppItem(baiduMaps, ProtocolManager.ProtocolType.GALDERA.toNumber()));

        // the next start: the lists begin empty and load again
        lists.addToShowAppList.clear();
        lists.notAddedAppList.clear();
        lists.appListInitCompleted = false;
        lists.init(RuntimeEnvironment.getApplication());
        awaitLoaded(lists);
        assertEquals(List.of("com.autonavi.minimap"), packages(AppDataManager.getInstance().getAddedList()));
        assertEquals(List.of("com.baidu.BaiduMap"), packages(AppDataManager.getInstance().getUnAddedList()));
    }

    @Test
    public void aSettingWithoutANameLeavesTheLaterSettingsApplied() throws Exception {
        GaldeRaSupportAppManager lists = GaldeRaSupportAppManager.getInstance();
        awaitLoaded(lists);
        AppItem video = new AppItem();
        video.setPackageName("com.example.video");
        video.setSupportVelteLio(true);
        lists.velteLioAppList.add(video);
        File settings = new File(RuntimeEnvironment.getApplication().getFilesDir(),
                "settings/config/magic_window_setting_config.xml");
        settings.getParentFile().mkdirs();
        Files.write(settings.toPath(), ("<settings><setting hwMagicWinEnabled=\"true\"/>"
                + "<setting name=\"com.example.video\" hwMagicWinEnabled=\"true\"/></settings>")
                .getBytes(StandardCharsets.UTF_8));

        lists.loadVelteLioSettings();
        assertTrue(video.isMagicSwitchOn());
    }

    @After
    public void forgetThisStartsLoad() {
        // the lists outlive the test, so the next test waits for the load of its own start
        GaldeRaSupportAppManager.getInstance().appListInitCompleted = false;
    }

    private static void awaitLoaded(GaldeRaSupportAppManager lists) throws InterruptedException {
        // the lists load on the app's compute threads, after a step the main looper runs
        for (int i = 0; i < 200 && !lists.appListInitCompleted; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertTrue(lists.appListInitCompleted);
    }

    private static List<String> packages(List<AppItem> items) {
        return items.stream().map(AppItem::getPackageName).collect(Collectors.toList());
    }
}
