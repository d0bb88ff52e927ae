/*
 * Helpers for the stack view: ItemTransform holds scale, translation, depth and alpha values and
 * writes them onto a view, taking the pivot from the stack layout for secondary cards. Static
 * methods clamp and read alpha, toggle background updates on item-view children, check that linked
 * containers exist before callers use them, and read the device type from a system property by
 * reflection. None of them keep state besides the system-properties class name.
 */
package com.hihonor.uikit.hnmultistackview.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.logging.HnLogger;

import com.hihonor.uikit.hnmultistackview.widget.sleeve.HnSleeveContainerView;
import com.hihonor.uikit.hnmultistackview.widget.sleeve.HnSleeveVhView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class StackViewUtils {
    /**
     * Class looked up by name in isTabletDevice; it must expose a static get(String, String)
     * method.
     */
    public static String systemPropertiesClassName = "com.hihonor.android.os.SystemPropertiesEx";

    public static class ItemTransform {
        public float scaleX;
        public float scaleY;
        public float translationX;
        public float translationY;
        public float alpha;
        public float translationZ;

        /**
         * Identity transform: no scale change, no offset and full opacity, while translationZ
         * keeps the field default of 0.
         */
        public ItemTransform(){
            this.scaleX = 1;
            this.scaleY = 1;
            this.translationX = 0;
            this.translationY = 0;
            this.alpha = 1;
        }

        public ItemTransform(float scaleX, float scaleY, float translationX, float translationY, float translationZ, float alpha) {
            this.scaleX = scaleX;
            this.scaleY = scaleY;
            this.translationX = translationX;
            this.translationY = translationY;
            this.translationZ = translationZ;
            this.alpha = alpha;
        }

        public static void setPivot(HnMultiStackView hnMultiStackView, View view, boolean isSecondary) {
            if(view == null) {
                return;
            }
            // For a secondary card, pivotX is half a margin past the parallel stack, measured from
            // the stack view's left edge including padding and turned into the view's own
            // coordinates. For example, parallelWidth 400, margin 30, padding 20 and a view left
            // of 100 give 400 + 15 + 20 − 100 = 335. pivotY is half the stack view's height, not
            // the view's own.
            if(isSecondary && hnMultiStackView != null && hnMultiStackView.mStackInfo != null) {
                view.setPivotX(hnMultiStackView.mStackInfo.getParallelWidth() +
                        hnMultiStackView.mStackInfo.getMargin()/2 + hnMultiStackView.getPaddingLeft() - view.getLeft());
                view.setPivotY(hnMultiStackView.getHeight() / 2);
            } else {
                // Without a stack view or StackInfo, or for a primary card, the view scales about
                // its own centre.
                view.setPivotX(view.getWidth() / 2);
                view.setPivotY(view.getHeight() / 2);
            }
        }

        public static void applyTransform(View view, ItemTransform transform) {
            // Passing no stack view makes setPivot fall back to the view's centre.
            applyTransformWithPivot(view, transform, null, false);
        }

        public static void applyTransformWithPivot(View view, ItemTransform transform,
                HnMultiStackView hnMultiStackView, boolean isSecondary) {
            // Alpha goes through setViewAlpha so it is clamped; translationZ in the transform is
            // not written on this path.
            if (view != null && transform != null) {
                view.setScaleX(transform.scaleX);
                view.setScaleY(transform.scaleY);
                view.setTranslationX(transform.translationX);
                view.setTranslationY(transform.translationY);
                setViewAlpha(view, transform.alpha);
                setPivot(hnMultiStackView, view, isSecondary);
            }
        }

        public static void applyTransformWithAdapter(View view, ItemTransform transform,
                HnStackViewAdapter hnStackViewAdapter) {
            // Nothing is applied when the adapter is null; otherwise the view gets the transform
            // with a centred pivot.
            if (view != null && transform != null && hnStackViewAdapter != null) {
                applyTransform(view, transform);
            }
        }

        public static void applyTransformAndPivot(View view, ItemTransform transform, HnMultiStackView hnMultiStackView) {
            if (view != null && transform != null && hnMultiStackView != null) {
                // Sets the centred pivot first, then overwrites it with the secondary-card pivot.
                applyTransform(view, transform);
                setPivot(hnMultiStackView, view, true);
            }
        }

        /**
         * The only apply method that writes translationZ; it leaves the pivot as it is.
         */
        public static void applyTransformWithZ(View view, ItemTransform transform) {
            if (view != null && transform != null) {
                view.setScaleX(transform.scaleX);
                view.setScaleY(transform.scaleY);
                view.setTranslationX(transform.translationX);
                view.setTranslationY(transform.translationY);
                view.setTranslationZ(transform.translationZ);
                setViewAlpha(view, transform.alpha);
            }
        }
    }

    public static void setViewAlpha(View view, float alpha) {
        if (view == null) {
            return;
        }
        // Clamps into [0, 1]: 1.2 becomes 1.0, -0.1 becomes 0.0 and 0.5 stays; Float.compare
        // orders NaN above 1.0, so NaN gives full opacity.
        if (Float.compare(alpha, 1.0f) >= 0) {
            view.setAlpha(1.0f);
        } else if (Float.compare(alpha, 0.0f) <= 0) {
            view.setAlpha(0.0f);
        } else {
            view.setAlpha(alpha);
        }
    }

    public static void setChildrenForbiddenUpdateBackground(boolean isForbidden, View view){
        if(view == null) {
            HnLogger.error("HnStackViewUtils", "View is null, can not setForbiddenUpdateBackground.");
            return;
        }
        if(!(view instanceof ViewGroup)) {
            HnLogger.error("HnStackViewUtils", "View is not instance of ViewGroup.");
            return;
        }

        ViewGroup parent = (ViewGroup) view;
        // Only direct children are visited; item views nested deeper are not changed.
        for(int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if(child instanceof HnStackViewItemView) {
                ((HnStackViewItemView) child).setForbiddenUpdateBackground(isForbidden);
            }
        }
    }

    public static float getEffectiveAlpha(View view) {
        // A missing view counts as fully opaque.
        if (view == null) {
            return 1.0f;
        }
        // Sleeve views are checked first so they report their raw alpha; a partly transparent
        // LinearLayout reports 60% of it, e.g. 0.5 gives 0.3.
        if (view instanceof HnSleeveContainerView || view instanceof HnSleeveVhView) {
            return view.getAlpha();
        } else if (view instanceof LinearLayout && view.getAlpha() < 1.0f) {
            return 0.6f * view.getAlpha();
        }
        return view.getAlpha();
    }

    public static boolean isEmpty(int[] array) {
        return array == null || array.length == 0;
    }


    public static boolean isBaseSecondaryExist(HnMultiStackView hnMultiStackView, String className, String classThisName) {
        // Walks the stack view, the base card, its parallel card and that card's parent container
        // in order, logging under the caller's tag at the first missing link and returning false
        // there.
        if (hnMultiStackView == null) {
            HnLogger.error(className, "isBaseSecondaryExist: " + classThisName + " hnMultiStackView is null!");
            return false;
        }
        if (hnMultiStackView.getBaseCard() == null) {
            HnLogger.error(className, "isBaseSecondaryExist: " + classThisName + " hnMultiStackView.getBaseCard() is null!");
            return false;
        }
        if (hnMultiStackView.getBaseCard().getParallelCardView() == null) {
            HnLogger.error(className, "isBaseSecondaryExist: " + classThisName + " hnMultiStackView.getBaseCard().getSecondaryCardView() is " +
                    "null!");
            return false;
        }
        if (hnMultiStackView.getBaseCard().getParallelCardView().getParentContainerView() == null) {
            HnLogger.error(className, "isBaseSecondaryExist: " + classThisName + " hnMultiStackView.getBaseCard()" +
                    ".getSecondaryCardView().getParentContainerView() is " + "null!");
            return false;
        }
        return true;
    }

    public static boolean isOtherContainerExist(HnStackViewItemView hnStackViewItemView, String className, String classThisName) {
        // Same pattern for an item view, its linked other item view and that view's parent
        // container.
        if (hnStackViewItemView == null) {
            HnLogger.error(className, "isOtherContainerExist: " + classThisName + " stackViewItemView is null!");
            return false;
        }
        if (hnStackViewItemView.getOtherItemView() == null) {
            HnLogger.error(className, "isOtherContainerExist: " + classThisName + " stackViewItemView.getOtherItemView() is" +
                    " " + "null!");
            return false;
        }
        if (hnStackViewItemView.getOtherItemView().getParentContainerView() == null) {
            HnLogger.error(className, "isOtherContainerExist: " + classThisName + " stackViewItemView.getOtherItemView()" +
                    ".getParentContainerView() is " + "null!");
            return false;
        }
        return true;
    }

    public static boolean isTabletDevice() {
        try {
            Class<?> cls = Class.forName(systemPropertiesClassName);
            Method method = cls.getMethod("get", String.class, String.class);
            // Reads the build characteristics property with an empty default; only the exact value
            // "tablet" gives true, and each caught reflection failure is logged and yields false.
            String deviceType = (String) method.invoke(null, "ro.build.characteristics", "");
            return "tablet".equals(deviceType);
        } catch (ClassNotFoundException e) {
            HnLogger.error("HnStackViewUtils", "Can't get class for SystemPropertiesEx.");
        } catch (NoSuchMethodException e) {
            HnLogger.error("HnStackViewUtils", "Can't get method for SystemPropertiesEx.");
        } catch (IllegalAccessException | InvocationTargetException e) {
            HnLogger.error("HnStackViewUtils", "Can't get access for SystemPropertiesEx.");
        }
        return false;
    }
}
