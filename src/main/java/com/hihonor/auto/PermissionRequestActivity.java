/*
 * Handles the outcomes of the permission flow run by AbsPermissionRequestActivity. Full grant only
 * logs, and a failed request turns the device manager's signal off. Cancelling the connection
 * cancels the signal, marks the result cancelled and may open DialogActivity.
 */
package com.hihonor.auto;

import android.content.Intent;

import com.hihonor.auto.permission.AbsPermissionRequestActivity;
import com.hihonor.auto.pref.PrefType;
import com.hihonor.auto.utils.IntentUtil;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.autoservice.framework.device.AutoDevice;

import java.util.List;

import app.devicemgr.HonorAutoDeviceManager;
import app.prefs.PrefManager;

public class PermissionRequestActivity extends AbsPermissionRequestActivity {
    @Override
    public void onPermissionAllGranted() {
        LogUtil.logInfo("PermissionRequestActivity: ", "all permissions granted");
    }

    @Override
    public void onPermissionFailed(List<String> list) {
        HonorAutoDeviceManager.getInstance().setSignalEnabled(false);
    }

    @Override
    public void notifyCancelConnect() {
        AutoDevice autoDevice = new AutoDevice();
        IntentUtil.getParcelableExtra(getIntent(), "autoinfo").ifPresent(autoDevice::updateFromAutoInfo);
        // The device id stays null unless the launching intent carried an "autoinfo" extra, and
        // without an id no cancel is sent.
        if (autoDevice.getDeviceId() != null) {
            HonorAutoDeviceManager.getInstance().cancelSignal(autoDevice, 13);
        }
        // The result is set before any dialog starts, so the caller sees a cancel in both
        // branches.
        setResult(RESULT_CANCELED);
        if (PrefManager.getBooleanPref(this, PrefType.PREF_DB_VALID)) {
            Intent intent = new Intent(this, DialogActivity.class);
            // The dialog opens only while PREF_DB_VALID is set.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }
}
