/*
 * Receives the outcome of the unbind started by GaldeRaMainActivity.removeDevice and reports it as
 * a user-initiated unbind, with the time since the removal began and the device's protocol type. A
 * failure logs, posts a short toast and reports the error code; success reports the success result
 * and finishes the activity, which returns its result to the caller.
 */
package com.hihonor.auto.galdera;

import android.os.SystemClock;
import android.widget.Toast;

import com.hihonor.auto.R;
import com.hihonor.auto.datareport.smartcabin.DataReporterEnum;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.autoservice.framework.device.DeviceOperationCallback;

import datareport2.SmartCabinDataReporter;

public class UnbindCallback implements DeviceOperationCallback {
    /**
     * elapsedRealtime at the start of removeDevice; reports subtract it from the current value, so
     * a start of 1000 reported at 1350 gives 350 ms.
     */
    public final long startTime;
    public final GaldeRaMainActivity activity;

    public UnbindCallback(GaldeRaMainActivity activity, long startTime) {
        this.activity = activity;
        this.startTime = startTime;
    }

    private void showUnbindFailedToast() {
        Toast.makeText(
                        activity,
                        activity.getString(R.string.remove_device_fail_toast),
                        Toast.LENGTH_SHORT)
                .show();
    }

    @Override
    public void onOperationFailed(int errCode, String reason) {
        LogUtil.logWarn("GaldeRaMainActivity: ", "unBindDevice Failed errorCode :" + errCode + ",reason" + reason);
        // Posted to the main handler so the toast is shown on the main thread whatever thread
        // calls this.
        AppExecutors.getInstance().getMainHandler().post(this::showUnbindFailedToast);
        // errCode fills the result slot that success fills with SUCCESS.
        SmartCabinDataReporter.reportUnbind(
                DataReporterEnum.UnbindReasonEnum.BY_USER.toNumber(),
                errCode,
                SystemClock.elapsedRealtime() - startTime,
                GaldeRaMainActivity.getSelectedDevice(activity).getProtocolType().toNumber());
    }

    @Override
    public void onOperationSuccess() {
        LogUtil.logInfo("GaldeRaMainActivity: ", "unBindDevice Success");
        SmartCabinDataReporter.reportUnbind(
                DataReporterEnum.UnbindReasonEnum.BY_USER.toNumber(),
                DataReporterEnum.ActionResultTypeEnum.SUCCESS.toNumber(),
                SystemClock.elapsedRealtime() - startTime,
                GaldeRaMainActivity.getSelectedDevice(activity).getProtocolType().toNumber());
        // Finishing after the report closes the detail page of the removed device.
        activity.finish();
    }
}
