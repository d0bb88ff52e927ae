package deviceinfo;

import android.content.Context;
import android.text.TextUtils;

import capability.DeviceCapabilityManager;

import com.hihonor.auto.utils.LogUtil;
import com.hihonor.auto.utils.SystemUtils;
import com.hihonor.devicemanager.Property;
import com.hihonor.devicemanager.Service;
import com.hihonor.devicemanager.ServiceProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The binder DeviceInfoService hands to the device profile service to provide this phone's
 * device information: the service "deviceInfo", whose properties are the display and model facts
 * the phone also sends to the car. A value set on one of them through onPropertySet stands in
 * its place from then on.
 */
public class DeviceInfoProvider extends ServiceProvider {
    private static final String TAG = "DeviceInfoProvider";

    private static final String SERVICE_DEVICE_INFO = "deviceInfo";

    private final Context context;

    private final Map<String, Object> setValues = Collections.synchronizedMap(new HashMap<>());

    public DeviceInfoProvider(Context context) {
        this.context = context;
    }

    /**
     * The asked services that this phone has, each with its current values; no list, or an empty
     * one, asks for all of them.
     */
    @Override
    public List<Service> getDefaultServices(List<Service> list) {
        List<Service> services = new ArrayList<>();
        if (list == null || list.isEmpty()) {
            services.add(buildDeviceInfoService());
            return services;
        }
        for (Service service : list) {
            Service defaultService = getDefaultService(service);
            if (defaultService != null) {
                services.add(defaultService);
            }
        }
        return services;
    }

    /**
     * This phone's service of the same id with its current values, or null when it has none.
     */
    @Override
    public Service getDefaultService(Service service) {
        if (service == null || !SERVICE_DEVICE_INFO.equals(service.getServiceId())) {
            return null;
        }
        return buildDeviceInfoService();
    }

    /**
     * Takes the value of a property this phone's service has; another device, service or property
     * is refused.
     */
    @Override
    public int onPropertySet(String deviceId, String serviceId, String propertyName, Property value) {
        String ownId = SystemUtils.getUniqueDeviceId(context);
        if (TextUtils.isEmpty(ownId) || !ownId.equals(deviceId) || !SERVICE_DEVICE_INFO.equals(serviceId)
                || !buildDeviceInfoService().getProperties().containsKey(propertyName)) {
            LogUtil.logWarn(TAG, "onPropertySet refused, service: " + serviceId + ", property: " + propertyName);
            return PERMISSION_REFUSED;
        }
        setValues.put(propertyName, value == null ? null : value.getPropertyValue());
        return SUCCESS;
    }

    private Service buildDeviceInfoService() {
        Service service = new Service(SERVICE_DEVICE_INFO);
        try {
            JSONObject info = DeviceCapabilityManager.buildDeviceInfo(context);
            Iterator<String> keys = info.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = setValues.containsKey(key) ? setValues.get(key) : info.get(key);
                service.getProperties().put(key, new Property(key, value));
            }
        } catch (JSONException e) {
            LogUtil.logError(TAG, "build device info failed: " + e.getMessage());
        }
        return service;
    }
}
