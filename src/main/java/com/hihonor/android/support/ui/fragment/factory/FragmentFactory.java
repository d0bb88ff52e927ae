/*
 * Maps a component name from the function config to an UpdatableFragment and stores the name in
 * its arguments, where CategoryFragment later reads it to choose between devices and categories.
 */
package com.hihonor.android.support.ui.fragment.factory;

import android.os.Bundle;
import android.util.Log;

import com.hihonor.android.support.ui.fragment.CategoryFragment;
import com.hihonor.android.support.ui.fragment.HotAskFragment;
import com.hihonor.android.support.ui.fragment.ToolbarFragment;
import com.hihonor.android.support.ui.fragment.UpdatableFragment;

/**
 * Builds the home page component named in the function config.
 */
public final class FragmentFactory {
    private static final String TAG = "FragmentFactory";

    /**
     * Must equal CategoryFragment.ARG_COMPONENT, which reads the same argument.
     */
    private static final String ARG_COMPONENT = "component";

    private FragmentFactory() {
    }

    /**
     * @param name "device_category", "app_category", "hot_ask" or "tool_bar"
     * @return the component, or null for an unknown name
     */
    public static UpdatableFragment create(String name) {
        UpdatableFragment fragment;
        // Both category names share one class; the stored name is what tells them apart.
        if ("device_category".equals(name) || "app_category".equals(name)) {
            fragment = new CategoryFragment();
        } else if ("hot_ask".equals(name)) {
            fragment = new HotAskFragment();
        } else if ("tool_bar".equals(name)) {
            fragment = new ToolbarFragment();
        } else {
            Log.e(TAG, "unknown component " + name);
            // Callers get null for an unknown name and must skip that component.
            return null;
        }
        Bundle args = new Bundle();
        args.putString(ARG_COMPONENT, name);
        fragment.setArguments(args);
        return fragment;
    }
}
