/*
 * A process-wide singleton ViewModel that takes each device reported by the device manager and
 * hands it to the connect handler for its protocol, and holds the current connect state as
 * LiveData for the UI. A caller pairs registerListener with unregisterListener. The listener is
 * active only between those calls. The ICCE and MAGIC_LINK handlers receive this factory itself.
 * setConnectState publishes a state to whoever observes getConnectState().
 */
package com.hihonor.auto.connect;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.car.connect.CarConnectManager;
import app.devicemgr.HonorAutoDeviceManager;

import galdera.connect.GaldeRaConnectViewManager;

import com.hihonor.auto.smartcabin.connect.MagicLinkConnectViewModel;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.autoservice.framework.device.BaseDevice;
import com.hihonor.autoservice.framework.device.DeviceConnectStateListener;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager;

public class CarConnectViewFactory extends ViewModel {
    /**
     * Monitor used only by getInstance to serialize creation of the singleton.
     */
    public static final Object LOCK = new Object();

    /**
     * volatile so a thread that reads a non-null value outside the lock also sees a fully
     * constructed object, which the double-checked locking in getInstance depends on.
     */
    public static volatile CarConnectViewFactory instance;

    /**
     * Written only through postValue in setConnectState; observers get it through
     * getConnectState().
     */
    public final MutableLiveData<Integer> connectState = new MutableLiveData<>();

    /**
     * Routes a found device by its protocol type. Types other than ICCE, GALDERA and MAGIC_LINK
     * are ignored.
     */
    public final DeviceConnectStateListener deviceConnectStateListener = new DeviceConnectStateListener() {
        @Override
        public void onDeviceFound(BaseDevice baseDevice) {
            ProtocolManager.ProtocolType protocolType = baseDevice.getProtocolType();
            switch (protocolType) {
                case ICCE:
                    // ICCE and MAGIC_LINK handlers are given this factory. The GaldeRa handler
                    // gets only the device.
                    CarConnectManager.getInstance().onDeviceFound(baseDevice, CarConnectViewFactory.this);
                    break;
                case GALDERA:
                    GaldeRaConnectViewManager.getInstance().onDeviceFound(baseDevice);
                    break;
                case MAGIC_LINK:
                    MagicLinkConnectViewModel.getInstance().connect(baseDevice, CarConnectViewFactory.this);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Private, so getInstance() is the only way to obtain the factory within this code.
     */
    private CarConnectViewFactory() {
    }

    /**
     * get instance
     *
     * @return instance
     */
    public static CarConnectViewFactory getInstance() {
        // The first check skips the lock once the instance exists. The second check inside the
        // lock stops two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new CarConnectViewFactory();
                }
            }
        }
        return instance;
    }

    /**
     * register
     */
    public void registerListener() {
        // Registered with ProtocolType.NONE. unregisterListener passes the same listener object
        // and type so the pair matches.
        HonorAutoDeviceManager.getInstance().registerStateListener(deviceConnectStateListener,
                ProtocolManager.ProtocolType.NONE);
    }

    /**
     * get connect state
     *
     * @return connectState
     */
    public MutableLiveData<Integer> getConnectState() {
        return connectState;
    }

    /**
     * un register
     */
    public void unregisterListener() {
        HonorAutoDeviceManager.getInstance().unregisterStateListener(
                deviceConnectStateListener,
                ProtocolManager.ProtocolType.NONE);
    }

    /**
     * set current connect state
     *
     * @param state state
     */
    public void setConnectState(int state) {
        LogUtil.logInfo("CarConnectViewFactory: ", "set current connect state:" + state);
        // postValue may be called from any thread and delivers on the main thread. If several
        // states are posted before that delivery runs, observers see only the last one.
        connectState.postValue(state);
    }

    /**
     * set whether enabled auto connect.
     *
     * @param enable true if can auto connect.
     */
    public void setAutoConnectEnabled(boolean enable) {
        // The flag goes straight to the magic-link view model's setConnecting. This factory keeps
        // no copy of it.
        MagicLinkConnectViewModel.getInstance().setConnecting(enable);
    }
}
