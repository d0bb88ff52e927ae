package deviceinfo;

import android.content.Context;

import com.hihonor.devicemanager.ServiceProvider;

/**
 * The binder DeviceInfoService hands to the device profile service to provide this phone's
 * device information.
 */
public class DeviceInfoProvider extends ServiceProvider {
    private final Context context;

    public DeviceInfoProvider(Context context) {
        this.context = context;
    }
}
