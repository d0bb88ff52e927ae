/*
 * Checks reading longs back from a named preferences file: a value written by putLong2 is read
 * back by getLong, while getLongWithDefault gives the default when the key holds a string or the
 * context is null.
 */
package app.common;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharedPreferenceUtilTest {
    @Test
    public void storedLongIsReadBackAndOtherTypesFallBackToDefault() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferenceUtil.putLong2(context, "sp_test", "time", 42L);
        assertEquals(42L, SharedPreferenceUtil.getLong(context, "sp_test", "time"));
        // Written through SharedPreferences itself, so the key holds a String and not a long.
        context.getSharedPreferences("sp_test", Context.MODE_PRIVATE).edit().putString("text", "x").apply();
        assertEquals(7L, SharedPreferenceUtil.getLongWithDefault(context, "sp_test", "text", 7L));
        assertEquals(5L, SharedPreferenceUtil.getLongWithDefault(null, "sp_test", "time", 5L));
    }
}
