package app.modules.main.ui.car;

import android.content.ComponentName;
import android.content.Intent;

import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.location.BaseAddress;
import com.hihonor.auto.utils.ComponentUtils;

import app.logging.HnLogger;
import app.navi.NaviUtil;
import app.toast.CarToast;

/**
 * Starts the navigation of the commute card.
 */
public final class NavigationHelper {
    private static final String TAG = "NavigationHelper";

    private NavigationHelper() {
    }

    /**
     * Sends the address to the map app; returns the map app's result code.
     */
    public static int startNavigation(String packageName, BaseAddress address) {
        return NaviUtil.startNavigation(packageName, address);
    }

    /**
     * No commute address is set: asks the user to set one and opens the commute settings of the
     * assistant on the phone.
     */
    public static void handleMissingAddress() {
        HnLogger.info(TAG, "handleMissingAddress, go to commute settings");
        CarToast.showRes(R.string.toast_set_address_tips);
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.hihonor.assistant",
                "com.hihonor.assistant.setting.activities.YoYoCommuteActivity"));
        ComponentUtils.startActivity(GaldeRaManager.getAppContext(), intent);
    }
}
