package com.hihonor.auto.carlifeplus.settings.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.hihonor.autoservice.framework.device.BaseDevice;

import java.util.List;

/**
 * 自动连接设备列表View model
 *
 */
public class AutoConnectManagerViewModel extends ViewModel {
    /**
     * Auto-connect device list. It holds null until a value is posted.
     */
    public MutableLiveData<List<BaseDevice>> devices = new MutableLiveData<>();
}
