/*
 * Receives the result of an unbind started by SmartCabinMainActivity. On failure it shows a toast
 * and reports the unbind duration and a failed state; on success it reports the duration and the
 * new state, then finishes the activity. The activity records the start time before it disconnects
 * the device.
 */
package com.hihonor.auto.smartcabin;

import android.os.SystemClock;

import com.hihonor.auto.R;
import com.hihonor.auto.datareport.smartcabin.DataReporterEnum;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.autoservice.framework.device.DeviceOperationCallback;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager;

import datareport2.SmartCabinDataReporter;

/**
 * 解绑设备结果回调
 */
public class UnbindCallback implements DeviceOperationCallback {
    private final SmartCabinMainActivity  activity;

    /**
     * Elapsed-realtime timestamp from removeDevice; each report subtracts it from the current
     * elapsedRealtime to get the duration in milliseconds.
     */
    private final long startTime;

    public UnbindCallback(SmartCabinMainActivity activity, long startTime) {
        this.activity = activity;
        this.startTime = startTime;
    }

    @Override
    public void onOperationFailed(int errorCode, String reason) {
        LogUtil.logWarn("SmartCabinMain_Activity: ", "unBindDevice Failed errorCode :"
                + errorCode + ",reason" + reason);
        // Error 3 shows the network-unstable message, and any other code shows the generic
        // removal-failure message.
        String connectFailRes = errorCode == 3 ? activity.getString(R.string.net_work_unstable)
                : activity.getString(R.string.remove_device_fail_toast);
        SmartCabinMainActivity.makeToastForActivity(activity, connectFailRes);
        // 将解绑耗时及状态上报
        SmartCabinDataReporter.reportUnbind(
                DataReporterEnum.UnbindReasonEnum.BY_USER.toNumber(), errorCode,
                SystemClock.elapsedRealtime() - startTime, ProtocolManager.ProtocolType.MAGIC_LINK.toNumber());
        // Reports the unbinding-failed device state, with no duration.
        SmartCabinDataReporter.reportStateChange(
                7,
                DataReporterEnum.DeviceStateTypeEnum.DEVICE_UNBINDING_FAILED.toNumber(),
                0L, ProtocolManager.ProtocolType.MAGIC_LINK.toNumber());
    }

    @Override
    public void onOperationSuccess() {
        LogUtil.logInfo("SmartCabinMain_Activity: ", "unBindDevice Success");
        SmartCabinDataReporter.reportUnbind(
                DataReporterEnum.UnbindReasonEnum.BY_USER.toNumber(),
                DataReporterEnum.ActionResultTypeEnum.SUCCESS.toNumber(),
                SystemClock.elapsedRealtime() - startTime, ProtocolManager.ProtocolType.MAGIC_LINK.toNumber());
        SmartCabinDataReporter.reportStateChange(
                7,
                8,
                0L, ProtocolManager.ProtocolType.MAGIC_LINK.toNumber());
        // Closes the detail screen once the device is unbound.
        activity.finish();
    }
}
