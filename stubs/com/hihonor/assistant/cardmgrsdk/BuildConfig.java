// Stand-in for the build constants of the maker's card manager SDK, which can't be had here.
package com.hihonor.assistant.cardmgrsdk;

public final class BuildConfig {
    /** The card abilities YOYOCardMgr loads, in lookup order. */
    public static final String[] SERVICE = {
        "com.hihonor.assistant.cardmgrsdk.display.YOYOCardDisplay",
        "com.hihonor.assistant.cardmgrsdk.display.YOYORecommend"
    };

    /** This build is the domestic one. */
    public static final boolean isOverSeas = false;

    private BuildConfig() {
    }
}
