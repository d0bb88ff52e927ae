/*
 * Shows the wallpaper settings screen. After the base setup it puts the content layout in place
 * and commits a new wallpaper fragment into car_setting_content_container. The fragment can only
 * be committed after setContentView, because that container is part of the content layout.
 */
package com.hihonor.auto.carlifeplus.carui.carsettings;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.carlifeplus.carui.carsettings.fragement.CarSettingsWallpaperFragment;

public class CarSettingsWallpaperActivity extends CarSettingsBaseActivity {

    public final void showWallpaperFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        CarSettingsWallpaperFragment carSettingsWallpaperFragment = new CarSettingsWallpaperFragment();
        // replace removes any fragment already in the container, so only one wallpaper fragment is
        // shown.
        fragmentTransaction.replace(R.id.car_setting_content_container, carSettingsWallpaperFragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before showWallpaperFragment so that the fragment container exists.
        setContentView(R.layout.car_settings_content_layout);
        showWallpaperFragment();
    }

    @Override
    public String getFocusTag() {
        return ":Focus CarSettingsActivity_Wallpaper ";
    }

    @Override
    public String getName() {
        return CarSettingsWallpaperActivity.class.getName();
    }
}
