/*
 * Runs the PIN step of connecting a MagicLink device and reports progress to one
 * ConnectorCallback. The single instance registers a proxy callback and a profile listener with
 * MagicLinkAdapter. prepareConnect stores the callback and device and reports state 2. connect
 * then chooses a PIN mode and either verifies without a code (state 4), asks for a code (state 3)
 * or reports error 1001; setPinCode later verifies with the code the user entered. The adapter
 * callbacks turn verify and profile results into states or errors and send verify failures to
 * DfxReporter. The callback and device fields are shared by every path, so prepareConnect has to
 * run before the others.
 */
package magiclink2;

import android.text.TextUtils;

import com.hihonor.auto.datareport.smartcabin.DfxReporter;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.auto.utils.StringUtils;
import com.hihonor.autoservice.framework.adapter.ProxyCallback;
import com.hihonor.autoservice.framework.capabilitymgmt.profile.DeviceProfileListener;
import com.hihonor.autoservice.framework.device.BaseDevice;
import com.hihonor.autoservice.framework.device.MagicLinkDevice;
import com.hihonor.autoservice.framework.deviceaccess.connector.ConnectorCallback;
import com.hihonor.autoservice.framework.deviceaccess.connector.DeviceConnector;

import app.nearby.MagicLinkAdapter;
import device.binding.DeviceSlot;

/**
 * Magic Link 连接器
 *
 */
public class MagicLinkConnector implements DeviceConnector {
    private static final String LOG_TAG = "MagicLinkConnector: ";

    // 需要通过加密方式显示码
    private static final int PIN_MODE_SHOW_CODE_BY_BT_ENCRYPTION = 1;

    // 获取pin mode失败
    private static final int PIN_MODE_UNKNOWN = -1;

    // 不需要使用码
    private static final int PIN_MODE_NEED_NO_PIN = 0;

    // 字符串处理，返回ERROR_RETRY_WITH_PIN表示需要输入PIN码，重新连接
    private static final String ERROR_RETRY_WITH_PIN = "ERROR_RETRY_WITH_PIN";

    /**
     * 单例模式保证线程安全
     */
    public static final Object LOCK = new Object();

    /**
     * 实例
     */
    public static volatile MagicLinkConnector instance = null;

    /**
     * 连接状态回调
     */
    public ConnectorCallback callback;

    /**
     * Set only by prepareConnect, cleared by cancelConnect, and read by connect, setPinCode and
     * both adapter listeners.
     */
    public MagicLinkDevice device;

    /**
     * 构造函数
     */
    public MagicLinkConnector() {
        // Each constructed instance registers its own listeners with the adapter; getInstance
        // keeps this to one instance.
        MagicLinkAdapter.getInstance().addProxyCallback(proxyCallback);
        MagicLinkAdapter.getInstance().addDeviceProfileListener(profileListener);
    }

    /**
     * 单例
     *
     * @return MagicLinkConnector 实例
     */
    public static MagicLinkConnector getInstance() {
        // Double-checked locking on LOCK, with the volatile field making the finished instance
        // visible to other threads.
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new MagicLinkConnector();
                }
            }
        }
        return instance;
    }

    @Override
    public void prepareConnect(DeviceSlot deviceSlot, ConnectorCallback callback) {
        this.callback = callback;
        BaseDevice baseDevice = deviceSlot.getDevice();

        // If the slot holds another device type, device keeps its earlier value (null on first
        // use), and state 2 is still dispatched for it.
        if (baseDevice instanceof MagicLinkDevice) {
            device = (MagicLinkDevice) baseDevice;
        }

        // 通知连接状态
        dispatchState(device, 2);
    }

    /**
     * 连接设备
     */
    @Override
    public void connect() {
        if (device == null) {
            LogUtils.logInfo(LOG_TAG, "mDevice is null, return");
            return;
        }

        // The device alias is used as the product id for the adapter's PIN-mode lookup.
        String productId = device.getDeviceAlias();
        if (StringUtils.isNullOrEmpty(productId)) {
            LogUtils.logInfo(LOG_TAG, "productId is null, return");
            dispatchError(device, 1001, "get pin mode error ");
            return;
        }

        int pinMode = MagicLinkAdapter.getInstance().getPinMode(productId);
        LogUtils.logInfo(LOG_TAG, "productId is " + productId + ", pin mode is " + pinMode);

        // 已绑定且接入模式为3时不需要输入码
        if (device.isBound() && device.getAccessMode() == 3) {
            // This override makes a bound device in access mode 3 skip the PIN step even when the
            // lookup returned 1 or -1.
            pinMode = PIN_MODE_NEED_NO_PIN;
        }

        LogUtils.logInfo(LOG_TAG, "update pin mode is " + pinMode);
        // PIN modes other than -1, 0 and 1 reach the default branch, which sends neither a state
        // nor an error.
        switch (pinMode) {
            case PIN_MODE_NEED_NO_PIN:
                // A null PIN asks the adapter to verify without a code; the outcome comes back
                // through proxyCallback.
                MagicLinkAdapter.getInstance().verifyDevice(null, device);
                dispatchState(device, 4);
                break;
            case PIN_MODE_SHOW_CODE_BY_BT_ENCRYPTION:
                dispatchState(device, 3);
                break;
            case PIN_MODE_UNKNOWN:
                dispatchError(device, 1001, "get pin mode error");
                break;
            default:
                break;
        }
    }

    /**
     * 状态通知
     *
     * @param device 设备
     * @param pinConnectState 状态
     */
    public final void dispatchState(BaseDevice device, int pinConnectState) {
        // Without a callback, states are only logged and dropped.
        if (this.callback == null) {
            LogUtils.logWarn(LOG_TAG, "handleConnEvent mConnCallback is null.");
            return;
        }
        this.callback.onStateChanged(device, pinConnectState);
    }

    /**
     * 错误事件通知
     *
     * @param device 设备
     * @param errorCode 错误码
     * @param desp 错误描述符
     */
    public final void dispatchError(BaseDevice device, int errorCode, String desp) {
        if (this.callback == null) {
            LogUtils.logWarn(LOG_TAG, "handleErrorEvent mConnCallback is null.");
            return;
        }
        // ERROR_RETRY_WITH_PIN becomes state 3 instead of an error, and the device is marked
        // unbound so the next connect does not skip the PIN through the bound plus access-mode-3
        // rule.
        if (device != null && ERROR_RETRY_WITH_PIN.equals(desp)) {
            MagicLinkDevice magicLinkDevice = (MagicLinkDevice) device;
            magicLinkDevice.setBound(false);
            callback.onStateChanged(device, 3);
        } else {
            this.callback.onConnError(device, errorCode, desp);
        }
    }

    /**
     * 设置码
     *
     * @param pinCode pin码
     */
    @Override
    public void setPinCode(String pinCode) {
        // An empty PIN or a missing device is only logged; no state or error is sent.
        if (!TextUtils.isEmpty(pinCode) && this.device != null) {
            MagicLinkAdapter.getInstance().verifyDevice(pinCode, this.device);
            dispatchState(this.device, 4);
        } else {
            LogUtils.logWarn(LOG_TAG, "pin code or device is null.");
        }
    }

    /**
     * 设置最终状态
     *
     * @param reasonCode 原因码
     * @param desp 原因描述字符串
     */
    @Override
    public void setNextConnState(int reasonCode, String desp) {
        String userCanceled = "user canceled";
        // A "user canceled" description suppresses the update; any other description forwards
        // reasonCode unchanged as the new state.
        if (userCanceled.equals(desp)) {
            return;
        }
        dispatchState(this.device, reasonCode);
    }

    @Override
    public int getConnectTimeout(BaseDevice device) {
        // 连接超时时间25秒
        return 25000;
    }

    @Override
    public void cancelConnect() {
        // 通知断开连接
        dispatchState(this.device, 11);
        // Clearing device after state 11 makes later connect and setPinCode calls do nothing until
        // prepareConnect runs again.
        this.device = null;
    }

    public final ProxyCallback proxyCallback = new ProxyCallback() {
        @Override
        public void onDeviceVerifyPass(String desp) {
            // A passed verification is reported as state 5 for the stored device.
            dispatchState(MagicLinkConnector.this.device, 5);
        }

        @Override
        public void onDeviceVerifyFail(String reason) {
            LogUtils.logInfo(LOG_TAG, "onDeviceVerifyFail reason:" + reason);

            int failType;
            // Only the exact reason "device auth fail" maps to error 115; every other reason maps
            // to 501, and each case reports its own fail type.
            switch (reason) {
                case "device auth fail":
                    failType = DfxReporter.VerifyFailTypeEnum.VERIFY_FAIL_TYPE_ENUM.toNumber();
                    dispatchError(
                            MagicLinkConnector.this.device,
                            115,
                            reason);
                    break;
                default:
                    failType = DfxReporter.VerifyFailTypeEnum.AUTH_FAIL_TYPE_ENUM.toNumber();
                    dispatchError(
                            MagicLinkConnector.this.device,
                            501,
                            reason);
                    break;
            }
            DfxReporter.getInstance().reportVerifyConnectFail(failType);
        }
    };

    public final DeviceProfileListener profileListener = new DeviceProfileListener() {
        @Override
        public void onDeviceStateChange(int stateCode, String desp, BaseDevice device) {
            // State codes map 0 to 0 and 1 to 6, using the device passed in rather than the stored
            // one; code 2 is only logged.
            switch (stateCode) {
                case 0:
                    dispatchState(device, 0);
                    break;
                case 1:
                    dispatchState(device, 6);
                    break;
                case 2:
                    LogUtils.logInfo(LOG_TAG, "device state update.");
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onProfileOperationCallback(int operateCode, String desp, BaseDevice device) {
            // 同步设备型号和key
            MagicLinkDevice current = MagicLinkConnector.this.device;
            // The model and key are copied onto the stored device only when the incoming device
            // reports a non-empty model.
            if (current != null && device != null && !TextUtils.isEmpty(device.getDeviceModel())) {
                current.setDeviceModel(device.getDeviceModel());
                current.setDeviceKey(device.getDeviceKey());
            }

            // -1 marks "nothing to report", so only operate codes 4 and 2 reach DfxReporter.
            int failType = -1;
            switch (operateCode) {
                case 4:
                    failType =
                            DfxReporter.VerifyFailTypeEnum.DEVICE_UNBOUND_FAILED.toNumber();
                    dispatchError(
                            MagicLinkConnector.this.device,
                            1000,
                            desp);
                    break;

                case 2:
                    failType =
                            DfxReporter.VerifyFailTypeEnum.FAILED_PROXY_REGISTER.toNumber();
                    dispatchError(
                            MagicLinkConnector.this.device,
                            37,
                            desp);
                    break;

                case 1:
                    dispatchState(MagicLinkConnector.this.device, 7);
                    break;

                case 3:
                    dispatchState(MagicLinkConnector.this.device, 0);
                    break;

                default:
                    break;
            }

            if (failType != -1) {
                DfxReporter.getInstance().reportVerifyConnectFail(failType);
            }
        }
    };
}
