/*
 * Shows the top-level settings screen. After the base setup it fills the content area, hides the
 * back button, commits the main fragment and asks CarWallPaperManager to load the wallpaper.
 * Because no back icon comes before the title, the title gets a larger start margin. The base
 * class checks for this class to move knob focus to the main recycler view.
 */
package com.hihonor.auto.carlifeplus.carui.carsettings;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.carlifeplus.carui.carsettings.fragement.CarSettingsMainFragment;
import com.hihonor.auto.carlifeplus.carui.wallpaper.CarWallPaperManager;
import com.hihonor.auto.utils.LogUtil;

public class CarSettingsMainActivity extends CarSettingsBaseActivity {

    public final void showMainFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        CarSettingsMainFragment carSettingsMainFragment = new CarSettingsMainFragment();
        // replace removes any fragment already in the container, so calling this again leaves only
        // the new instance.
        fragmentTransaction.replace(R.id.car_setting_content_container, carSettingsMainFragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.logInfo("CarSettingsActivity_Main: ", "onCreate");
        // This must run before showMainFragment, because car_setting_content_container is part of
        // this layout.
        setContentView(R.layout.car_settings_content_layout);
        setDisplayHomeAsUpEnabled(false);
        showMainFragment();
        CarWallPaperManager.getInstance().loadWallpaper();
        if (mToolbarTitle != null
                && mToolbarStartIconContainer != null
                && mToolbarStartIconContainer.getVisibility() == View.GONE) {
            ViewGroup.LayoutParams layoutParams = mToolbarTitle.getLayoutParams();
            if (layoutParams instanceof LinearLayout.LayoutParams) {
                ((LinearLayout.LayoutParams) layoutParams).setMarginStart(
                        getResources().getDimensionPixelSize(R.dimen.magic_dimens_max_start));
            }
        }
    }

    @Override
    public String getFocusTag() {
        return ":Focus CarSettingsActivity_Main ";
    }

    @Override
    public String getName() {
        return CarSettingsMainActivity.class.getName();
    }
}
