/*
 * Switches an HwListSeekBar from type 1 to type 0 under Robolectric. It then checks that only the
 * type-0 layout remains as a child, so text set afterwards lands in the title the user sees.
 */
package com.hihonor.uikit.hwlistpattern.widget;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.hihonor.uikit.hwlistpattern.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HwListSeekBarTest {
    @Test
    public void changingTheTypeShowsOnlyTheNewLayout() {
        HwListSeekBar bar = new HwListSeekBar(RuntimeEnvironment.getApplication());
        bar.setType(1);
        bar.setType(0);
        bar.setTextAt("Volume", 0);

        // the layout inflated last is the one on top
        TextView shownTitle = bar.getChildAt(bar.getChildCount() - 1)
                .findViewById(R.id.hwlistpattern_seekbar_title);
        assertEquals("Volume", shownTitle.getText().toString());
        // One child proves the type-1 layout was removed rather than left stacked beneath the new
        // one.
        assertEquals(1, bar.getChildCount());
    }
}
