// Stand-in for the maker's ROM framework extension AudioFocusInfoEx, which can't be had here.
package com.hihonor.android.media;

/**
 * The app that holds or asks for audio focus.
 */
public class AudioFocusInfoEx {
    private final String mPackageName;

    AudioFocusInfoEx(String packageName) {
        mPackageName = packageName;
    }

    public String getPackageName() {
        return mPackageName;
    }
}
