package com.hihonor.hnanimscene;

/**
 * The resource ids of this package, one nested class per resource type. The nested classes hold the
 * app's fixed ids; every other type and name comes from rbase.R, which aapt generates from res/ with the
 * same ids (res/values/public.xml pins them).
 */
public final class R extends rbase.R {
/**
 * string
 */
    public static final class string extends rbase.R.string {

    /**
     * Resource ID of the app_name string. It must match the compiled resource table.
     */
    public static final int app_name = 2131820617;

    private string() {
    }
    }
}
