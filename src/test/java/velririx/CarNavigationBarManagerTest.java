/*
 * Adds a portrait display, binds CarUiService to it and lets the main looper run. It then checks
 * that the navigation bar's root window sits at the bottom, spans the full width and is exactly
 * the portrait bar's height rather than the whole display.
 */
package velririx;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.WindowManager;

import app.navi.AutoDisplayUtils;
import app.prefs.PrefManager;

import com.hihonor.auto.R;
import com.hihonor.auto.carlifeplus.carui.CarUiService;
import com.hihonor.auto.pref.PrefType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDisplayManager;

/**
 * The navigation bar on a portrait car display, where the dock is hidden and the bar sits below
 * the content.
 */
@RunWith(RobolectricTestRunner.class)
public class CarNavigationBarManagerTest {
    @Test
    public void portraitCarDisplayGetsABarWindowOnlyAsHighAsTheBar() {
        // Stored before the service is created, so the preference is already in place when the car
        // UI is set up.
        PrefManager.putBooleanPref(RuntimeEnvironment.getApplication(), PrefType.PREF_DRIVE_SAFETY_WINDOW_STATE, true);
        // A 720x1280 dp portrait display at mdpi, where one dp is one pixel.
        int displayId = ShadowDisplayManager.addDisplay("w720dp-h1280dp-port-mdpi");
        CarUiService service = Robolectric.buildService(CarUiService.class).create().get();
        // The display id in the extra tells the service which display the car UI belongs to.
        service.onBind(new Intent().putExtra("KEY_GALDERA_DISPLAY_ID", displayId));
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        WindowManager.LayoutParams params =
                (WindowManager.LayoutParams) CarNavigationBarManager.getInstance().getRootView().getLayoutParams();
        // The expected height comes from the car display's own resources, so it matches the
        // density the bar was laid out with.
        int barHeight = AutoDisplayUtils.getAutoDisplayContext().get().getResources()
                .getDimensionPixelSize(R.dimen.portrait_car_dimen_72dp);
        assertEquals(Gravity.BOTTOM, params.gravity);
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, params.width);
        // Only the bar's height, not MATCH_PARENT, so the window leaves the content above it
        // uncovered.
        assertEquals(barHeight, params.height);
    }
}
