/*
 * Follows the agreement links on the privacy entry screen, and the statement rows of the settings
 * screen, to the pages they start. The entry text must begin with a given phrase and hold three
 * clickable spans. Each span's text, target activity and "Url" extra are compared in order against
 * parallel expected arrays, and each started page is then built and must stay open. The ICCE
 * wording is reached by setting the ICCE feature preference before building the entry screen
 * again. For the settings rows, the statement page's loaded asset file is read back and searched
 * for its heading.
 */
package com.hihonor.auto.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import app.prefs.PrefManager;

import com.hihonor.auto.HonorAutoPrivacyHelperActivity;
import com.hihonor.auto.HonorAutoSettingsActivity;
import com.hihonor.auto.pref.PrefType;
import com.hihonor.autocommon.R;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The pages the user reaches from the agreement text on the entry screen, plain and for ICCE
 * cars, and from the settings screen's collection and share rows.
 */
@RunWith(RobolectricTestRunner.class)
public class AgreementPagesTest {
    /**
     * Shared by both tests; the ICCE preference written in the first test is stored through this
     * application.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void eachAgreementLinkOpensItsPage() {
        assertLinksOpenTheirPages("Before using the app");
        // Set before the second build, so the newly built entry screen switches to its ICCE
        // wording.
        PrefManager.putBooleanPref(app, PrefType.PREF_IS_SUPPORT_FEATURE_ICCE, true);
        assertLinksOpenTheirPages("Before using the smart connection");
    }

    @Test
    public void settingsCollectionAndSharePagesShowTheirText() throws Exception {
        HonorAutoSettingsActivity settings = Robolectric.buildActivity(HonorAutoSettingsActivity.class).setup().get();
        settings.findViewById(R.id.hwlistitem_privacy_statement).performClick();
        // Which text a row chose is only visible in the asset file the started statement page
        // loads.
        assertTrue(pageText(Shadows.shadowOf(settings).getNextStartedActivity()).contains("<h1>Collection Info</h1>"));
        settings.findViewById(R.id.hwlistitem_user_agreement).performClick();
        assertTrue(pageText(Shadows.shadowOf(settings).getNextStartedActivity()).contains("<h1>Share Info</h1>"));
    }

    private void assertLinksOpenTheirPages(String describeStart) {
        Activity entry = Robolectric.buildActivity(HonorAutoPrivacyHelperActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        TextView details = entry.findViewById(R.id.privacy_details);
        Spanned text = (Spanned) details.getText();
        assertTrue(text.toString().startsWith(describeStart));
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        String[] titles = {entry.getString(R.string.honorauto_user_agreement_80),
            entry.getString(R.string.settings_permission_usage_instructions),
            entry.getString(R.string.honorauto_privacy_policy_title_80)};
        // These three arrays line up with the spans in text order: user agreement, permission
        // usage, privacy policy. Permission usage has no URL, so its "Url" extra is expected to be
        // null.
        Class<?>[] pages = {PrivacyStatementActivity.class, PermissionUsageActivity.class, PrivacyStatementActivity.class};
        String[] urls = {AgreementVersionHelper.getInstance().getAgreementUrl(), null,
            AgreementVersionHelper.getInstance().getPrivacyUrl()};
        assertEquals(3, links.length);
        for (int i = 0; i < links.length; i++) {
            // The text a span covers must be exactly its link title.
            assertEquals(titles[i], text.subSequence(text.getSpanStart(links[i]), text.getSpanEnd(links[i])).toString());
            links[i].onClick(details);
            // Each call takes the next intent off the started queue, so every click is matched
            // with the intent it produced.
            Intent page = Shadows.shadowOf(entry).getNextStartedActivity();
            assertEquals(pages[i].getName(), page.getComponent().getClassName());
            assertEquals(urls[i], page.getStringExtra("Url"));
            Activity opened = Robolectric.buildActivity(pages[i].asSubclass(Activity.class), page).setup().get();
            assertFalse(opened.isFinishing());
            if (opened instanceof PrivacyStatementActivity) {
                // Statement pages title their action bar with the app name followed by the link
                // title.
                assertEquals(entry.getString(R.string.new_app_name) + titles[i], opened.getActionBar().getTitle().toString());
            }
        }
    }

    /**
     * The page the started statement screen loads, read from the app's assets.
     */
    private String pageText(Intent page) throws Exception {
        PrivacyStatementActivity statement = Robolectric.buildActivity(PrivacyStatementActivity.class, page).setup().get();
        String url = Shadows.shadowOf(statement.webView).getLastLoadedUrl();
        try (InputStream in = app.getAssets().open(url.substring("file:///android_asset/".length()))) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
