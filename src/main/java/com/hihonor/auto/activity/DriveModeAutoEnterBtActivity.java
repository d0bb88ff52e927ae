/*
 * Shows the drive-mode auto-enter settings page as a portrait list with a single entry backed by
 * ConnectBtAutoEnterAdapter. On creation it marks a drive-mode sub-page as active, registers as a
 * drive-mode listener and, when drive mode is not running, initializes DriveModeManager with this
 * activity; onDestroy undoes each of these steps. Bluetooth connection changes and each resume
 * refresh the adapter only while the auto-enter preference is on.
 */
package com.hihonor.auto.activity;

import android.Manifest;
import android.app.ActionBar;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.hihonor.android.widget.HwToolbar;
import com.hihonor.auto.DriveModeLifeMonitor;
import com.hihonor.auto.card.adapter.ConnectBtAutoEnterAdapter;
import com.hihonor.auto.drivemode.R;
import com.hihonor.auto.pref.PrefType;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.uikit.hwrecyclerview.widget.HwRecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.devicemgr.DriveModeManager;
import app.permission.PermissionContentProducer;
import app.prefs.PrefManager;

/**
 * 驾驶模式蓝牙连接自动进入页面
 *
 */
public class DriveModeAutoEnterBtActivity extends DriveModeBaseActivity {

    private static final String TAG = "DriveModeAutoEnterBtActivity: ";

    public HwRecyclerView recyclerView;

    public ConnectBtAutoEnterAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the inherited setContentView; the layout supplies its own toolbar, read in
        // setupToolbar.
        setContentView(R.layout.activity_driving_mode_auto_enter);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setupToolbar();
        setupRecyclerView();
        // The active flag and listener registration are paired with the removal in onDestroy.
        DriveModeLifeMonitor.getInstance().setSubPageActive(true);
        DriveModeLifeMonitor.getInstance().addListener(this);
        // DriveModeManager is initialized with this activity as its context only when drive mode
        // is not running, which is what onDestroy later checks.
        if (!DriveModeLifeMonitor.getInstance().isInDriveMode()) {
            DriveModeManager.getInstance().init(this);
        }
    }

    @Override
    public void onBtConnectChange(boolean isConnect, String connectAddress) {
        super.onBtConnectChange(isConnect, connectAddress);
        LogUtil.info(TAG, "onBtConnectChange connect " + isConnect);
        // Device-state updates are dropped while the auto-enter preference is off or after
        // onDestroy has cleared the adapter.
        if (adapter != null && PrefManager.getBooleanPref(this, PrefType.PREF_IS_AUTO_ENTER_DRIVEMODE_SWITCH_ON)) {
            adapter.updateDeviceState(isConnect, connectAddress);
        }
    }

    @Override
    public void onDestroy() {
        LogUtil.info(TAG, "onDestroy");
        DriveModeLifeMonitor.getInstance().setSubPageActive(false);
        DriveModeLifeMonitor.getInstance().removeListener(this);
        Context context = DriveModeManager.getInstance().getContext();
        // Releases the manager only if its context is an instance of this class, i.e. it was
        // initialized from this page, so a manager started elsewhere stays alive.
        if (context != null && context instanceof DriveModeAutoEnterBtActivity) {
            DriveModeManager.getInstance().release();
        }
        if (adapter != null) {
            adapter = null;
        }
        recyclerView = null;
        super.onDestroy();
    }

    public final void setupToolbar() {
        HwToolbar toolbar = findViewById(R.id.auto_enter_tool_bar);
        setActionBar(toolbar);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.drive_mode_auto_enter);
        }
        if (toolbar != null) {
            // The navigation icon finishes the page directly, as the home item does.
            toolbar.setNavigationOnClickListener(v -> finish());
        }
        // Matches both system bars to the card-view background of the page.
        getWindow().setStatusBarColor(getColor(R.color.magic_color_bg_cardview));
        getWindow().setNavigationBarColor(getColor(R.color.magic_color_bg_cardview));
    }

    public final void setupRecyclerView() {
        recyclerView = findViewById(R.id.connect_bluetooth_auto_enter_recycler_view);
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            adapter = new ConnectBtAutoEnterAdapter(this, recyclerView);
            recyclerView.setAdapter(adapter);
            // The adapter receives the one-item list built by getAutoEnterItems.
            adapter.setDeviceItems(getAutoEnterItems());
        }
    }

    public final List<ConnectBtAutoEnterAdapter.ListItem> getAutoEnterItems() {
        List<ConnectBtAutoEnterAdapter.ListItem> autoEnterItems = new ArrayList<>();
        ConnectBtAutoEnterAdapter.ListItem listItem = new ConnectBtAutoEnterAdapter.ListItem();
        listItem.setTitle(getResources().getString(R.string.connect_bluetooth_enter));
        listItem.setSubtitle(getResources().getString(R.string.drive_mode_auto_enter_sub));
        // Group and view types are both 100 for the single auto-enter entry.
        listItem.setGroupType(100);
        listItem.setViewType(100);
        autoEnterItems.add(listItem);
        return autoEnterItems;
    }

    /*
     * 检查蓝牙连接权限，无权限时提示用户
     */
    public boolean hasBluetoothConnectPermission() {
        // The toast appears every time the check fails, so onResume shows it on each resume while
        // the permission is missing.
        if (checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            LogUtil.info(TAG, "no bluetooth connect permission");
            Toast.makeText(this, new PermissionContentProducer(this).getPermissionContent(Manifest.permission.BLUETOOTH_CONNECT),
                    Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.info(TAG, "onResume");
        if (adapter != null) {
            // Because && short-circuits, the permission check and its toast run only when the
            // preference is on, and isAutoEnterEnabled is consulted only once the permission is
            // granted.
            if (PrefManager.getBooleanPref(this, PrefType.PREF_IS_AUTO_ENTER_DRIVEMODE_SWITCH_ON)) {
                if (hasBluetoothConnectPermission() && adapter.isAutoEnterEnabled()) {
                    LogUtil.info(TAG, "refreshAllDevice");
                    adapter.reloadDevices();
                }
            }
        }
    }
}
