/*
 * Builds animator sets that scale a view's X and Y together toward a target, driven by a spring
 * interpolator whose settings are chosen by an integer spec. The press, reset and scale-to helpers
 * all lead into animateScale, which clamps the target, builds one interpolator from the view's
 * current scaleX and uses that interpolator's duration for both axes.
 */
package animation;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import androidx.annotation.NonNull;

import com.hihonor.dynamicanimation.interpolator.SpringInterpolator;

public class ScaleAnimations {
    public static AnimatorSet animateScale(@NonNull View view, int spec, float scale) {
        // Targets are clamped to the range 0 to 1, so 1.5 becomes 1 and -0.2 becomes 0; these
        // helpers can never grow a view past scale 1.
        scale = scale > 1.0f ? 1.0f : (scale < 0.0f ? 0.0f : scale);
        SpringInterpolator interpolator = createInterpolator(view.getScaleX(), scale, spec);
        // The duration comes from the interpolator rather than a fixed value, so both animators
        // last exactly as long as the spring it computes; the same interpolator instance drives
        // both axes.
        long duration = (long) interpolator.getDuration();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", view.getScaleX(), scale);
        scaleX.setInterpolator(interpolator);
        scaleX.setDuration(duration);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", view.getScaleY(), scale);
        scaleY.setInterpolator(interpolator);
        scaleY.setDuration(duration);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleX, scaleY);
        return animatorSet;
    }

    public static SpringInterpolator createInterpolator(float start, float target, int spec) {
        // The distance between start and target is passed as the threshold; when the view already
        // sits at the target that distance is zero, so a small non-zero value replaces it.
        float valueThreshold = Math.abs(start - target);
        if (Float.compare(valueThreshold, 0.0f) == 0) {
            valueThreshold = 0.050000012f;
        }
        // Specs 0, 1 and 2 each pick their own spring settings; any other value falls back to the
        // same settings as spec 1.
        switch (spec) {
            case 0:
                return new SpringInterpolator(240.0f, 28.0f,
                        valueThreshold, 0.0f, 0.002f);
            case 1:
                return new SpringInterpolator(350.0f, 35.0f,
                        valueThreshold, 0.5f, 0.002f);
            case 2:
                return new SpringInterpolator(410.0f, 38.0f,
                        valueThreshold, 1.0f, 0.002f);
            default:
                return new SpringInterpolator(350.0f, 35.0f,
                        valueThreshold, 0.5f, 0.002f);
        }
    }

    public static AnimatorSet animateScalePress(@NonNull View view, int spec) {
        float target;
        // Spec 2 presses deeper, to 0.9, while specs 0, 1 and unknown values shrink to 0.95.
        switch (spec) {
            case 0:
                target = 0.95f;
                break;
            case 1:
                target = 0.95f;
                break;
            case 2:
                target = 0.9f;
                break;
            default:
                target = 0.95f;
                break;
        }
        return animateScaleTo(view, spec, target);
    }

    public static AnimatorSet animateScaleTo(@NonNull View view, int spec, float target) {
        return animateScale(view, spec, target);
    }

    /**
     * Scaling back to 1 undoes a press; after a press to 0.95, the threshold handed to the
     * interpolator is 0.05.
     */
    public static AnimatorSet animateScaleReset(@NonNull View view, int spec) {
        return animateScale(view, spec, 1.0f);
    }
}
