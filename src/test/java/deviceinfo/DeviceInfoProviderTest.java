/*
 * Calls DeviceInfoService's binder through an IServiceProvider proxy. The one deviceInfo service
 * carries the model and brand from Build, and unknown service ids give null or an empty list.
 * onPropertySet accepts a change only for this phone's id, the deviceInfo service and the
 * deviceModel property, and later reads return the new value.
 */
package deviceinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.hihonor.auto.utils.SystemUtils;
import com.hihonor.autoservice.service.serviceprovider.DeviceInfoService;
import com.hihonor.devicemanager.Property;
import com.hihonor.devicemanager.Service;
import com.hihonor.devicemanager.device.IServiceProvider;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The device profile service binds DeviceInfoService and asks its binder, across a parcel, for
 * this phone's device information.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoProviderTest {
    /**
     * Each call builds and creates a DeviceInfoService and takes the binder its onBind returns;
     * the bind Intent carries nothing.
     */
    private IServiceProvider bindProvider() {
        IBinder binder = Robolectric.buildService(DeviceInfoService.class).create().get().onBind(new Intent());
        // the remote side's proxy, so every call crosses a parcel
        return new IServiceProvider.Stub.Proxy2(binder);
    }

    @Test
    public void boundProviderAnswersWithThePhonesDeviceInfoService() throws Exception {
        IServiceProvider provider = bindProvider();
        // With null passed, the single deviceInfo service comes back.
        List<Service> services = provider.getDefaultServices(null);
        assertEquals(1, services.size());
        assertEquals("deviceInfo", services.get(0).getServiceId());
        assertEquals(Build.MODEL, services.get(0).getProperties().get("deviceModel").getPropertyValue());
        Service asked = provider.getDefaultService(new Service("deviceInfo"));
        assertEquals(Build.BRAND, asked.getProperties().get("deviceBrand").getPropertyValue());
        assertNull(provider.getDefaultService(new Service("battery")));
        // A filter naming only an unknown service yields an empty list, not null.
        assertEquals(Collections.emptyList(), provider.getDefaultServices(Collections.singletonList(new Service("battery"))));
    }

    @Test
    public void propertyIsSetOnlyOnThisPhonesServiceAndThenAnswered() throws Exception {
        IServiceProvider provider = bindProvider();
        String phoneId = SystemUtils.getUniqueDeviceId(RuntimeEnvironment.getApplication());
        Property model = new Property("deviceModel", "car-side name");
        // Three refusals, one per condition: a device id other than the phone's, a service other
        // than deviceInfo, and a property name other than deviceModel. The read after them
        // confirms none changed the value.
        assertEquals(IServiceProvider.PERMISSION_REFUSED, provider.onPropertySet("car-1", "deviceInfo", "deviceModel", model));
        assertEquals(IServiceProvider.PERMISSION_REFUSED, provider.onPropertySet(phoneId, "battery", "deviceModel", model));
        assertEquals(IServiceProvider.PERMISSION_REFUSED, provider.onPropertySet(phoneId, "deviceInfo", "colour", model));
        assertEquals(Build.MODEL, provider.getDefaultService(new Service("deviceInfo")).getProperties().get("deviceModel").getPropertyValue());

        // With all three matching, the call succeeds and the next read returns the new value
        // instead of Build.MODEL.
        assertEquals(IServiceProvider.SUCCESS, provider.onPropertySet(phoneId, "deviceInfo", "deviceModel", model));
        assertEquals("car-side name", provider.getDefaultService(new Service("deviceInfo")).getProperties().get("deviceModel").getPropertyValue());
    }
}
