/*
 * Rounded-corner overlay with a button and two text lines that asks the user either to choose a
 * map app or to update the current one. bindViews finds the child views, rounds the corners and
 * applies the state chosen by showUpdateView. It runs when the view is attached and again each
 * time setIsShowUpdateView changes the flag. In the select state the button opens MapZoneManager's
 * map-selection dialog; in the update state it opens the app market for the current map package.
 */
package com.hihonor.auto.map;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hihonor.auto.drivemode.R;
import com.hihonor.auto.utils.AppMarketUtils;
import com.hihonor.auto.utils.ViewUtil;
import com.hihonor.uikit.hwbutton.widget.HwButton;
import com.hihonor.uikit.hwtextview.widget.HwTextView;

import app.devicemgr.HonorAutoDeviceManager;
import drivemode.map.MapZoneManager;

public class DrivingModeMapCoverView extends FrameLayout {
    private static final String TAG = "DrivingModeMapCoverView";
    public HwButton actionButton;
    public HwTextView unselectedText;
    public HwTextView supportText;
    /**
     * Read by bindViews; set it through setIsShowUpdateView so the views are refreshed.
     */
    public boolean showUpdateView;

    public DrivingModeMapCoverView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Static so it can serve as the button's method-reference listener; the clicked view is not
     * used.
     */
    public static void openMainFragment(View view) {
        MapZoneManager.getInstance().showSelectMapDialog("MainFragment");
    }

    private void upgradeInAppMarket(String packageName, View view) {
        Log.i(TAG, "User agree to upgrade, go to app market.");
        AppMarketUtils.openAppInstall(getContext(), packageName, HonorAutoDeviceManager.getInstance().getCurrentProtocolType());
    }

    /**
     * The child views must already be inflated, because the state methods call them without null
     * checks; the corner clipping is reapplied on every call.
     */
    public final void bindViews() {
        ViewUtil.clipViewRadius(this, getResources().getDimensionPixelSize(R.dimen.car_focus_corner_16dp));
        actionButton = findViewById(R.id.drive_mode_cover_map_button);
        unselectedText = findViewById(R.id.unselected_map_text);
        supportText = findViewById(R.id.support_map_text);
        if (showUpdateView) {
            showUpdateMapState();
        } else {
            showSelectMapState();
        }
    }

    public final void showSelectMapState() {
        actionButton.setOnClickListener(DrivingModeMapCoverView::openMainFragment);
        actionButton.setText(getResources().getString(R.string.select_map_btn_text));
        unselectedText.setText(getResources().getString(R.string.unselected_map_text));
        supportText.setText(getResources().getString(R.string.support_map_text));
    }

    public void showUpdateMapState() {
        String currentMap = MapZoneManager.getInstance().getCurrentMap();
        // currentMap is read when the state is applied, so a later map change reaches the click
        // only after bindViews runs again.
        actionButton.setOnClickListener(view -> DrivingModeMapCoverView.this.upgradeInAppMarket(currentMap, view));
        actionButton.setText(R.string.update_map_app_button);
        unselectedText.setText("");
        supportText.setText(getResources().getString(R.string.app_upgrade_tips, getResources().getString(R.string.baidu_pkg_name)));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        bindViews();
    }

    public void setIsShowUpdateView(boolean showUpdateView) {
        this.showUpdateView = showUpdateView;
        bindViews();
    }

    public DrivingModeMapCoverView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public DrivingModeMapCoverView(@NonNull Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }
}
