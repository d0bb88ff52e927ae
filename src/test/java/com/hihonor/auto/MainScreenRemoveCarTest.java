/*
 * Agrees to the terms through the entry screen, saves one car through the device manager and
 * builds the main screen from the intent the entry screen started. It then waits until a card of
 * view type 1 appears. Starting a drag on that card opens a popup menu; the test taps its only
 * visible item, checks the dialog the activity exposes through getDialog and confirms it. It then
 * waits until the card is gone, and checks that the device map lacks the id and the database list
 * is empty. waitFor keeps the main looper running while the app's worker threads post results to
 * it.
 */
package com.hihonor.auto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.devicemgr.HonorAutoDeviceManager;

import com.hihonor.autoservice.database.CarConnectDatabase;
import com.hihonor.autoservice.framework.connectmgmt.ConnectType;
import com.hihonor.autoservice.framework.device.AutoDevice;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager.ProtocolType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;

/**
 * A saved car on the main screen: picking up its card opens the card's menu, whose one visible
 * entry asks to remove the device, and confirming removes the car from the list and the database.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenRemoveCarTest {
    /**
     * The Robolectric application, used for string lookups and to open the database.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void visibleMenuEntryAsksToRemoveAndConfirmRemovesCar() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        HonorAutoPrivacyHelperActivity entry =
                Robolectric.buildActivity(HonorAutoPrivacyHelperActivity.class, launch).setup().get();
        entry.findViewById(com.hihonor.autocommon.R.id.agreement_agreed).performClick();
        AutoDevice car = new AutoDevice(ProtocolType.ICCE, ConnectType.ICCE_BLE_P2P, false);
        car.setDeviceId("car-one");
        car.setDeviceName("car-one");
        // Saved as after its first connection.
        HonorAutoDeviceManager.getInstance().checkDataBase(car);

        // The lifecycle is driven in steps: create first, then the list is looked up, then start,
        // postCreate, resume and visible.
        ActivityController<HonorAutoMainActivity> controller = Robolectric.buildActivity(
                HonorAutoMainActivity.class, Shadows.shadowOf(entry).getNextStartedActivity()).create();
        HonorAutoMainActivity main = controller.get();
        RecyclerView list = main.findViewById(R.id.recycler_view);
        controller.start().postCreate(null).resume().visible();
        // Cards arrive through worker threads, so the test polls until a type-1 card is in the
        // adapter rather than idling once.
        waitFor(() -> cardTypes(main).contains(1));
        // An exact 1080 by 2400 layout makes the RecyclerView create view holders, which
        // findViewHolderForAdapterPosition needs.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2400);
        // Exactly one type-1 card shows the saved car was listed once, not duplicated.
        assertEquals(1, cardTypes(main).stream().filter(type -> type == 1).count());

        // Calls the adapter's selection callback directly with ACTION_STATE_DRAG, as
        // ItemTouchHelper does when a drag starts.
        main.adapter.onSelectedChanged(list.findViewHolderForAdapterPosition(cardTypes(main).indexOf(1)),
                ItemTouchHelper.ACTION_STATE_DRAG);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        List<MenuItem> visible = new ArrayList<>();
        Menu menu = popup.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            // Hidden items are left out, so the menu may hold more entries than the single one the
            // test expects to see.
            if (menu.getItem(i).isVisible()) {
                visible.add(menu.getItem(i));
            }
        }
        assertEquals(1, visible.size());
        // The listener stored on the popup is invoked directly, as a tap on that item would.
        Shadows.shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(visible.get(0));
        AlertDialog dialog = (AlertDialog) HonorAutoMainActivity.getDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.remove_device_tip), Shadows.shadowOf(dialog).getMessage());

        // The positive button confirms; removal completes through worker threads, so the list is
        // polled until the card is gone.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> !cardTypes(main).contains(1));
        assertFalse(HonorAutoDeviceManager.getInstance().getDeviceMap().containsKey("car-one"));
        // Room refuses queries on the main thread, so the device list is read on a separate
        // executor, with a 10-second limit on the wait.
        assertTrue(Executors.newSingleThreadExecutor()
                .submit(() -> CarConnectDatabase.getDataBase(app).getDeviceDao().getDeviceList())
                .get(10, TimeUnit.SECONDS).isEmpty());
    }

    /**
     * Collects the adapter's view type at every position; the test locates and counts cards by
     * these types.
     */
    private static List<Integer> cardTypes(HonorAutoMainActivity main) {
        List<Integer> types = new ArrayList<>();
        for (int i = 0; i < main.adapter.getItemCount(); i++) {
            types.add(main.adapter.getItemViewType(i));
        }
        return types;
    }

    /** Runs the main looper while the app's worker threads post to it, until the condition holds. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Idles and sleeps at least once, then repeats for up to 10 seconds; on timeout it returns
        // quietly, leaving the caller's next assertion to report the failure.
        long end = System.currentTimeMillis() + 10000;
        do {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (!condition.getAsBoolean() && System.currentTimeMillis() < end);
    }
}
