/*
 * Opens the launcher entry activity and the agreement dialog activity, then presses the dialog's
 * negative button. It checks that the entry activity is then finishing.
 */
package galdera.lifecycle;

import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.hihonor.auto.HonorAutoAgreementDialogActivity;
import com.hihonor.auto.HonorAutoPrivacyHelperActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * Declining the user agreement closes every open screen of the app, also those that carry no
 * meta-data in the manifest.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityLifecycleManagerTest {
    @Test
    public void disagreeingFinishesTheOpenEntryScreen() {
        // The launcher action and category make the entry screen start as it would from the home
        // screen.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        HonorAutoPrivacyHelperActivity entry =
                Robolectric.buildActivity(HonorAutoPrivacyHelperActivity.class, launch).setup().get();
        HonorAutoAgreementDialogActivity agreement =
                Robolectric.buildActivity(HonorAutoAgreementDialogActivity.class).setup().get();

        ((AlertDialog) agreement.dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the main-looper work posted by the disagree click before the entry screen is
        // checked.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        // isFinishing turns true as soon as finish is called, before the activity is destroyed.
        assertTrue(entry.isFinishing());
    }
}
