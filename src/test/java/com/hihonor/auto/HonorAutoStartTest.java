/*
 * Two tests cover start-up. One checks that the Application Robolectric created has set the static
 * app context and view model and stored a 32-character app UUID. The other launches the privacy
 * helper with a MAIN/LAUNCHER intent, clicks the agree control, and passes the intent it started
 * to a new main screen. print and collect walk each screen's decor view and write its visible
 * non-empty texts to standard output, tagging buttons.
 */
package com.hihonor.auto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.prefs.PrefManager;

import com.hihonor.auto.pref.PrefType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/**
 * The program's start as the Android host does it: the Application from the manifest, then the
 * entry screen launched with MAIN, which shows the user agreement; the user agrees, and the routed
 * intent opens the main screen. Each screen's visible texts and buttons are printed, so
 * `mvn -B -ntp test -Dtest=HonorAutoStartTest` shows the start.
 */
@RunWith(RobolectricTestRunner.class)
public class HonorAutoStartTest {
    @Test
    public void applicationSetsUpItsManagers() {
        HonorAutoApplication app = (HonorAutoApplication) RuntimeEnvironment.getApplication();
        assertEquals(app, HonorAutoApplication.getAppContext());
        assertNotNull(HonorAutoApplication.sViewModel);
        // Only the stored UUID's length of 32 characters is checked, not its content.
        assertEquals(32, PrefManager.getStringPref(app, PrefType.PREF_APP_UUID).length());
    }

    @Test
    public void entryScreenShowsAgreementThenRoutesToMainScreen() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<HonorAutoPrivacyHelperActivity> entry =
                Robolectric.buildActivity(HonorAutoPrivacyHelperActivity.class, launch).setup();
        HonorAutoPrivacyHelperActivity agreement = entry.get();
        print(agreement);
        View agree = agreement.findViewById(com.hihonor.autocommon.R.id.agreement_agreed);
        assertNotNull(agree);
        // The status must read false before the click, so the later true shows that the click is
        // what stored the agreement.
        assertFalse(agreement.checkHonorAutoAgreementStatus());

        agree.performClick();
        assertTrue(agreement.checkHonorAutoAgreementStatus());
        // Agreeing must both finish the entry screen and start the main screen; that intent is
        // then passed on unchanged to build the next activity.
        assertTrue(agreement.isFinishing());
        Intent routed = Shadows.shadowOf(agreement).getNextStartedActivity();
        assertEquals(HonorAutoMainActivity.class.getName(), routed.getComponent().getClassName());

        HonorAutoMainActivity main = Robolectric.buildActivity(HonorAutoMainActivity.class, routed).setup().get();
        // Idling after setup runs posted work, so the printed texts include what the screen filled
        // in afterwards.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        print(main);
        assertNotNull(main.findViewById(com.hihonor.auto.R.id.recycler_view));
    }

    private static void print(Activity activity) {
        StringBuilder out = new StringBuilder("== screen: " + activity.getClass().getName() + "\n");
        collect(activity.getWindow().getDecorView(), out);
        System.out.println(out);
    }

    private static void collect(View view, StringBuilder out) {
        // A hidden view returns before recursion, so its whole subtree is skipped even where
        // children are visible.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Button extends TextView, so buttons pass the check above and are only tagged
            // differently.
            out.append(view instanceof Button ? "   [button] " : "   ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
