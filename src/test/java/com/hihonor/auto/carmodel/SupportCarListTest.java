package com.hihonor.auto.carmodel;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.carmodel.SupportCarModelManager;

import com.hihonor.auto.SupportCarListActivity;
import com.hihonor.auto.privacy.AgreementVersionHelper;
import com.hihonor.auto.utils.FileUtil;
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

/**
 * The supported-car list with two cars of two brands from the content server's file: each brand's
 * header row shows only the brand, each car shows once, and searching "a" finds each car once.
 */
@RunWith(RobolectricTestRunner.class)
public class SupportCarListTest {
    @After
    public void forgetTheCars() {
        SupportCarModelManager.instance = null;
    }

    @Test
    public void eachServedCarShowsOnceInTheListAndInTheSearch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AgreementVersionHelper.getInstance().setAgreementAccepted(app, true);
        // where the configuration sync puts the fetched file; its arrival reloads the car list
        File fetched = new File(FileUtil.getAppCachePath(app), "configuration/honorauto_support_car_list.json");
        fetched.getParentFile().mkdirs();
        Files.writeString(fetched.toPath(), "{configVersion:2,supportCarList:["
                + "{carModel:'Alpha GT',brandId:1,brandName:'Alpha',firstLetter:'A',supportServices:['galdera']},"
                + "{carModel:'Bravo Van',brandId:2,brandName:'Bravo',firstLetter:'B',supportServices:['galdera']}]}");
        SupportCarModelManager.getInstance().loadCarList(app);
        SupportCarListActivity activity = Robolectric.buildActivity(SupportCarListActivity.class).setup().get();

        assertEquals(List.of("Alpha GT", "Bravo Van"), shownCars(activity.findViewById(R.id.support_car_list_recyclerView)));
        ((EditText) activity.getSearchView().getChildAt(0)).setText("a");
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("Alpha GT", "Bravo Van"), shownCars(activity.findViewById(R.id.recycler_search)));
    }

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
