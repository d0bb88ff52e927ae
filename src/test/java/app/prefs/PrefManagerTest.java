/*
 * Checks the typed preference helpers against the Robolectric application. Values written through
 * the put methods read back, and clearAllData returns each key to its own default. String sets add
 * and remove members, and the device store refuses empty strings. The three cached preference
 * handles are set to null before and after each test, so every test opens them afresh.
 */
package app.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.hihonor.auto.pref.PrefType;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The user's settings as the app keeps them: typed settings keyed by PrefType, string sets and the
 * per-device store, with their guards.
 */
@RunWith(RobolectricTestRunner.class)
public class PrefManagerTest {
    /**
     * The Robolectric application, used for every call except the null-context checks.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The handles are static fields, so a handle left set by an earlier test would otherwise carry
     * into this one.
     */
    @Before
    public void setUp() {
        resetCache();
    }

    /**
     * Resetting again afterwards means other tests that use PrefManager don't inherit the handles
     * opened here.
     */
    @After
    public void tearDown() {
        resetCache();
    }

    @Test
    public void settingsAreKeptAndUnsetOrClearedOnesFallBackToTheirDefaults() {
        assertTrue(PrefManager.putBooleanPref(context, PrefType.PREF_GALDERA_VOICE_ALERT, false));
        assertTrue(PrefManager.putIntPref(context, PrefType.PREF_GALDERA_CARUI_DISPLAY_MODE, 2));
        assertTrue(PrefManager.putLongPref(context, PrefType.PREF_VERSION_CODE, 1234L));
        assertTrue(PrefManager.putStringPref(context, PrefType.PREF_GALDERA_DEFAULT_MAP_APP, "com.example.map"));
        assertFalse(PrefManager.getBooleanPref(context, PrefType.PREF_GALDERA_VOICE_ALERT));
        assertEquals(2, PrefManager.getIntPref(context, PrefType.PREF_GALDERA_CARUI_DISPLAY_MODE));
        assertEquals(1234L, PrefManager.getLongPref(context, PrefType.PREF_VERSION_CODE));
        assertEquals("com.example.map", PrefManager.getStringPref(context, PrefType.PREF_GALDERA_DEFAULT_MAP_APP));

        // After clearing, each key reads its per-PrefType default: true for the voice alert, 1 for
        // the display mode, -1 for the version code, the empty string for the map app and null for
        // the last used car.
        PrefManager.clearAllData(context);
        assertTrue(PrefManager.getBooleanPref(context, PrefType.PREF_GALDERA_VOICE_ALERT));
        assertEquals(1, PrefManager.getIntPref(context, PrefType.PREF_GALDERA_CARUI_DISPLAY_MODE));
        assertEquals(-1L, PrefManager.getLongPref(context, PrefType.PREF_VERSION_CODE));
        assertEquals("", PrefManager.getStringPref(context, PrefType.PREF_GALDERA_DEFAULT_MAP_APP));
        assertNull(PrefManager.getStringPref(context, PrefType.PREF_LAST_USED_CAR));
    }

    @Test
    public void stringSetAddsOnceAndRemovesWithoutTouchingTheStoredSet() {
        // Adding returns true only when the set grows, so a repeated "a" and an empty value both
        // return false.
        assertTrue(PrefManager.addToStringSet(context, "recent", "a"));
        assertTrue(PrefManager.addToStringSet(context, "recent", "b"));
        assertFalse(PrefManager.addToStringSet(context, "recent", "a"));
        assertFalse(PrefManager.addToStringSet(context, "recent", ""));
        Set<String> before = PrefManager.getStringSetPref(context, "recent", null);
        assertEquals(new HashSet<>(Arrays.asList("a", "b")), before);

        // before was read prior to this removal and still holds two members afterwards, so the set
        // the getter returned is not altered by the later removal.
        PrefManager.removeFromStringSet(context, "recent", "a");
        assertEquals(Collections.singleton("b"), PrefManager.getStringSetPref(context, "recent", null));
        assertEquals(2, before.size());
        // A null set is refused with false.
        assertFalse(PrefManager.putStringSet(context, "recent", null));
    }

    @Test
    public void deviceStoreRejectsEmptyValuesAndNullContextGivesDefaults() {
        assertTrue(PrefManager.putDeviceString(context, "car-1", "{\"name\":\"car\"}"));
        // An empty value returns false and leaves the earlier JSON in place, as the next line
        // reads back.
        assertFalse(PrefManager.putDeviceString(context, "car-1", ""));
        assertEquals("{\"name\":\"car\"}", PrefManager.getDeviceString(context, "car-1", null));
        // Once the entry is removed, the generic getter falls back to the caller's default.
        assertTrue(PrefManager.removeDeviceString(context, "car-1"));
        assertEquals("none", PrefManager.getDeviceValue(context, "car-1", "none"));

        // With a null context, getters return the key's default (true here, -1 for the connect
        // total) and put returns false, all without throwing.
        assertTrue(PrefManager.getBooleanPref(null, PrefType.PREF_APP_FIRST_RUN));
        assertEquals(-1, PrefManager.getIntPref(null, PrefType.PREF_CAR_LAUNCHER_CONNECT_TOTAL));
        assertFalse(PrefManager.putBooleanPref(null, PrefType.PREF_APP_FIRST_RUN, false));
        assertEquals("x", PrefManager.getDeviceString(null, "car-1", "x"));
    }

    /**
     * Nulls the three static handles so the next PrefManager call opens them again.
     */
    private static void resetCache() {
        PrefManager.appPrefs = null;
        PrefManager.devicePrefs = null;
        PrefManager.defaultPrefs = null;
    }
}
