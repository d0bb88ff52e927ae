/*
 * Opens each service introduction screen in the landscape configuration and waits for its Lottie
 * view to get a parsed composition. It also opens the smart cabin connect guide and checks that
 * every pager page has an animation. awaitComposition polls by sleeping and idling the main looper
 * until Lottie delivers the result.
 */
package com.hihonor.auto.carservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.hihonor.auto.R;
import com.hihonor.auto.carservice.service.addrtransfer.AddressSavedActivity;
import com.hihonor.auto.carservice.service.apptransfer.AppTransferActivity;
import com.hihonor.auto.carservice.service.desktopfusion.DesktopFusionActivity;
import com.hihonor.auto.carservice.service.filetransfer.FileTransferActivity;
import com.hihonor.auto.galdera.service.navitransfer.GaldeRaNaviTransferActivity;
import com.hihonor.auto.smartcabin.connect.SmartCabinConnectDescActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * The service introduction screens in landscape, where each plays its animation beside the list,
 * and the smart cabin connect guide, whose pager animates the services.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class ServiceAnimationsTest {
    @Test
    public void eachServiceScreenPlaysItsAnimation() throws Exception {
        Class<?>[] screens = {GaldeRaNaviTransferActivity.class, AddressSavedActivity.class,
            AppTransferActivity.class, DesktopFusionActivity.class, FileTransferActivity.class};
        // Indexed in step with screens: GaldeRaNaviTransferActivity gets 7, AddressSavedActivity
        // 5, AppTransferActivity 6, DesktopFusionActivity 3 and FileTransferActivity 2.
        int[] serviceTypes = {7, 5, 6, 3, 2};
        for (int i = 0; i < screens.length; i++) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), screens[i])
                    .putExtra("KEY_CAR_SERVICE_TYPE", serviceTypes[i]);
            // asSubclass narrows the class to an Activity type so buildActivity accepts it.
            Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), intent).setup().get();
            // The screen's class name is the assertion message, so a failure names the screen
            // whose animation did not load.
            assertNotNull(screens[i].getSimpleName(), awaitComposition(screen.findViewById(R.id.img_honorauto_image)));
        }
    }

    @Test
    public void connectGuidePagerAnimatesEachService() throws Exception {
        Activity guide = Robolectric.buildActivity(SmartCabinConnectDescActivity.class).setup().get();
        ViewGroup pager = guide.findViewById(R.id.big_view_pager);

        // Every item must have a page laid out, or the loop below would skip the items that were
        // not created.
        assertEquals(SmartCabinConnectDescActivity.itemList.size(), pager.getChildCount());
        for (int i = 0; i < pager.getChildCount(); i++) {
            assertNotNull(awaitComposition(pager.getChildAt(i).findViewById(R.id.service_intro_animation)));
        }
    }

    /**
     * Lottie parses on its own threads and hands the result to the main looper; a file that does
     * not parse throws there.
     */
    private static LottieComposition awaitComposition(LottieAnimationView view) throws InterruptedException {
        // Tries at most 200 times with 10 ms sleeps, about two seconds, and returns null if no
        // composition arrived.
        for (int i = 0; i < 200 && view.getComposition() == null; i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        return view.getComposition();
    }
}
