/*
 * Tests the shared MediaSupportAppManager singleton: loading its supported-app list from a JSON
 * file in the app cache on the background handler thread, the version rule between cloud and local
 * lists, the mapping from package to MediaProtocol, and media-search support. Because the
 * singleton is shared, the loading test drains the background looper both before writing its file
 * and after init, so the launch-time load cannot overwrite the result being checked.
 */
package com.hihonor.auto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.JsonObject;
import com.hihonor.auto.constant.CommonMediaConstants.MediaProtocol;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.FileUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The media app list the car cards offer, and the protocol each phone media app is driven by.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaSupportAppManagerTest {
    private final MediaSupportAppManager manager = MediaSupportAppManager.getInstance();

    @Test
    public void initLoadsTheCloudListOnTheBackgroundThread() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // let the load the application started at launch finish first
        Shadows.shadowOf(AppExecutors.getInstance().getBackgroundHandler().getLooper()).idle();
        // The file goes under the cache's configuration folder with the manager's own file name,
        // so init reads this file.
        File config = new File(FileUtil.getAppCachePath(context) + "/configuration/" + manager.getConfigFileName());
        config.getParentFile().mkdirs();
        // Of the three entries only one has a non-empty packageName, so exactly one package must
        // end up supported and the empty name must not.
        Files.write(config.toPath(), ("{configVersion:3,card_supported_app_list:[{packageName:'com.example.radio'},"
                + "{packageName:''},{other:1}]}").getBytes(StandardCharsets.UTF_8));

        manager.init(context);
        // The load runs on the background handler, so its looper is drained before the list is
        // read.
        Shadows.shadowOf(AppExecutors.getInstance().getBackgroundHandler().getLooper()).idle();

        assertTrue(manager.isSupportedPackage("com.example.radio"));
        assertEquals(1, manager.getSupportedPackages().size());
        assertFalse(manager.isSupportedPackage(""));
    }

    @Test
    public void cloudListWinsUnlessItsVersionIsOlder() {
        // The first argument is the cloud version: a tie counts as newer, so the cloud list wins;
        // a missing local version lets it win, and a missing cloud version makes it lose.
        assertTrue(manager.isCloudVersionNewer(version(3), version(3)));
        assertFalse(manager.isCloudVersionNewer(version(2), version(3)));
        assertTrue(manager.isCloudVersionNewer(version(1), null));
        assertFalse(manager.isCloudVersionNewer(null, version(1)));
    }

    @Test
    public void eachMediaAppIsDrivenByItsOwnProtocol() {
        // The default music package maps to ICC and a null or unknown package to UNKNOWN; the
        // package list for QQ_MUSIC must be empty even though a package maps to that protocol.
        assertEquals(MediaProtocol.ICC, manager.getProtocolOf(manager.getDefaultMusicPackage()));
        assertEquals(MediaProtocol.UCAR, manager.getProtocolOf("com.baidu.netdisk"));
        assertEquals(MediaProtocol.HCC, manager.getProtocolOf("com.ifeng.fhdt"));
        assertEquals(MediaProtocol.QQ_MUSIC, manager.getProtocolOf("com.tencent.qqmusic"));
        assertEquals(MediaProtocol.UNKNOWN, manager.getProtocolOf("com.example.notmedia"));
        assertEquals(MediaProtocol.UNKNOWN, manager.getProtocolOf(null));
        assertTrue(manager.isMediaPackage("com.tencent.qqmusic"));
        assertFalse(manager.isMediaPackage("com.example.notmedia"));
        assertTrue(manager.getPackagesByProtocol(MediaProtocol.QQ_MUSIC).isEmpty());
    }

    @Test
    public void mediaSearchNeedsAnEnabledEntry() {
        // getSearchIndex returns the protocol's int value, while search support also needs an
        // enabled entry, so a package can have an index and still report no search.
        assertEquals(MediaProtocol.PRIVATE.getValue(), manager.getSearchIndex("com.tencent.qqmusic"));
        assertTrue(manager.supportsMediaSearch("com.tencent.qqmusic"));
        // listed but not enabled: it has an index, yet search is not offered
        assertEquals(MediaProtocol.ICC.getValue(), manager.getSearchIndex("cmccwm.mobilemusic"));
        assertFalse(manager.supportsMediaSearch("cmccwm.mobilemusic"));
        assertEquals(MediaProtocol.UNKNOWN.getValue(), manager.getSearchIndex("com.example.notmedia"));
        assertFalse(manager.supportsMediaSearch(""));
    }

    /**
     * Builds the smallest JSON the version check reads: an object holding only a configVersion
     * number.
     */
    private static JsonObject version(int version) {
        JsonObject json = new JsonObject();
        json.addProperty("configVersion", version);
        return json;
    }
}
