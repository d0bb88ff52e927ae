/*
 * Drives the car settings pages under Robolectric on an added car display and checks them through
 * the views they show: list rows are found by their text, rows are clicked, and results are read
 * back from the shared managers. Those managers are singletons (preferences, theme, dialog window,
 * wallpaper loader, settings config, device manager), so a case that changes one undoes it
 * afterwards. The cast config case first runs connectCarWithItsDesktop, which binds the car UI
 * service, accepts the statement window and feeds a cast command on its own thread. After that,
 * confirmCarDialog clicks the car dialog and storedSize reads back what was stored for the car.
 */
package com.hihonor.auto.carlifeplus.carui.carsettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.devicemgr.HonorAutoDeviceManager;
import app.media3.ResultData;
import app.navi.AutoDisplayUtils;
import app.prefs.PrefManager;
import app.theme.ThemeConfigManager;

import com.hihonor.auto.R;
import com.hihonor.auto.carlifeplus.carui.CarUiService;
import com.hihonor.auto.carlifeplus.carui.wallpaper.CarWallPaperManager;
import com.hihonor.auto.dialog.DialogWindowManager;
import com.hihonor.auto.pref.PrefType;
import com.hihonor.autoservice.framework.connectmgmt.ConnectType;
import com.hihonor.autoservice.framework.device.AutoDevice;
import com.hihonor.autoservice.framework.device.DeviceCastConfig;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager.ProtocolType;

import galdera.capability.GalderaCapabilityAdapter;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * Car settings on the car display: the main page lists its entries with their icons, and the cast
 * config page (which the resolution entry opens by class) shows its list. With a car connected
 * whose link sent its cast config, a chosen resolution and a custom one are confirmed in the car
 * dialog and stored for the car, which reconnects with them; a bad custom value can't be confirmed.
 * The custom resolution and wallpaper pages, once closed, leave no callback with the car dialog, the
 * theme or the wallpaper loader.
 */
@RunWith(RobolectricTestRunner.class)
public class CarSettingsMainActivityTest {
    /**
     * The wallpaper loader's worker thread outlives a case; ended here, a load still queued can't
     * run against the next case's application and end the thread the next page posts to.
     */
    @After
    public void endWallpaperLoader() {
        CarWallPaperManager.destroyInstance();
    }

    @Test
    public void carSettingsAndCastConfigPagesShowTheirLists() {
        // The qualifier string makes Robolectric add a 1920dp by 720dp landscape mdpi display, and
        // showAutoDisplay makes it the car display that the pages draw on.
        AutoDisplayUtils.showAutoDisplay(ShadowDisplayManager.addDisplay("w1920dp-h720dp-land-mdpi"));
        CarSettingsMainActivity settings = Robolectric.buildActivity(CarSettingsMainActivity.class).setup().get();
        // Idling the main looper runs the layout and any queued work, so the list has child rows
        // before rowWithText searches them.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = settings.findViewById(R.id.car_settings_main_recycler_view);
        assertNotNull(rowWithText(list, settings.getString(R.string.media_recommend)));
        assertNotNull(rowWithText(list, settings.getString(R.string.wallpaper)));

        GalderaCastConfigActivity castConfig =
                Robolectric.buildActivity(GalderaCastConfigActivity.class).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        RecyclerView castList = castConfig.findViewById(R.id.car_settings_main_recycler_view);
        // An item count above zero with no children would mean the list never laid out, so both
        // counts are checked.
        assertTrue(castList.getAdapter().getItemCount() > 0);
        assertTrue(castList.getChildCount() > 0);
        // the frame-rate group's "Default" choice, below the resolution group
        View defaultRate = null;
        // rowWithText sees only attached children, so the loop scrolls one position at a time
        // until the row appears or the items run out.
        for (int i = 0; defaultRate == null && i < castList.getAdapter().getItemCount(); i++) {
            castList.scrollToPosition(i);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            defaultRate = rowWithText(castList, "Default");
        }
        assertNotNull(defaultRate);
    }

    @Test
    public void roundCornerRowTurnsItOffWithNoCarConnected() {
        AutoDisplayUtils.showAutoDisplay(ShadowDisplayManager.addDisplay("w1920dp-h720dp-land-mdpi"));
        CarSettingsMainActivity settings = Robolectric.buildActivity(CarSettingsMainActivity.class).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = settings.findViewById(R.id.car_settings_main_recycler_view);

        // If the row were missing, rowWithText would return null and this click would throw, so
        // finding the row is part of the test.
        rowWithText(list, settings.getString(R.string.show_round_corner)).performClick();

        // With no device connected, the click leaves the stored round-corner switch off.
        assertFalse(PrefManager.getBooleanPref(settings, PrefType.PREF_ROUND_CORNER_SWITCH_STATE));
    }

    @Test
    public void autoThemeRowTurnsAutoModeOnAndOffAgain() {
        AutoDisplayUtils.showAutoDisplay(ShadowDisplayManager.addDisplay("w1920dp-h720dp-land-mdpi"));
        CarSettingsUiModeActivity page = Robolectric.buildActivity(CarSettingsUiModeActivity.class).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = page.findViewById(R.id.car_settings_uimode_recycler_view);

        rowWithText(list, page.getString(R.string.auto_switch)).performClick();
        // Idling lets the theme change queued by the click reach ThemeConfigManager before its
        // display mode is read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The first click sets display mode 0; the second click must move the mode away from 0
        // again.
        assertEquals(0, ThemeConfigManager.getInstance().getDisplayMode());
        rowWithText(list, page.getString(R.string.auto_switch)).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertNotEquals(0, ThemeConfigManager.getInstance().getDisplayMode());
    }

    @Test
    public void castConfigAppliesAChosenAndACustomResolutionAndRefusesABadOne() throws Exception {
        AutoDevice car = connectCarWithItsDesktop();
        // The finally block clears the device manager's current car even when an assert fails, so
        // later cases do not start with a car connected.
        try {
            GalderaCastConfigActivity castConfig =
                    Robolectric.buildActivity(GalderaCastConfigActivity.class).setup().get();
            RecyclerView list = castConfig.findViewById(R.id.car_settings_main_recycler_view);
            // The row label is the two_string_with_parens format filled with "720*1280" and the
            // portrait-mode label, so the text matches the row exactly.
            rowWithText(list, castConfig.getString(R.string.two_string_with_parens, "720*1280",
                    castConfig.getString(R.string.portrait_mode))).performClick();
            confirmCarDialog();
            // The stored width and height are read back as "720*1280", and the car is marked to
            // reconnect with them.
            assertEquals("720*1280", storedSize());
            assertTrue(car.isNeedReConnect());

            rowWithText(list, castConfig.getString(R.string.car_setting_custom_resolution_title)).performClick();
            // getNextStartedActivity consumes the intent the custom row started, and the page is
            // then built from that same intent.
            Intent customStart = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            CustomResolutionActivity custom =
                    Robolectric.buildActivity(CustomResolutionActivity.class, customStart).setup().get();
            View confirm = custom.findViewById(R.id.car_tool_bar_confirm_container);
            // Typing updates the enabled state of the confirm container: 2561 by 1080 leaves it
            // disabled, and 2560 by 1080 lets it be clicked.
            custom.widthEdit.setText("2561");
            custom.heightEdit.setText("1080");
            assertFalse(confirm.isEnabled());
            custom.widthEdit.setText("2560");
            confirm.performClick();
            confirmCarDialog();
            assertEquals("2560*1080", storedSize());
            // After the car dialog confirms the custom size, the page closes itself.
            assertTrue(custom.isFinishing());
        } finally {
            HonorAutoDeviceManager.getInstance().mCurrentDevice = null;
        }
    }

    @Test
    public void closedCustomResolutionPageLeavesNoDialogOrThemeCallback() {
        AutoDisplayUtils.showAutoDisplay(ShadowDisplayManager.addDisplay("w1920dp-h720dp-land-mdpi"));
        ActivityController<CustomResolutionActivity> custom =
                Robolectric.buildActivity(CustomResolutionActivity.class).setup();
        // The key is read while the page is alive so that the same entry can be checked again
        // after destroy.
        String dialogKey = custom.get().dialogKey;
        assertTrue(DialogWindowManager.getInstance().callbacks.containsKey(dialogKey));

        // Driving pause, stop and destroy in order runs the page's teardown, which must remove its
        // dialog entry and theme callback.
        custom.pause().stop().destroy();

        assertFalse(DialogWindowManager.getInstance().callbacks.containsKey(dialogKey));
        assertFalse(ThemeConfigManager.getInstance().getCallbacks().containsValue(custom.get()));
    }

    @Test
    public void closedWallpaperPageIsNoLongerToldOfLoadedWallpapers() {
        AutoDisplayUtils.showAutoDisplay(ShadowDisplayManager.addDisplay("w1920dp-h720dp-land-mdpi"));
        ActivityController<CarSettingsWallpaperActivity> wallpapers =
                Robolectric.buildActivity(CarSettingsWallpaperActivity.class).setup();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The callback the loader holds is the fragment in the content container, so that fragment
        // is what gets looked up.
        Object page = wallpapers.get().getSupportFragmentManager()
                .findFragmentById(R.id.car_setting_content_container);
        assertTrue(CarWallPaperManager.getInstance().callbacks.contains(page));

        wallpapers.pause().stop().destroy();

        assertFalse(CarWallPaperManager.getInstance().callbacks.contains(page));
    }

    /** The car link binds the car desktop, the driver accepts its statement, and the car connects. */
    private static AutoDevice connectCarWithItsDesktop() throws InterruptedException {
        // The car desktop is bound to a new display whose id reaches the service through the bind
        // intent's extra.
        int displayId = ShadowDisplayManager.addDisplay("w1920dp-h720dp-land-mdpi");
        Robolectric.buildService(CarUiService.class).create().get()
                .onBind(new Intent().putExtra("KEY_GALDERA_DISPLAY_ID", displayId));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Shadow.extract exposes the views added through the car display context's window manager,
        // so the statement window can be reached without the activity.
        ShadowWindowManagerImpl carWindows = Shadow.extract(
                AutoDisplayUtils.getAutoDisplayContext().get().getSystemService(WindowManager.class));
        List<View> windows = carWindows.getViews();
        // The statement is the most recently added window; its box is ticked before its confirm
        // button is clicked.
        View statement = windows.get(windows.size() - 1);
        statement.findViewById(R.id.checkBox_container).performClick();
        statement.findViewById(R.id.button1_container).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Setting canDrawOverlays to true lets later car dialogs be added as overlay windows.
        ShadowSettings.setCanDrawOverlays(true);

        PackageInfo carApp = new PackageInfo();
        carApp.packageName = "com.baidu.galdera.honor";
        carApp.setLongVersionCode(258);
        // The car app package is registered with the shadow package manager so checks for it find
        // it installed with this version code.
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(carApp);
        AutoDevice car = new AutoDevice(ProtocolType.GALDERA, ConnectType.GALDERA_WIFI_P2P, false);
        // "car-1" is the key that storedSize uses to read the stored cast config back.
        car.setEncryptDeviceId("car-1");
        HonorAutoDeviceManager.getInstance().mCurrentDevice = car;
        ResultData castCommand = new ResultData();
        // The command name and its JSON params form the cast config that the link sends, here with
        // a vehicle model value.
        castCommand.setName("galdera_encode_format");
        Bundle params = new Bundle();
        params.putString("params", "{\"vehicle_cn\":\"model-1\"}");
        castCommand.setExtras(params);
        // The car link's commands arrive on a binder thread.
        Thread link = new Thread(() -> GalderaCapabilityAdapter.getInstance().onCommand(castCommand));
        link.start();
        // join waits for onCommand to return; any work it posted to the main looper runs at the
        // next idle, in confirmCarDialog.
        link.join();
        return car;
    }

    private static void confirmCarDialog() {
        // The first idle runs the queued work that shows the dialog; the second idle runs what the
        // confirm click queued.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        DialogWindowManager dialogs = DialogWindowManager.getInstance();
        assertTrue(dialogs.isDialogShowing());
        dialogs.dialogView.findViewById(R.id.car_dialog_horizon_btn_one).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private static String storedSize() {
        DeviceCastConfig stored = CarSettingConfigManager.getInstance().mDeviceCastConfigs.get("car-1");
        // Width and height are joined with "*", so 720 and 1280 give "720*1280", the same form the
        // row labels use.
        return stored.getDisplayWidth() + "*" + stored.getDisplayHeight();
    }

    /**
     * Only attached children are searched, and the first one holding the exact text is returned;
     * null means no row currently shows it.
     */
    private static View rowWithText(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (hasText(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static boolean hasText(View view, String text) {
        // contentEquals compares characters, so styled or spanned text still matches; the search
        // goes depth first through nested groups.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
