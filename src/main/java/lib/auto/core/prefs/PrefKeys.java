package lib.auto.core.prefs;

import com.hihonor.auto.pref.PrefType;

/**
 * Preference keys of the car-life screens.
 */
public final class PrefKeys {
    /**
     * Whether the user chose to connect found boxes without being asked.
     */
    public static final PrefType PREF_BOX_CONNECT_TIP = PrefType.PREF_BOX_CONNECT_TIP;

    private PrefKeys() {
    }
}
