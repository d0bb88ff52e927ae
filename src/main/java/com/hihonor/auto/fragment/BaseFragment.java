package com.hihonor.auto.fragment;

import androidx.fragment.app.Fragment;

/**
 * Base of the drive mode pages. The hosting activity keeps its pages by index and tells each of
 * them when the day/night theme changes.
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Called by the hosting activity when the theme switches between day and night.
     *
     * @param isDarkMode whether the night theme is now in use
     */
    public abstract void onThemeModeChanged(boolean isDarkMode);
}
