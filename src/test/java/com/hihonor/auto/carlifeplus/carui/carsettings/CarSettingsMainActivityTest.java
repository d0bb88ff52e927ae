package com.hihonor.auto.carlifeplus.carui.carsettings;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.navi.AutoDisplayUtils;

import com.hihonor.auto.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDisplayManager;

/**
 * Car settings on the car display: the main page lists its entries with their icons, and the cast
 * config page (which the resolution entry opens by class) shows its list.
 */
@RunWith(RobolectricTestRunner.class)
public class CarSettingsMainActivityTest {
    @Test
    public void carSettingsAndCastConfigPagesShowTheirLists() {
        AutoDisplayUtils.showAutoDisplay(ShadowDisplayManager.addDisplay("w1920dp-h720dp-land-mdpi"));
        CarSettingsMainActivity settings = Robolectric.buildActivity(CarSettingsMainActivity.class).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = settings.findViewById(R.id.car_settings_main_recycler_view);
        assertNotNull(rowWithText(list, settings.getString(R.string.media_recommend)));
        assertNotNull(rowWithText(list, settings.getString(R.string.wallpaper)));

        GalderaCastConfigActivity castConfig =
                Robolectric.buildActivity(GalderaCastConfigActivity.class).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        RecyclerView castList = castConfig.findViewById(R.id.car_settings_main_recycler_view);
        assertTrue(castList.getAdapter().getItemCount() > 0);
        assertTrue(castList.getChildCount() > 0);
        // the frame-rate group's "Default" choice, below the resolution group
        View defaultRate = null;
        for (int i = 0; defaultRate == null && i < castList.getAdapter().getItemCount(); i++) {
            castList.scrollToPosition(i);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            defaultRate = rowWithText(castList, "Default");
        }
        assertNotNull(defaultRate);
    }

    private static View rowWithText(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (hasText(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static boolean hasText(View view, String text) {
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
