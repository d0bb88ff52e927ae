/*
 * Opens several screens under Robolectric and, for each clickable text control, checks that it is
 * visible, shows its string resource, and starts the expected activity or shows a dialog when
 * clicked. The main-list test also replaces the adapter's data to lay out a footer row. The last
 * test inflates layouts on their own to find image controls whose drawable is missing or has no
 * size. The open and click helpers drain the main looper, so posted work has run before anything
 * is checked.
 */
package com.hihonor.auto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.auto.activity.DriveModeMainActivity;
import com.hihonor.auto.privacy.PrivacyStatementActivity;
import com.hihonor.auto.settings.CommutingInformationActivity;
import com.hihonor.auto.view.DeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The controls that the screens make clickable show their words, and still lead where their code
 * sends them: settings entries, About links, the main list's empty state and footer, the drive-mode
 * guide's buttons and the commute switch; the image controls with tap handlers show their art.
 */
@RunWith(RobolectricTestRunner.class)
public class ControlLabelsTest {
    @Test
    public void settingsEntriesShowTheirLabelsAndOpenTheirPages() {
        Activity settings = open(HonorAutoSettingsActivity.class);

        // Each click call also asserts the control's label, so one line checks both the text and
        // where the click leads.
        assertEquals(HonorAutoAboutActivity.class.getName(),
                click(settings, R.id.hwlistitem_about, R.string.preference_title_about).getComponent().getClassName());
        Intent collection = click(settings, R.id.hwlistitem_privacy_statement, R.string.collection_info);
        assertEquals(PrivacyStatementActivity.class.getName(), collection.getComponent().getClassName());
        // One privacy page serves different documents: the title's resource id travels as the int
        // extra "Title", and the default 0 would mean the extra was absent.
        assertEquals(R.string.collection_info, collection.getIntExtra("Title", 0));
        Intent share = click(settings, R.id.hwlistitem_user_agreement, R.string.share_info);
        assertEquals(R.string.share_info, share.getIntExtra("Title", 0));
    }

    @Test
    public void aboutLinksShowTheDocumentsTheyOpen() {
        Activity about = open(HonorAutoAboutActivity.class);

        // Only substrings of the Url extra are checked, so the rest of each address can change
        // without breaking the test.
        assertTrue(click(about, R.id.agreement_view, R.string.honorauto_privacy_policy_title_80)
                .getStringExtra("Url").contains("privacy_statement"));
        assertTrue(click(about, R.id.privacy_view, R.string.honorauto_user_agreement_80)
                .getStringExtra("Url").contains("user_agreement"));
        // The open-source notice is opened by an intent aimed at the com.android.htmlviewer
        // package, so only the package is compared.
        assertEquals("com.android.htmlviewer", click(about, R.id.draweeTextView, R.string.honorauto_opensource).getPackage());
        // This control starts no activity, so click returns null; instead a dialog must be
        // showing, taken as the latest one ShadowDialog recorded.
        assertEquals(null, click(about, R.id.disclaimer_view, R.string.dialog_button_stop_services));
        Dialog reset = ShadowDialog.getLatestDialog();
        assertTrue(reset.isShowing());
    }

    @Test
    public void mainListShowsEmptyStateAndFooterThatOpenTheCarList() {
        Activity main = open(HonorAutoMainActivity.class);
        RecyclerView list = main.findViewById(R.id.recycler_view);
        // With no stored cars the empty-state card sits at position 1; texts gathers every text
        // inside it so the connect_car string is found at any depth.
        View empty = list.getLayoutManager().findViewByPosition(1);
        assertTrue(texts(empty).contains(main.getString(R.string.connect_car)));
        empty.performClick();
        assertEquals(SupportCarListActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        // Setting the devices to view types 0 and 3 through the adapter's static setter yields a
        // list whose position 1 holds the row with the button.
        HonorAutoMainActivity.DeviceAdapter adapter = (HonorAutoMainActivity.DeviceAdapter) list.getAdapter();
        List<DeviceInfo> items = new ArrayList<>();
        for (int type : new int[] {0, 3}) {
            DeviceInfo item = new DeviceInfo();
            item.setViewType(type);
            items.add(item);
        }
        HonorAutoMainActivity.DeviceAdapter.setDevices(adapter, items);
        // After the data change the list must be idled, measured and laid out before
        // findViewByPosition can return the new row.
        adapter.notifyDataSetChanged();
        layOut(list);
        TextView footer = list.getLayoutManager().findViewByPosition(1).findViewById(R.id.button);
        assertEquals(main.getString(R.string.connect_other_car), footer.getText().toString());
        footer.performClick();
        assertEquals(SupportCarListActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void driveModeGuideButtonsShowTheirLabelsAndAct() {
        Activity guide = open(HonorAutoDriveModeActivity.class);

        assertEquals(DriveModeMainActivity.class.getName(),
                click(guide, R.id.btn_main_action, R.string.drive_mode_enter).getComponent().getClassName());
        // The shortcut control starts nothing, so its effect is checked through ShortcutManager's
        // pinned shortcuts, matched by id.
        click(guide, R.id.btn_settings, R.string.drive_mode_create_short_cut);
        List<String> pinned = new ArrayList<>();
        for (ShortcutInfo info : guide.getSystemService(ShortcutManager.class).getPinnedShortcuts()) {
            pinned.add(info.getId());
        }
        assertTrue(pinned.contains("my-shortcut-Drivemode"));
    }

    @Test
    public void commuteSwitchShowsAndWritesItsPreference() {
        Activity commute = open(CommutingInformationActivity.class);
        // The switch is found by the framework id used by preference switch layouts; its parent
        // must be visible and the widget must be checkable.
        View toggle = commute.findViewById(android.R.id.switch_widget);
        assertEquals(View.VISIBLE, ((View) toggle.getParent()).getVisibility());
        assertTrue(toggle instanceof Checkable);

        // The click goes to the row two levels above the switch, as a tap on the preference would,
        // and must store true under the preference key.
        View row = (View) toggle.getParent().getParent();
        row.performClick();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(commute)
                .getBoolean("preference_commuting_information_settings", false));
    }

    @Test
    public void imageControlsWithTapHandlersShowTheirArt() {
        Context context = RuntimeEnvironment.getApplication();
        // Each pair is a layout and an image control inside it; the layout is inflated without a
        // parent and the control's drawable inspected.
        int[][] controls = {
            {R.layout.voice_infor_list_window_mask, R.id.infoList_cancel},
            {R.layout.item_app_manager_list, R.id.del_icon},
            {R.layout.item_app_manager_list, R.id.app_move},
            {R.layout.add_file_item, R.id.iv_pic_add},
            {R.layout.add_file_item, R.id.delete_markView},
            {R.layout.file_item, R.id.delete_markView},
            {R.layout.log_upload_hist_item, R.id.delete_icon},
            {R.layout.recommend_media_view, R.id.recommend_media_refresh_img},
            {R.layout.recommend_media_view_land, R.id.recommend_media_refresh_img},
        };
        List<String> bare = new ArrayList<>();
        for (int[] control : controls) {
            ImageView image = LayoutInflater.from(context).inflate(control[0], null).findViewById(control[1]);
            Drawable art = image.getDrawable();
            // A control counts as bare when it has no drawable or one without a positive intrinsic
            // width and height, so an empty drawable also fails.
            if (art == null || art.getIntrinsicWidth() <= 0 || art.getIntrinsicHeight() <= 0) {
                // Failures are gathered as layout/id entry names so one run reports every bare
                // control instead of stopping at the first.
                bare.add(context.getResources().getResourceEntryName(control[0]) + "/"
                        + context.getResources().getResourceEntryName(control[1]));
            }
        }
        assertTrue("controls that show no art: " + bare, bare.isEmpty());
    }

    /**
     * setup drives create, start, postCreate, resume and visible; idling then runs the work those
     * steps posted to the main looper.
     */
    private static Activity open(Class<? extends Activity> screen) {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Checks that the control shows its label, clicks it and returns the activity it started. */
    private static Intent click(Activity activity, int id, int label) {
        // The result is cast to TextView, so a control of another view type fails here before any
        // label check.
        TextView control = activity.findViewById(id);
        assertEquals(View.VISIBLE, control.getVisibility());
        assertEquals(activity.getString(label), control.getText().toString());
        control.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return nextStarted(activity);
    }

    /**
     * Activities started from a non-activity context are recorded on the application's shadow, so
     * that is read when the activity recorded none; each read removes the intent it returns.
     */
    private static Intent nextStarted(Activity activity) {
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        return next != null ? next : Shadows.shadowOf(activity.getApplication()).getNextStartedActivity();
    }

    /**
     * Measures and lays the view out at an exact 1080 by 2000 pixels, since a RecyclerView binds
     * its rows during layout.
     */
    private static void layOut(View view) {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 2000);
    }

    /**
     * Returns a TextView's text, or the texts of a ViewGroup's descendants depth first, each
     * followed by a newline; any other view gives an empty string.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((android.view.ViewGroup) view).getChildAt(i))).append('\n');
            }
        }
        return out.toString();
    }
}
