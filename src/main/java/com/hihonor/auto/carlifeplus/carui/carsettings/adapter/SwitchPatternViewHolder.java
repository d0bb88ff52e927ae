/*
 * Holds the views of one selectable cast-setting row, looked up once from the inflated pattern
 * layout so binding code can reach them as public fields or through the getters.
 */
package com.hihonor.auto.carlifeplus.carui.carsettings.adapter;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.hihonor.auto.carlifeplus.R;
import com.hihonor.uikit.hwimageview.widget.HwImageView;
import com.hihonor.uikit.hwradiobutton.widget.HwRadioButton;
import com.hihonor.uikit.hwswitch.widget.HwSwitch;
import com.hihonor.uikit.hwtextview.widget.HwTextView;

public class SwitchPatternViewHolder extends BaseViewHolder {
    public HwImageView iconView;
    public FrameLayout iconLayout;
    public HwTextView titleView;
    public HwTextView summaryView;
    public HwTextView rightTextView;
    public HwSwitch switchView;
    public HwRadioButton radioButton;
    public HwImageView arrowView;
    /**
     * Each id is looked up in the inflated row layout, and an id missing from that layout leaves
     * its field null.
     */
    public SwitchPatternViewHolder(@NonNull View itemView) {
        super(itemView);
        iconView = itemView.findViewById(R.id.switch_list_item_icon);
        iconLayout = itemView.findViewById(R.id.switch_list_item_icon_layout);
        titleView = itemView.findViewById(R.id.switch_list_item_title);
        summaryView = itemView.findViewById(R.id.switch_list_item_summary);
        rightTextView = itemView.findViewById(R.id.switch_list_item_right_text);
        // The switch and icon layout are kept for the layout, but GalderaCastConfigAdapter always
        // hides them.
        switchView = itemView.findViewById(R.id.list_item_switch);
        radioButton = itemView.findViewById(R.id.list_item_radio_btn);
        arrowView = itemView.findViewById(R.id.list_item_right_arrow);
    }

    /**
     * These getters return the same views as the public fields. rightTextView, radioButton and
     * arrowView have no getter and are read as fields.
     */
    public HwImageView getIconView() {
        return iconView;
    }

    public FrameLayout getIconLayout() {
        return iconLayout;
    }

    public HwTextView getSummaryView() {
        return summaryView;
    }

    public HwSwitch getSwitchView() {
        return switchView;
    }

    public HwTextView getTitleView() {
        return titleView;
    }
}
