/*
 * Hosts the address confirmation dialog: it inflates the layout, finds the AddressConfirmView and
 * feeds it the "curAddress" string extra. The same setup runs again from onNewIntent, so a reused
 * instance shows the newest address. The back key mirrors the view's cancel path: it restores the
 * desktop when the desktop service is up, then finishes.
 */
package com.hihonor.auto.carlifeplus.carui.garvemex.transfer;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.appcontrol.AppOperationManager;

import com.hihonor.auto.activity.SafeFragmentActivity;
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.carlifeplus.appmanager.model.AppItem;
import com.hihonor.auto.carlifeplus.carui.garvemex.map.MapAppManager;
import com.hihonor.auto.carlifeplus.carui.theme.config.ThemeCallback;
import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.utils.StringUtils;
import com.hihonor.auto.utils.IntentUtil;
import com.hihonor.auto.utils.LogUtils;

import velririx.CarNavigationBarManager;

import app.navi.AutoDisplayUtils;

import app.theme.ThemeConfigManager;

import galdera.launcher.LauncherParams;

/**
 * 地址确认界面 activity
 *
 */
public class AddressReceiveActivity extends SafeFragmentActivity implements ThemeCallback {
    /**
     * Set in onCreate. Every other method here assumes it is non-null.
     */
    public AddressConfirmView addressView;

    /**
     * Reads the address from the intent and logs only a masked form. It then applies the theme
     * background, sizes the dialog width from the launcher grid and passes the address to the
     * view.
     */
    public final void initConfirmView(Intent intent) {
        String address = IntentUtil.getStringExtra(intent, "curAddress");
        LogUtils.logInfo("AddressReceiveActivity: ", "initConfirm address:" + StringUtils.maskMiddle(address));
        if (ThemeConfigManager.getInstance().isDarkMode()) {
            addressView.setBackgroundResource(R.drawable.address_dialog_bg_dark);
        } else {
            addressView.setBackgroundResource(R.drawable.address_dialog_bg_light);
        }
        if (addressView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams =
                    (LinearLayout.LayoutParams) addressView.getLayoutParams();
            // Width equals five grid steps of gutter plus space. For example, a gutter of 24 and a
            // space of 72 give (24 + 72) * 5 = 480 px.
            layoutParams.width = (LauncherParams.getInstance().getHomeCal().getGutterWidth()
                    + LauncherParams.getInstance().getHomeCal().getSpaceWidth()) * 5;
            addressView.setLayoutParams(layoutParams);
        }
        // A null address is ignored by setAddressData, so the view keeps the address it showed
        // before.
        addressView.setAddressData(address);
    }

    @Nullable
    @Override
    public String getCurrentName() {
        return null;
    }

    @Override
    public void onBackPressed() {
        if (GaldeRaManager.getInstance().isDesktopServiceAvailable()) {
            if (GaldeRaManager.getInstance().isDesktopFusionShown()) {
                AppOperationManager.getInstance().launchCurrentCastApp();
            } else {
                AppItem appItem = MapAppManager.getInstance()
                        .getCurrentMapApp();
                if (appItem != null && appItem.isSupportCarVersion()) {
                    appItem.startMiniMapActivity(AutoDisplayUtils.getAutoMapDisplayContext()); // 小窗
                }

                CarNavigationBarManager.getInstance().refreshBackground(true, null);
                CarNavigationBarManager.getInstance().updateVisibility(true);
            }
        }

        finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        LogUtils.logInfo("AddressReceiveActivity: ", "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carlifeplus_car_address_receive);
        addressView = (AddressConfirmView) findViewById(R.id.address_confirm_layout);
        initConfirmView(getIntent());
    }

    @Override
    public void onDestroy() {
        LogUtils.logInfo("AddressReceiveActivity: ", "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initConfirmView(intent);
    }

    @Override
    public void onResume() {
        LogUtils.logInfo("AddressReceiveActivity: ", "onResume");
        super.onResume();
    }

    @Override
    public void onThemeModeChanged(boolean isDarkMode) {
        if (isDarkMode) {
            addressView.setBackgroundResource(R.drawable.address_dialog_bg_dark);
        } else {
            addressView.setBackgroundResource(R.drawable.address_dialog_bg_light);
        }
    }
}
