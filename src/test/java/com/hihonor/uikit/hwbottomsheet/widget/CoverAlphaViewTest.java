/*
 * Sets a cover color with alpha 0xCC, draws the cover at fraction 0.5 over a sheet view, and
 * checks that the background's alpha is halved while its RGB stays the same. For example, 0xCC is
 * 204, half of that is 102, which is 0x66.
 */
package com.hihonor.uikit.hwbottomsheet.widget;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CoverAlphaViewTest {
    @Test
    public void halfAlphaHalvesADarkMask() {
        CoverAlphaView cover = new CoverAlphaView(RuntimeEnvironment.getApplication());
        cover.setCoverColor(0xCC102030);
        View sheet = new View(RuntimeEnvironment.getApplication());
        // The sheet covers the lower half of the 100 x 100 cover.
        sheet.layout(0, 50, 100, 100);
        cover.layout(0, 0, 100, 100);
        // The bitmap-backed canvas only gives drawCover somewhere to draw. The result is read from
        // the background ColorDrawable, not from pixels.
        cover.drawCover(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)), 0.5f, sheet);
        assertEquals(0x66102030, ((ColorDrawable) cover.getBackground()).getColor());
    }
}
