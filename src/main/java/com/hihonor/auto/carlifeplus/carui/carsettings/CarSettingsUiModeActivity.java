/*
 * Hosts the UI-mode fragment and repaints the screen when the theme mode changes. The theme
 * callback that the base class registers reaches onThemeModeChanged. That method gets the car
 * display context and reloads the root background, the toolbar drawables and the title color from
 * that context's resources. It then asks the fragment to refresh its adapter. If there is no
 * display context, nothing is repainted.
 */
package com.hihonor.auto.carlifeplus.carui.carsettings;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.carlifeplus.carui.carsettings.fragement.CarSettingsUiModeFragment;
import com.hihonor.auto.utils.LogUtil;

import java.util.Optional;

import app.navi.AutoDisplayUtils;

/**
 * 说明：车机设置UI模式页面
 */
public class CarSettingsUiModeActivity extends CarSettingsBaseActivity {

    /**
     * Set by showUiModeFragment, so it is null until then. onThemeModeChanged checks for this
     * before refreshing.
     */
    public CarSettingsUiModeFragment fragment;

    /**
     * The fragment is stored before the commit, so a theme change can reach this instance at once.
     */
    public final void showUiModeFragment() {
        this.fragment = new CarSettingsUiModeFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.car_setting_content_container, fragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content layout must be in place before the fragment is committed into
        // car_setting_content_container.
        setContentView(R.layout.car_settings_content_layout);
        showUiModeFragment();
    }

    @Override
    public void onThemeModeChanged(boolean isDarkMode) {
        LogUtil.logInfo(
                "CarSettingsActivity_UiMode: ", "onThemeModeChanged, isDarkMode: " + isDarkMode);
        Optional<Context> displayContext = AutoDisplayUtils.getAutoDisplayContext();
        // With no car display context, the method returns before refreshing the fragment, so the
        // screen keeps its old colors.
        if (!displayContext.isPresent()) {
            LogUtil.logWarn("CarSettingsActivity_UiMode: ", "onThemeModeChanged, car context is null");
            return;
        }
        Context carContext = displayContext.get();
        // Colors and drawables are resolved against the car display context's resources, not
        // against this activity's own resources.
        applyBackgroundColor(carContext);
        applyToolbarStyle(carContext);
        if (this.fragment != null) {
            fragment.refreshAdapter();
        }
    }

    @Override
    public String getFocusTag() {
        return ":Focus CarSettingsActivity_UiMode ";
    }

    /**
     * Each drawable is fetched again on every call, so each one is resolved against the resources
     * of the context passed in. Every toolbar view is null-checked, and a missing view is skipped.
     */
    public final void applyToolbarStyle(Context carContext) {
        if (mToolbarStartIconContainer != null) {
            mToolbarStartIconContainer.setForeground(ResourcesCompat.getDrawable(carContext.getResources(),
                    R.drawable.focus_rectangle_with_corners_10dp, null));
            mToolbarStartIconContainer.setBackground(ResourcesCompat.getDrawable(carContext.getResources(),
                    R.drawable.car_settings_toolbar_bg, null));
        }
        if (mToolBarStartIcon != null) {
            mToolBarStartIcon.setImageDrawable(ResourcesCompat.getDrawable(carContext.getResources(),
                    R.drawable.ic_svg_back, null));
        }
        if (mToolbarTitle != null) {
            mToolbarTitle.setTextColor(carContext.getColor(R.color.magic_color_text_primary));
        }
    }

    /**
     * Only the root background is recolored. The fragment's own views are redrawn through
     * refreshAdapter.
     */
    public final void applyBackgroundColor(Context carContext) {
        if (mRootView != null) {
            mRootView.setBackgroundColor(carContext.getColor(R.color.magic_color_bg_cardview));
        }
    }

    @Override
    public String getName() {
        return CarSettingsUiModeActivity.class.getName();
    }
}
