/*
 * Holds a lazily created shared pair of layout calculators for the home and side screens. Both
 * start from no-argument constructors. initParams replaces them with calculators sized from
 * AutoDisplayUtils display info, using 1280 or 720 for any dimension reported as -1. resetInstance
 * clears the shared instance so that the next getInstance builds a fresh one.
 */
package galdera.launcher;

import android.content.Context;
import android.os.Bundle;

import app.navi.AutoDisplayUtils;
import com.hihonor.auto.utils.BundleUtil;
import com.hihonor.auto.utils.LogUtil;

import java.util.Optional;

public class LauncherParams {

    public LauncherHomeCal homeCal = new LauncherHomeCal();
    public LauncherRecyclerViewCal sideCal = new LauncherRecyclerViewCal();

    public static LauncherParams instance = null;

    public static synchronized LauncherParams getInstance() {
        if (instance == null) {
            instance = new LauncherParams();
        }
        return instance;
    }

    public static synchronized void resetInstance() {
        instance = null;
    }

    public LauncherHomeCal getHomeCal() {
        return homeCal;
    }

    public LauncherRecyclerViewCal getSideCal() {
        return sideCal;
    }

    public void initParams() {
        Optional<Context> optionalContext = AutoDisplayUtils.getAutoDisplayContext();
        // Without a display context, the current calculators stay in place.
        if (!optionalContext.isPresent()) {
            LogUtil.logWarn("GarveMexBaseParamCal: ", "initParams, car context is null");
            return;
        }
        Bundle displayInfo = AutoDisplayUtils.getDisplayInfo();
        int width = BundleUtil.getInt(displayInfo, "widthPixels ");
        int height = BundleUtil.getInt(displayInfo, "heightPixels ");
        if (width == -1) {
            width = 1280;
        }
        if (height == -1) {
            height = 720;
        }
        homeCal = new LauncherHomeCal(optionalContext.get(), width, height);
        sideCal = new LauncherRecyclerViewCal(optionalContext.get(), width, height);
    }
}
