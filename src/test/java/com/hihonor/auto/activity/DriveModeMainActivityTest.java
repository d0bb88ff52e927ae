/*
 * Sets up the main activity with enter_type 1 after the agreement flag is set, and drains the main
 * looper so work posted during setup has run. It then checks the shared card manager, the bottom
 * navigation and the switch of the visible fragment when a tab is clicked.
 */
package com.hihonor.auto.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.hihonor.auto.card.BusinessCardManager;
import com.hihonor.auto.drivemode.R;
import com.hihonor.auto.privacy.AgreementVersionHelper;
import com.hihonor.uikit.phone.hwbottomnavigationview.widget.HwBottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * Drive mode opened from the main screen, with the user agreement accepted: its cards are built
 * and its bottom tabs, the More tab with its word, switch between the main and the more page.
 */
@RunWith(RobolectricTestRunner.class)
public class DriveModeMainActivityTest {
    @Test
    public void driveModeOpensWithItsCardsAndTabs() {
        Context context = RuntimeEnvironment.getApplication();
        AgreementVersionHelper.getInstance().setAgreementAccepted(context, true);
        Intent intent = new Intent(context, DriveModeMainActivity.class).putExtra("enter_type", 1);
        DriveModeMainActivity activity =
                Robolectric.buildActivity(DriveModeMainActivity.class, intent).setup().get();
        // Work posted during setup has to run before the card client and the visible fragment are
        // checked.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertTrue(BusinessCardManager.getInstance().getRecommendMediaCardClient().isPresent());
        HwBottomNavigationView tabs = activity.findViewById(R.id.item_bottom_layout);
        // The bottom navigation holds three tab children; child 2 is the More tab.
        assertEquals(3, tabs.getChildCount());
        assertTrue(activity.fragmentsByIndex.get(0).isVisible());

        TextView moreTitle = tabs.getChildAt(2).findViewById(R.id.content);
        assertEquals(activity.getString(R.string.car_driving_more), moreTitle.getText().toString());
        // The tab at child 2 selects index 1, so the tab's child position and the fragment index
        // differ: child 2 maps to fragment 1.
        tabs.getChildAt(2).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The current index and fragment 1's visibility are read only after the click's posted
        // work has run.
        assertEquals(1, activity.getCurrentIndex());
        assertTrue(activity.fragmentsByIndex.get(1).isVisible());
    }
}
