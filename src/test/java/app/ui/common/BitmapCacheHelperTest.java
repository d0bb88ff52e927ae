/*
 * Checks that putting the same bitmap twice under one key leaves it cached and not recycled, so
 * replacing an entry with itself keeps the bitmap usable.
 */
package app.ui.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BitmapCacheHelperTest {
    @Test
    public void bitmapStoredAgainUnderItsKeyStaysUsable() {
        BitmapCacheHelper helper = BitmapCacheHelper.getInstance();
        helper.init(RuntimeEnvironment.getApplication());
        // An 8 by 8 ARGB_8888 bitmap, 4 bytes per pixel, so 256 bytes.
        Bitmap wallpaper = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        helper.putBitmap("wallpaper", wallpaper);
        helper.putBitmap("wallpaper", wallpaper);
        assertSame(wallpaper, helper.getBitmap("wallpaper").get());
        assertFalse(wallpaper.isRecycled());
        // Releases the singleton cache when the test ends.
        BitmapCacheHelper.release();
    }
}
