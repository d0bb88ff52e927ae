package com.hihonor.auto.carlifeplus.carui.statusbar.policy;

import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyDisplayInfo;

/**
 * 手机信号相关的回调接口
 *
 */
public interface HonorAutoMobileSignalInterface {
    /**
     * 更新电话呼叫状态
     *
     * @param state 当前呼叫状态
     * @param inCallNumber 当前呼叫电话号码
     */
    void updateCallState(int state, String inCallNumber);

    /**
     * 获取网络类型
     *
     * @param slotIndex 卡槽
     * @param mSimSubId sub id
     * @param dataNetType 数据网络类型
     * @return 返回类型
     */
    int getDataNetType(int slotIndex, int mSimSubId, int dataNetType);

    /**
     * 网络状态监听
     *
     * @param signalCallback 信号回调
     */
    void notifyMobileSignalListener(NetworkController.SignalCallback signalCallback);

    /**
     * 更新服务状态
     */
    void updateServiceState(ServiceState serviceState);

    /**
     * 更新信号强度
     */
    void updateSignalStrength(SignalStrength signalStrength);

    /**
     * 电话显示更新
     */
    void updateTelephonyDisplayInfo(SignalStrength signalStrength,
        TelephonyDisplayInfo telephonyDisplayInfo);
}
