/*
 * Exercises the stored agreement state: accepting on a privacy page, the check that sends a later
 * page straight through, rejecting, and being asked again when the supported features change. Each
 * test starts with a fresh helper singleton and an empty preference cache, and both are cleared
 * again afterwards so no state carries over to the next test. A small subclass of the privacy page
 * records which callback the base class chose.
 */
package com.hihonor.auto.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.hihonor.auto.pref.PrefType;
import com.hihonor.autocommon.R;

import app.prefs.PrefManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The user agreement as the app's start path keeps it: accepting on the privacy page, the check
 * that lets the next start through, and the version and feature rules that ask for consent again.
 */
@RunWith(RobolectricTestRunner.class)
public class AgreementVersionHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The key at the last index of the version table; accepting is expected to report this version
     * to listeners.
     */
    private final int latest = AgreementVersionHelper.agreementContentByVersion.keyAt(
            AgreementVersionHelper.agreementContentByVersion.size() - 1);

    private AgreementVersionHelper helper;

    @Before
    public void setUp() {
        // Clearing the cached preferences and the singleton makes getInstance and init build them
        // again from the test context.
        PrefManager.appPrefs = null;
        AgreementVersionHelper.instance = null;
        helper = AgreementVersionHelper.getInstance();
        helper.init(context);
    }

    @After
    public void tearDown() {
        AgreementVersionHelper.instance = null;
        PrefManager.appPrefs = null;
    }

    @Test
    public void acceptingOnPrivacyPageLetsTheNextStartThrough() {
        // A one-element array lets the anonymous listener store the version it is given.
        int[] completedVersion = {0};
        helper.registerUpdateListener(new AgreementVersionHelper.OnUpdateAgreement() {
            @Override
            public void onUpdateAgreementCancel() {
            }

            @Override
            public void onUpdateAgreementDismiss() {
            }

            @Override
            public void onUpdateAgreementComplete(int version) {
                completedVersion[0] = version;
            }
        });
        // Built without setup, so only the status methods are used and no lifecycle decision runs
        // yet.
        PrivacyPage page = Robolectric.buildActivity(PrivacyPage.class).get();
        assertFalse(page.checkHonorAutoAgreementStatus());

        // Accepting reports the latest version to the listener and then empties the listener list,
        // as the asserts below check.
        page.setHonorAutoAgreementStatus(true);

        assertTrue(page.checkHonorAutoAgreementStatus());
        assertEquals(latest, completedVersion[0]);
        assertTrue(helper.listeners.isEmpty());
        assertFalse(helper.needsAgreementUpdate());
        // With the agreement already accepted, a new page hands off during setup and finishes.
        PrivacyPage next = Robolectric.buildActivity(PrivacyPage.class).setup().get();
        assertTrue(next.handedOff);
        assertTrue(next.isFinishing());
    }

    @Test
    public void rejectingClearsAcceptanceAndPageShowsTheAgreement() {
        helper.setAgreementAccepted(context, true);
        helper.setAgreementAccepted(context, false);
        assertFalse(helper.isAgreementAccepted());
        // Rejecting stores -1 as the accepted version.
        assertEquals(-1, PrefManager.getIntPref(context, PrefType.PREF_HONORAUTO_USER_AGREEMENT_ACCEPTED_VERSION));

        // Without acceptance the page stays open and shows the agree button; a click on it reaches
        // onAgreementNowAgreed.
        PrivacyPage page = Robolectric.buildActivity(PrivacyPage.class).setup().get();
        assertFalse(page.handedOff);
        assertFalse(page.isFinishing());
        assertNotNull(page.findViewById(R.id.agreement_agreed));
        page.findViewById(R.id.agreement_agreed).performClick();
        assertTrue(page.nowAgreed);
    }

    @Test
    public void aFeatureNotYetAcceptedAsksForConsent() {
        // Acceptance is recorded under the flags set at that moment (smart cabin off, ICCE on).
        // Swapping the flags afterwards must make an update necessary.
        PrefManager.putBooleanPref(context, PrefType.PREF_IS_SUPPORT_SMART_CABIN, false);
        PrefManager.putBooleanPref(context, PrefType.PREF_IS_SUPPORT_FEATURE_ICCE, true);
        helper.setAgreementAccepted(context, true);
        PrefManager.putBooleanPref(context, PrefType.PREF_IS_SUPPORT_SMART_CABIN, true);
        PrefManager.putBooleanPref(context, PrefType.PREF_IS_SUPPORT_FEATURE_ICCE, false);

        assertTrue(helper.needsAgreementUpdate());
        // The accepted type stored for the flags at acceptance time is 1, and later flag changes
        // do not rewrite it.
        assertEquals(1, PrefManager.getIntPref(context, PrefType.PREF_HONORAUTO_USER_AGREEMENT_ACCEPTED_TYPE));
    }

    /**
     * A privacy page that records which way the base class sent it.
     */
    public static class PrivacyPage extends AbsHonorAutoPrivacyActivity {
        /**
         * Set when the base class decides the agreement was accepted earlier.
         */
        boolean handedOff;

        /**
         * Set when the user accepts on this page.
         */
        boolean nowAgreed;

        @Override
        public void onAgreementHasAgreed() {
            handedOff = true;
        }

        @Override
        public void onAgreementRejected() {
        }

        @Override
        public void onAgreementNowAgreed() {
            nowAgreed = true;
        }
    }
}
