/*
 * Base for drive-mode pages: listens for drive-mode state, ignores Bluetooth changes by default,
 * and closes the page when drive mode exits.
 */
package com.hihonor.auto.activity;

import com.hihonor.auto.DriveModeLifeMonitor;
import com.hihonor.auto.utils.LogUtil;

/**
 * 驾驶模式基类页面
 *
 */
public class DriveModeBaseActivity extends SafeFragmentActivity
    implements DriveModeLifeMonitor.DriveModeStateListener {

    private static final String TAG = "DriveModeBaseActivity" + ": ";

    @Override
    public void onBtConnectChange(boolean isConnect, String connectAddress) {

    }

    @Override
    public void onExitDriveMode(int popViewType) {
        LogUtil.info(TAG, "ext drive mode, reason: " + popViewType);
        finish();
    }
}
