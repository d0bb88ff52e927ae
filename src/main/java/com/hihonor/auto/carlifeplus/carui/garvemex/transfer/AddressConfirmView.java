/*
 * Shows an address received from the phone as a confirmation dialog with start and cancel buttons,
 * and ends the hosting activity either way. After inflation, onFinishInflate runs initViews, which
 * fills the view fields, sets the subtitle from the Bluetooth device name and calls initButtons.
 * The fields must be set before setAddressData and onThemeModeChanged are called. setAddressData
 * stores the address that the start button later hands to startNavi. Both startNavi and cancelNavi
 * may restore the desktop (cast app, mini map or navigation bar) before finishing the activity.
 */
package com.hihonor.auto.carlifeplus.carui.garvemex.transfer;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.appcontrol.AppOperationManager;

import com.hihonor.android.widget.HwTextView;
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.carlifeplus.appmanager.model.AppItem;
import com.hihonor.auto.carlifeplus.carui.garvemex.map.MapAppManager;
import com.hihonor.auto.carlifeplus.carui.theme.config.ThemeCallback;
import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.uikit.hwbutton.widget.HwButton;

import velririx.CarNavigationBarManager;

import app.navi.AutoDisplayUtils;

import projection.CarProjectionManager;

import app.theme.ThemeConfigManager;

/**
 * 地址确认Window view
 *
 */
public class AddressConfirmView extends LinearLayout implements ThemeCallback {
    public View dialogView;

    public HwTextView subtitleText;

    public HwTextView addressText;

    public HwButton startButton;

    public HwButton cancelButton;

    /**
     * Address that the start button passes to startNavi. It stays null until setAddressData
     * receives a non-null value, and a later null call leaves it unchanged.
     */
    public String address;

    public AddressConfirmView(Context context) {
        super(context);
    }

    public AddressConfirmView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AddressConfirmView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Click handler wired in initButtons. It navigates to whatever setAddressData stored last.
     */
    private void onStartClicked(View v) {
        startNavi(address);
    }

    private void onCancelClicked(View v) {
        cancelNavi();
    }

    /**
     * Dismisses without navigating. If the desktop service is up, it either returns to the cast
     * app (fused desktop shown) or reopens the current map app's mini window, when that app
     * supports the car version, and restores the navigation bar. It then finishes the hosting
     * activity.
     */
    public final void cancelNavi() {
        if (GaldeRaManager.getInstance().isDesktopServiceAvailable()) {
            if (GaldeRaManager.getInstance().isDesktopFusionShown()) {
                AppOperationManager.getInstance().launchCurrentCastApp();
            } else {
                AppItem appItem = MapAppManager.getInstance().getCurrentMapApp();
                if (appItem != null && appItem.isSupportCarVersion()) {
                    appItem.startMiniMapActivity(AutoDisplayUtils.getAutoMapDisplayContext()); // 小窗
                }
                // Bring the car navigation bar back, with its background refreshed, once the
                // dialog goes away.
                CarNavigationBarManager.getInstance().refreshBackground(true, null);
                CarNavigationBarManager.getInstance().updateVisibility(true);
            }
        }

        // The view finishes only an Activity context that hosts it directly. In any other context
        // only the desktop side effects above happen.
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }

    /**
     * Looks the buttons up by id, so it must run after inflation. It sets their labels, wires the
     * clicks and applies the dark or light styling that onThemeModeChanged later repeats for mode
     * changes.
     */
    public final void initButtons() {
        startButton = (HwButton) findViewById(R.id.car_navi_start);
        startButton.setText(R.string.navi_start);
        startButton.setOnClickListener(this::onStartClicked);
        cancelButton = (HwButton) findViewById(R.id.button_cancel);
        cancelButton.setText(R.string.tips_cancel);
        cancelButton.setOnClickListener(this::onCancelClicked);

        if (ThemeConfigManager.getInstance().isDarkMode()) {
            cancelButton.setBackground(getResources().getDrawable(R.drawable.address_button_bg_dark));
            cancelButton.setTextColor(getResources().getColor(R.color.magic_functional_blue_dark));
            startButton.setBackground(getResources().getDrawable(R.drawable.address_button_start_navi_bg_dark));
        } else {
            cancelButton.setBackground(getResources().getDrawable(R.drawable.address_button_bg_light));
            cancelButton.setTextColor(getResources().getColor(R.color.magic_functional_blue));
            startButton.setBackground(getResources().getDrawable(R.drawable.address_button_start_navi_bg_light));
        }
    }

    /**
     * Fills the view fields from the inflated layout and applies the colors for the current theme
     * mode. initButtons runs in between, so both buttons are styled in the same pass.
     */
    public final void initViews() {
        dialogView = findViewById(R.id.car_dialog_view);
        subtitleText = findViewById(R.id.car_dialog_title_sub);
        // The subtitle is the from_yoyo format string filled with the projection's Bluetooth
        // device name.
        subtitleText.setText(String.format(getResources().getString(R.string.from_yoyo),
                CarProjectionManager.getInstance().getBtDeviceName()));

        initButtons();
        addressText = findViewById(R.id.car_address_text_content);
        // Lets a long address wrap over several lines.
        addressText.setSingleLine(false);
        if (ThemeConfigManager.getInstance().isDarkMode()) {
            subtitleText.setTextColor(getResources().getColor(R.color.magic_text_secondary_inverse));
            addressText.setTextColor(getResources().getColor(R.color.magic_text_primary_inverse));
        } else {
            subtitleText.setTextColor(getResources().getColor(R.color.magic_color_text_secondary));
            addressText.setTextColor(getResources().getColor(R.color.magic_color_text_primary));
        }
    }

    @Nullable
    @Override
    public String getCurrentName() {
        return null;
    }

    /**
     * Starts navigation in the current map app to the given address and then finishes the hosting
     * activity.
     */
    public final void startNavi(String name) {
        AppItem appItem = MapAppManager.getInstance().getCurrentMapApp();
        LogUtils.logInfo("AddressConfirmView: ",
            "startNavi package name:" + (appItem != null ? appItem.getPackageName() : ""));

        // The desktop is restored here only when the desktop service is up and there is no usable
        // map app (none, or an empty package name). Otherwise this step is skipped and the map
        // app's navigation below takes over.
        if (GaldeRaManager.getInstance().isDesktopServiceAvailable()
                && (appItem == null || TextUtils.isEmpty(appItem.getPackageName()))) {
            if (GaldeRaManager.getInstance().isDesktopFusionShown()) {
                AppOperationManager.getInstance().launchCurrentCastApp();
            } else {
                CarNavigationBarManager.getInstance().refreshBackground(true, null);
                CarNavigationBarManager.getInstance().updateVisibility(true);
            }
        }

        // With no map app nothing is navigated, but the activity is still finished.
        if (appItem != null) {
            appItem.startNavigationTo(getContext(), name);
        }
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    @Override
    public void onThemeModeChanged(boolean isDarkMode) {
        if (isDarkMode) {
            subtitleText.setTextColor(getResources().getColor(R.color.magic_text_secondary_inverse));
            addressText.setTextColor(getResources().getColor(R.color.magic_text_primary_inverse));
            cancelButton.setBackground(getResources().getDrawable(R.drawable.address_button_bg_dark));
            cancelButton.setTextColor(getResources().getColor(R.color.magic_functional_blue_dark));
            startButton.setBackground(getResources().getDrawable(R.drawable.address_button_start_navi_bg_dark));
        } else {
            subtitleText.setTextColor(getResources().getColor(R.color.magic_color_text_secondary));
            addressText.setTextColor(getResources().getColor(R.color.magic_color_text_primary));
            cancelButton.setBackground(getResources().getDrawable(R.drawable.address_button_bg_light));
            cancelButton.setTextColor(getResources().getColor(R.color.magic_functional_blue));
            startButton.setBackground(getResources().getDrawable(R.drawable.address_button_start_navi_bg_light));
        }
    }

    /**
     * Logs the address, then ignores null so that the previous address and text stay in place. It
     * needs addressText, so it can only be called after inflation.
     */
    public void setAddressData(String address) {
        LogUtils.logInfo("AddressConfirmView: ", "setAddressData:" + address);
        if (address == null) {
            return;
        }

        this.address = address;
        addressText.setText(this.address);
    }
}
