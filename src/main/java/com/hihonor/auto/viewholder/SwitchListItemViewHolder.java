/*
 * View holder for a list row with a switch, built on the base row's views, that also lets the
 * summary text wrap over several lines.
 */
package com.hihonor.auto.viewholder;

import android.view.View;

import androidx.annotation.NonNull;

import com.hihonor.autocommon.R;
import com.hihonor.uikit.hwswitch.widget.HwSwitch;

/**
 * 开关ItemViewHolder
 */
public class SwitchListItemViewHolder extends BaseListItemViewHolder {

    public HwSwitch switchView;

    /**
     * SwitchListItemViewHolder constructor
     *
     * @param itemView itemView
     */
    public SwitchListItemViewHolder(@NonNull View itemView) {
        super(itemView);
        switchView = itemView.findViewById(R.id.hwlistpattern_switch);
        // Requires the layout to contain the summary view, since summary is dereferenced here.
        summary.setSingleLine(false);
    }

    /**
     * Get hwSwitch view
     *
     * @return switchView
     */
    public HwSwitch getSwitchView() {
        return this.switchView;
    }

}
