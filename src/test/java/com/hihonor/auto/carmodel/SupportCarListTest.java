/*
 * Feeds the supported-car list from a JSON file placed where the configuration sync writes it. The
 * list is loaded into the SupportCarModelManager singleton before any activity is built. The rows
 * are read back through shownCars, which lays the RecyclerView out at phone size and keeps only
 * car-model texts, so brand header rows are skipped. The second test clicks the car row to reach
 * the service page, then checks its registration in PackageUtil's callback map before and after
 * the page is destroyed. The After hook clears the singleton so each test loads its own file.
 */
package com.hihonor.auto.carmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.carmodel.SupportCarModelManager;

import com.hihonor.auto.SupportCarListActivity;
import com.hihonor.auto.SupportedServiceActivity;
import com.hihonor.auto.privacy.AgreementVersionHelper;
import com.hihonor.auto.utils.FileUtil;
import com.hihonor.auto.utils.PackageUtil;
import com.hihonor.autocommon.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/**
 * The supported-car list with two cars of two brands from the content server's file: each brand's
 * header row shows only the brand, each car shows once, and searching "a" finds each car once. A
 * car's service page, once closed, is no longer told of app changes.
 */
@RunWith(RobolectricTestRunner.class)
public class SupportCarListTest {
    @After
    public void forgetTheCars() {
        // Without this reset the next test would see the cars cached by the previous one instead
        // of reloading its own file.
        SupportCarModelManager.instance = null;
    }

    @Test
    public void eachServedCarShowsOnceInTheListAndInTheSearch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AgreementVersionHelper.getInstance().setAgreementAccepted(app, true);
        // where the configuration sync puts the fetched file; its arrival reloads the car list
        File fetched = new File(FileUtil.getAppCachePath(app), "configuration/honorauto_support_car_list.json");
        // The cache path may not yet have a configuration folder, and writeString fails without
        // its parent.
        fetched.getParentFile().mkdirs();
        // Keys are unquoted and strings single-quoted, so the loader's parser must accept lenient
        // JSON. Two brand ids give two header rows next to the two car rows.
        Files.writeString(fetched.toPath(), "{configVersion:2,supportCarList:["
                + "{carModel:'Alpha GT',brandId:1,brandName:'Alpha',firstLetter:'A',supportServices:['galdera']},"
                + "{carModel:'Bravo Van',brandId:2,brandName:'Bravo',firstLetter:'B',supportServices:['galdera']}]}");
        // Loads before the activity is built, so the list is filled on its first layout.
        SupportCarModelManager.getInstance().loadCarList(app);
        SupportCarListActivity activity = Robolectric.buildActivity(SupportCarListActivity.class).setup().get();

        // Header rows have no car_model view, so only the two car names come back, each once.
        assertEquals(List.of("Alpha GT", "Bravo Van"), shownCars(activity.findViewById(R.id.support_car_list_recyclerView)));
        ((EditText) activity.getSearchView().getChildAt(0)).setText("a");
        // Runs the filtering posted after the text change, before the results list is read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("Alpha GT", "Bravo Van"), shownCars(activity.findViewById(R.id.recycler_search)));
    }

    @Test
    public void aClosedCarServicePageIsNoLongerToldOfAppChanges() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AgreementVersionHelper.getInstance().setAgreementAccepted(app, true);
        File fetched = new File(FileUtil.getAppCachePath(app), "configuration/honorauto_support_car_list.json");
        fetched.getParentFile().mkdirs();
        Files.writeString(fetched.toPath(), "{configVersion:2,supportCarList:["
                + "{carModel:'Alpha GT',brandId:1,brandName:'Alpha',firstLetter:'A',supportServices:['galdera']}]}");
        SupportCarModelManager.getInstance().loadCarList(app);
        SupportCarListActivity list = Robolectric.buildActivity(SupportCarListActivity.class).setup().get();
        RecyclerView cars = list.findViewById(R.id.support_car_list_recyclerView);
        // Called only for its layout pass, which creates the row views the loop below clicks.
        shownCars(cars);
        for (int i = 0; i < cars.getChildCount(); i++) {
            // Clicks car rows only; header rows lack the car_model view.
            if (cars.getChildAt(i).findViewById(R.id.car_model) != null) {
                cars.getChildAt(i).performClick();
            }
        }
        // Builds the service page from the intent the list recorded instead of letting Robolectric
        // start it.
        ActivityController<SupportedServiceActivity> services = Robolectric.buildActivity(
                SupportedServiceActivity.class, Shadows.shadowOf(list).getNextStartedActivity()).setup();
        assertTrue(PackageUtil.getInstance(app).callbackMap.containsKey(services.get()));

        services.pause().stop().destroy();

        assertFalse(PackageUtil.getInstance(app).callbackMap.containsKey(services.get()));
    }

    /**
     * Robolectric does not lay out views on its own, so this measures and lays out at 1080 by 1920
     * to create rows. It returns visible car names in row order.
     */
    private static List<String> shownCars(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> cars = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView car = list.getChildAt(i).findViewById(R.id.car_model);
            if (car != null && car.isShown()) {
                cars.add(car.getText().toString());
            }
        }
        return cars;
    }
}
