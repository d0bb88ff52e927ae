/*
 * Service whose provider hook logs the request and then returns a new DeviceInfoProvider built on
 * the application context, creating a fresh provider on each call.
 */
package com.hihonor.autoservice.service.serviceprovider;

import com.hihonor.auto.utils.LogUtil;
import com.hihonor.devicemanager.DeviceProfileService;
import com.hihonor.devicemanager.ServiceProvider;

import deviceinfo.DeviceInfoProvider;

/**
 *  DeviceInfoService
 */
public class DeviceInfoService extends DeviceProfileService {
    private static final String TAG = "DeviceInfoService";

    @Override
    public ServiceProvider getServiceProvider() {
        LogUtil.logInfo(TAG, "get service provider");
        return new DeviceInfoProvider(getApplicationContext());
    }
}
