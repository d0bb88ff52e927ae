/*
 * Receives the result of one device unbind that DeviceAdapter.removeDevice started. For ICCE and
 * MAGIC_LINK devices it reports the outcome and the time elapsed since the captured start time; on
 * failure it also toasts a message for any device type, posted through the adapter.
 */
package com.hihonor.auto;

import android.os.SystemClock;

import com.hihonor.auto.datareport.smartcabin.DataReporterEnum;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.autoservice.framework.device.BaseDevice;
import com.hihonor.autoservice.framework.device.DeviceOperationCallback;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager.ProtocolType;

import datareport2.SmartCabinDataReporter;

/**
 * 解绑设备操作回调
 */
public class UnbindOperationCallback implements DeviceOperationCallback {
    private static final String TAG = "HonorAutoMain_Activity: ";

    public final HonorAutoMainActivity.DeviceAdapter adapter;
    public final BaseDevice device;
    public final long startTime;

    /**
     * startTime comes from SystemClock.elapsedRealtime, so the reported durations use the same
     * clock.
     */
    public UnbindOperationCallback(HonorAutoMainActivity.DeviceAdapter adapter, BaseDevice device, long startTime) {
        this.adapter = adapter;
        this.device = device;
        this.startTime = startTime;
    }

    @Override
    public void onOperationSuccess() {
        LogUtil.info(TAG, "unBindDevice Success");
        if (device.getProtocolType() != null) {
            int protocolType = device.getProtocolType().toNumber();
            // Success is reported only for ICCE and MAGIC_LINK devices; GaldeRa unbinds log only.
            if (protocolType == ProtocolType.ICCE.toNumber() || protocolType == ProtocolType.MAGIC_LINK.toNumber()) {
                SmartCabinDataReporter.reportUnbind(DataReporterEnum.UnbindReasonEnum.BY_USER.toNumber(),
                    DataReporterEnum.ActionResultTypeEnum.SUCCESS.toNumber(),
                    SystemClock.elapsedRealtime() - startTime, protocolType);
                // Also reports a state change for the unbind, with a duration of zero.
                SmartCabinDataReporter.reportStateChange(7, 8, 0L, protocolType);
            }
        }
    }

    @Override
    public void onOperationFailed(int errorCode, String errorMessage) {
        LogUtil.warn(TAG,
            "unBindDevice Failed errorCode :" + errorCode + ",reason" + errorMessage);
        String toastText;
        // Error code 3 shows the unstable-network text and any other code the generic
        // removal-failure text; the adapter posts the toast to the main thread.
        if (errorCode == 3) {
            toastText = HonorAutoMainActivity.DeviceAdapter.getContext(adapter).getString(R.string.net_work_unstable);
        } else {
            toastText = HonorAutoMainActivity.DeviceAdapter.getContext(adapter).getString(R.string.remove_device_fail_toast);
        }
        HonorAutoMainActivity.DeviceAdapter.makeToastFor(adapter, toastText);

        if (device.getProtocolType() != null) {
            int protocolType = device.getProtocolType().toNumber();
            if (protocolType == ProtocolType.ICCE.toNumber() || protocolType == ProtocolType.MAGIC_LINK.toNumber()) {
                SmartCabinDataReporter.reportUnbind(DataReporterEnum.UnbindReasonEnum.BY_USER.toNumber(),
                    errorCode, SystemClock.elapsedRealtime() - startTime, protocolType);
                SmartCabinDataReporter.reportStateChange(7,
                    DataReporterEnum.DeviceStateTypeEnum.DEVICE_UNBINDING_FAILED.toNumber(),
                    0L, protocolType);
            }
        }
    }
}
