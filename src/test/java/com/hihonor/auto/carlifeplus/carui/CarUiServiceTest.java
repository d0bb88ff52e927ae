package com.hihonor.auto.carlifeplus.carui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;

import app.navi.AutoDisplayUtils;

import com.hihonor.auto.R;
import com.hihonor.auto.carlifeplus.carui.dock.DockHomeView;
import com.hihonor.auto.carlifeplus.carui.floatbutton.GlobalButtonManager;
import com.hihonor.auto.carlifeplus.carui.garvemex.GarveMexView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

/**
 * The car desktop as the car link starts it: CarUiService is bound with a car display, the driver
 * accepts the safety statement shown there, and every car UI starts on that display.
 */
@RunWith(RobolectricTestRunner.class)
public class CarUiServiceTest {
    @Test
    public void carDesktopStartsAllItsUisOnTheCarDisplay() {
        int displayId = ShadowDisplayManager.addDisplay("w1920dp-h720dp-land-mdpi");
        CarUiService service = Robolectric.buildService(CarUiService.class).create().get();
        service.onBind(new Intent().putExtra("KEY_GALDERA_DISPLAY_ID", displayId));
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        ShadowWindowManagerImpl carWindows = Shadow.extract(
                AutoDisplayUtils.getAutoDisplayContext().get().getSystemService(WindowManager.class));
        List<View> windows = carWindows.getViews();
        View statement = windows.get(windows.size() - 1);
        statement.findViewById(R.id.checkBox_container).performClick();
        assertTrue(((CheckBox) statement.findViewById(R.id.checkBox)).isChecked());
        statement.findViewById(R.id.button1_container).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        windows = carWindows.getViews();
        assertNotNull(find(windows, GarveMexView.class));
        assertNotNull(find(windows, DockHomeView.class));
        assertNotNull(GlobalButtonManager.getInstance().rootView);
    }

    static View find(List<View> views, Class<?> type) {
        for (View view : views) {
            if (type.isInstance(view)) {
                return view;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    View found = find(List.of(group.getChildAt(i)), type);
                    if (found != null) {
                        return found;
                    }
                }
            }
        }
        return null;
    }
}
