/*
 * Lazily creates and caches reflected instances of the platform blur-parameters class, one per
 * integer constructor argument, plus a shared fallback instance. Every getter follows the same
 * pattern: if its cached field is null it asks ReflectUtil.newInstance for the class with a single
 * int constructor parameter, stores whatever comes back, and returns the default instance while
 * the stored value is still null. Because a null result is stored as null, a failed creation is
 * retried on the next call rather than remembered.
 */
package blur.reflect;

import reflect.ReflectUtil;

public class BlurParamsReflect {
    /**
     * Built once at class load through ReflectUtil.newInstance with no constructor types or
     * arguments; it is the fallback each getter returns when its own instance could not be
     * created, and it is itself null if that call yields null.
     */
    public static final Object defaultBlurParams = ReflectUtil
        .newInstance("com.hihonor.android.view.HnBlurParametersEx", null, null);

    /**
     * Cache for getBlurParam312; it is public and non-final, so setting it back to null makes the
     * next getter call build a fresh instance.
     */
    public static Object blurParam312;

    public static Object blurParam315;

    public static Object blurParam314;

    public static Object blurParam306;

    public static Object blurParam307;

    public static Object blurParam313;

    public static Object blurParam309;

    public static Object blurParam308;

    public static Object blurParam305;

    public static Object blurParam304;

    public static Object getBlurParam312() {
        // Only calls that find the cache empty build an object, and later calls reuse it. For
        // example, the first call passes 312 as the single int argument and keeps whatever comes
        // back.
        if (blurParam312 == null) {
            blurParam312 = ReflectUtil.newInstance("com.hihonor.android.view.HnBlurParametersEx", new Class[] {int.class},
                new Object[] {312});
        }
        // Callers never get this field's null: they get defaultBlurParams instead, so a real
        // instance can be told apart from the fallback only by identity.
        return blurParam312 == null ? defaultBlurParams : blurParam312;
    }

    public static Object getBlurParam315() {
        if (blurParam315 == null) {
            blurParam315 = ReflectUtil.newInstance("com.hihonor.android.view.HnBlurParametersEx", new Class[] {int.class},
                new Object[] {315});
        }
        return blurParam315 == null ? defaultBlurParams : blurParam315;
    }

    public static Object getBlurParam314() {
        if (blurParam314 == null) {
            blurParam314 = ReflectUtil.newInstance("com.hihonor.android.view.HnBlurParametersEx", new Class[] {int.class},
                new Object[] {314});
        }
        return blurParam314 == null ? defaultBlurParams : blurParam314;
    }

    public static Object getBlurParam306() {
        if (blurParam306 == null) {
            blurParam306 = ReflectUtil.newInstance("com.hihonor.android.view.HnBlurParametersEx", new Class[] {int.class},
                new Object[] {306});
        }
        return blurParam306 == null ? defaultBlurParams : blurParam306;
    }

    public static Object getBlurParam307() {
        if (blurParam307 == null) {
            blurParam307 = ReflectUtil.newInstance("com.hihonor.android.view.HnBlurParametersEx", new Class[] {int.class},
                new Object[] {307});
        }
        return blurParam307 == null ? defaultBlurParams : blurParam307;
    }

    public static Object getBlurParam313() {
        if (blurParam313 == null) {
            blurParam313 = ReflectUtil.newInstance("com.hihonor.android.view.HnBlurParametersEx", new Class[] {int.class},
                new Object[] {313});
        }
        return blurParam313 == null ? defaultBlurParams : blurParam313;
    }

    public static Object getBlurParam309() {
        if (blurParam309 == null) {
            blurParam309 = ReflectUtil.newInstance("com.hihonor.android.view.HnBlurParametersEx", new Class[] {int.class},
                new Object[] {309});
        }
        return blurParam309 == null ? defaultBlurParams : blurParam309;
    }

    public static Object getBlurParam308() {
        if (blurParam308 == null) {
            blurParam308 = ReflectUtil.newInstance("com.hihonor.android.view.HnBlurParametersEx", new Class[] {int.class},
                new Object[] {308});
        }
        return blurParam308 == null ? defaultBlurParams : blurParam308;
    }

    public static Object getBlurParam305() {
        if (blurParam305 == null) {
            blurParam305 = ReflectUtil.newInstance("com.hihonor.android.view.HnBlurParametersEx", new Class[] {int.class},
                new Object[] {305});
        }
        return blurParam305 == null ? defaultBlurParams : blurParam305;
    }

    public static Object getBlurParam304() {
        if (blurParam304 == null) {
            blurParam304 = ReflectUtil.newInstance("com.hihonor.android.view.HnBlurParametersEx", new Class[] {int.class},
                new Object[] {304});
        }
        return blurParam304 == null ? defaultBlurParams : blurParam304;
    }
}
