/*
 * Loads three shared interpolators from resource IDs through the app context when the class is
 * first initialized, so the enter, resize and exit animations can reuse them.
 */
package animation2;

import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import com.hihonor.auto.GaldeRaManager;

public class AnimationInterpolators {
    public static final Interpolator enterInterpolator = AnimationUtils.loadInterpolator(GaldeRaManager.getAppContext(), 34078892);
    public static final Interpolator resizeInterpolator = AnimationUtils.loadInterpolator(GaldeRaManager.getAppContext(), 34078893);
    public static final Interpolator exitInterpolator = AnimationUtils.loadInterpolator(GaldeRaManager.getAppContext(), 34078724);
}
