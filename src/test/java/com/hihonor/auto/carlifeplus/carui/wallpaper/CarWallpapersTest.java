/*
 * Adds a car display, registers a callback that keeps the list the wallpaper loader reports,
 * starts the load and polls until the list arrives. It then checks the count, the first resource
 * name and that every entry has a bitmap.
 */
package com.hihonor.auto.carlifeplus.carui.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.navi.AutoDisplayUtils;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDisplayManager;

import wallpaper.WallpaperBean;

/**
 * With a car display, the wallpaper choice offers every wallpaper the shipped list names, each
 * loaded from its drawable.
 */
@RunWith(RobolectricTestRunner.class)
public class CarWallpapersTest {
    @Test
    public void everyListedWallpaperIsOfferedWithItsPicture() throws Exception {
        AutoDisplayUtils.showAutoDisplay(ShadowDisplayManager.addDisplay("w1280dp-h720dp-land"));
        AtomicReference<List<WallpaperBean>> offered = new AtomicReference<>();
        CarWallPaperManager.getInstance().addCallback(new CarWallPaperManager.WallpaperLoadCallback() {
            @Override
            public void onAllWallpaperLoadFinish(List<WallpaperBean> wallpapers) {
                offered.set(wallpapers);
            }
        });

        CarWallPaperManager.getInstance().loadWallpaper();
        // Polls at most 100 times, 100 ms apart, which is about ten seconds; each round idles the
        // main looper so that work queued there runs.
        for (int i = 0; i < 100 && offered.get() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // If no list arrived in time, offered.get() is null and this line fails the case.
        assertEquals(13, offered.get().size());
        assertEquals("wallpaper_1", offered.get().get(0).getResourceName());
        offered.get().forEach(wallpaper -> assertNotNull(wallpaper.getResourceName(), wallpaper.getBitmap()));
    }
}
