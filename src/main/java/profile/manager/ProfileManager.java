/*
 * Wraps MagicLinkAdapter for car-device profiles in a lazily created singleton. init starts the
 * adapter only when the smart-cabin preference is set and an account is logged in. The
 * device-list, car-device and delete calls go straight through. connectDevice stores the caller's
 * DeviceOperationCallback and gives the adapter one fixed ProfileCallback, which relays success or
 * failure to whichever callback was stored last.
 */
package profile.manager;

import android.content.Context;

import app.nearby.MagicLinkAdapter;
import app.prefs.PrefManager;

import com.hihonor.auto.pref.PrefType;
import com.hihonor.auto.utils.HonorConnectUtil;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.autoservice.framework.capabilitymgmt.profile.ProfileCallback;
import com.hihonor.autoservice.framework.device.BaseDevice;
import com.hihonor.autoservice.framework.device.DeviceOperationCallback;
import com.hihonor.autoservice.framework.device.MagicLinkDevice;

import java.util.List;

public class ProfileManager {
    public static volatile ProfileManager mInstance;
    /**
     * Holds only the latest caller's callback. A second connectDevice before the first finishes
     * replaces it, so the first caller hears nothing. While it is null, results are dropped.
     */
    public DeviceOperationCallback operationCallback = null;
    public final ProfileCallback profileCallback = new ProfileCallback() {
        @Override
        public void onOperationSuccess() {
            if (ProfileManager.this.operationCallback != null) {
                ProfileManager.this.operationCallback.onOperationSuccess();
            }
        }

        @Override
        public void onOperationFailed(int errorCode, String errorMsg) {
            if (ProfileManager.this.operationCallback != null) {
                ProfileManager.this.operationCallback.onOperationFailed(errorCode, errorMsg);
            }
        }
    };

    /**
     * Double-checked locking: the volatile field makes the fully built instance visible to threads
     * that skip the lock.
     */
    public static ProfileManager getInstance() {
        if (mInstance == null) {
            synchronized (ProfileManager.class) {
                if (mInstance == null) {
                    mInstance = new ProfileManager();
                }
            }
        }
        return mInstance;
    }

    public void stopProfiles() {
        MagicLinkAdapter.getInstance().deleteCarDevices();
    }

    public List<BaseDevice> getConnectedDevices() {
        return MagicLinkAdapter.getInstance().getDeviceList();
    }

    public MagicLinkDevice getMagicLinkDevice() {
        return MagicLinkAdapter.getInstance().getCarDevice();
    }

    public void init(Context context) {
        boolean isSupportSmartCabin = PrefManager.getBooleanPref(context, PrefType.PREF_IS_SUPPORT_SMART_CABIN);
        boolean isHonorAcctLogged = HonorConnectUtil.hasLoggedHonorAccount(context);
        LogUtils.logDebug("ProfileManager: ", "ProfileManager init isSupportSmartCabin: " + isSupportSmartCabin + ",is honor account logged:" + isHonorAcctLogged);
        // Both conditions must hold for the adapter to be initialised. The other methods call
        // MagicLinkAdapter.getInstance() whether or not this ran.
        if (!isSupportSmartCabin || !isHonorAcctLogged) {
            return;
        }
        MagicLinkAdapter.getInstance().init(context);
    }

    /**
     * Returns whatever the adapter's deleteDevice returns for deviceId. The later outcome arrives
     * through profileCallback.
     */
    public int connectDevice(String deviceId, DeviceOperationCallback callback) {
        this.operationCallback = callback;
        return MagicLinkAdapter.getInstance().deleteDevice(deviceId, this.profileCallback);
    }
}
