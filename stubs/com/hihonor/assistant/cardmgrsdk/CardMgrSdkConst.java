// Stand-in for the constants of the maker's card manager SDK, which can't be had here.
package com.hihonor.assistant.cardmgrsdk;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class CardMgrSdkConst {
    /** Businesses of the cards this app presets itself. */
    public static final Set<String> PRESET_MAP = Collections.unmodifiableSet(new HashSet<>(
            Arrays.asList("time", "weather", "media", "recommend_media", "navigation")));

    private CardMgrSdkConst() {
    }

    public static final class Recommend {
        /** Package of the app market that recommended apps are installed from. */
        public static final String PKG_APPMARKET = "com.hihonor.appmarket";

        private Recommend() {
        }
    }
}
