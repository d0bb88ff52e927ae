/*
 * Checks the app transfer screen with two map apps installed through Robolectric's package
 * manager. Database work runs on AppTransWhiteManager's own DB looper, so the test idles that
 * looper before the screen opens and again after the switches flip. The loop finds each switch row
 * whose title ends with the map suffix and turns it off. storedType then reads each package's
 * stored row from Room on a separate thread.
 */
package com.hihonor.auto.carservice;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import address.dao.AppConfigEntity;

import app.renvetro.AppTransWhiteManager;

import com.hihonor.auto.carlifeplus.settings.appextender.AppExtenderSwitchPatternViewHolder;
import com.hihonor.auto.carservice.service.apptransfer.AppTransferActivity;
import com.hihonor.autoservice.database.CarConnectDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The app transfer screen as the car's service page opens it: each installed map app shows under
 * its own label, and switching it off is stored.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTransferSwitchTest {
    /**
     * One application instance serves the installs, the screen and the database reads.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void switchingEachMapAppOffIsStored() throws Exception {
        // Both labels end with the suffix the row loop matches below.
        install("com.autonavi.minimap", "高德地图");
        install("com.baidu.BaiduMap", "百度地图");
        // Idling the DB looper first finishes any pending database work before the screen reads
        // it.
        Looper db = AppTransWhiteManager.DbThread.getInstance().getDbLooper();
        Shadows.shadowOf(db).idle();
        Intent intent = new Intent(app, AppTransferActivity.class)
                .putExtra("KEY_CAR_SERVICE_TYPE", AbsCarServiceActivity.ServiceTypeConstants.typeSeven);
        AppTransferActivity screen = Robolectric.buildActivity(AppTransferActivity.class, intent).setup().get();
        // Lets the list's posted updates run so its rows exist before the loop reads them.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = screen.mContentRecyclerView;
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder row = list.getChildViewHolder(list.getChildAt(i));
            // Matches rows by the switch view holder type and by title, skipping rows of other
            // kinds.
            if (row instanceof AppExtenderSwitchPatternViewHolder
                    && ((AppExtenderSwitchPatternViewHolder) row).getTitleView().getText().toString().endsWith("地图")) {
                ((AppExtenderSwitchPatternViewHolder) row).getSwitch().setChecked(false);
            }
        }
        // The switch writes go through the DB looper; without this idle the reads below could find
        // nothing.
        Shadows.shadowOf(db).idle();

        // A stored row holds the transfer types switched off: 4, the traditional one.
        assertEquals(4, storedType("com.autonavi.minimap"));
        assertEquals(4, storedType("com.baidu.BaiduMap"));
    }

    private void install(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // The non-localized label is what the screen shows as the title the loop matches.
        info.applicationInfo.nonLocalizedLabel = label;
        Shadows.shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * Runs the DAO query on a new thread and joins it. A package with no stored row reads as 0.
     */
    private int storedType(String packageName) throws InterruptedException {
        // Room refuses the main thread.
        AppConfigEntity[] stored = new AppConfigEntity[1];
        Thread reader = new Thread(() ->
                stored[0] = CarConnectDatabase.getDataBase(app).getAppConfigDao().getEntityByPkgName(packageName));
        reader.start();
        reader.join();
        return stored[0] == null ? 0 : stored[0].getConfigType();
    }
}
