package com.hihonor.hnanimscene;

/**
 * string
 */
public final class R$string {

    /**
     * Resource ID of the app_name string. It must match the compiled resource table.
     */
    public static final int app_name = 2131820617;

    private R$string() {
    }
}
