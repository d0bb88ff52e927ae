/*
 * Builds the pop activity with the app marked as locked, and finds its scroll view, its text and
 * its close button through R ids, including the ones under hexadecimal-style names. It then reads
 * the float ball's title and subtitle lists for one argument each.
 */
package com.hihonor.auto.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.ScrollView;

import app.floatball.FloatBallTexts;

import com.hihonor.auto.R;
import com.hihonor.uikit.hwbutton.widget.HwButton;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * Layouts and resources that the first-commit code reaches by raw id or R name: an activity's
 * content and the float ball's texts.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutLookupTest {
    /**
     * The application context both builds the intent and resolves the strings each case expects.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void smartCabinPopActivityFindsItsViewsAndLockedTextByRawIds() {
        // IS_APP_LOCKED set to true selects the locked text that the text view is then expected to
        // show.
        Intent intent = new Intent(context, SmartCabinPopActivity.class).putExtra("IS_APP_LOCKED", true);
        SmartCabinPopActivity activity =
                Robolectric.buildActivity(SmartCabinPopActivity.class, intent).setup().get();

        assertTrue(activity.findViewById(R.id.scroll_view) instanceof ScrollView);
        HwTextView altText = activity.findViewById(R.id.id_7f090603);
        assertEquals(context.getString(R.string.string_7f1100ef), altText.getText().toString());
        HwButton close = activity.findViewById(R.id.id_7f09038b);
        // The close button must call finish, which the controller-built activity reports through
        // isFinishing.
        close.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void floatBallTextsReadTheirStringsByRawIds() {
        // getTitles with 1 must give a one-element list that holds the navi_on_car string.
        assertEquals(Arrays.asList(context.getString(R.string.navi_on_car)),
                FloatBallTexts.getTitles(context, 1));
        // No car is connected, so the subtitle falls back to the generic car name.
        assertEquals(Arrays.asList(context.getString(R.string.string_7f110054,
                context.getString(R.string.string_7f110055))), FloatBallTexts.getSubtitles(context, 2));
    }
}
