/*
 * Card preference group adapter whose only change is to report that no interface colour needs to
 * be set.
 */
package com.hihonor.auto.widget.preference;

import androidx.preference.PreferenceGroup;

import com.hihonor.uikit.hwrecyclerview.card.adapter.HnCardPreferenceGroupAdapter;

public class MyHnCardPreferenceGroupAdapter extends HnCardPreferenceGroupAdapter {

    public MyHnCardPreferenceGroupAdapter(PreferenceGroup preferenceGroup) {
        super(preferenceGroup);
    }

    /**
     * Returns false whatever preference group the adapter wraps.
     */
    @Override
    public boolean isNeedSetInterfaceColor() {
        return false;
    }
}
