/*
 * Holds the views of one app row: a switch, a title, an icon and the icon's frame. Each is looked
 * up once in the constructor from the switch pattern layout. AppExtenderViewAdapter creates this
 * holder for every non-title row and binds data through the getters.
 */
package com.hihonor.auto.carlifeplus.settings.appextender;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.carlifeplus.carui.carsettings.adapter.BaseViewHolder;
import com.hihonor.uikit.hwimageview.widget.HwImageView;
import com.hihonor.uikit.hwswitch.widget.HwSwitch;
import com.hihonor.uikit.hwtextview.widget.HwTextView;

/**
 * 带switch的adapter pattern的viewHolder
 *
 */
public class AppExtenderSwitchPatternViewHolder extends BaseViewHolder {
    public HwSwitch mSwitch;
    public HwTextView mTitleView;
    public HwImageView mIconView;
    public FrameLayout mIconLayout;

    /**
     * 构造函数
     *
     * @param view view
     */
    public AppExtenderSwitchPatternViewHolder(@NonNull View view) {
        super(view);
        // findViewById returns null when the inflated layout lacks an id, and the getters pass
        // that null through unchanged.
        mSwitch = view.findViewById(R.id.list_item_switch);
        mTitleView = view.findViewById(R.id.switch_list_item_title);
        mIconView = view.findViewById(R.id.switch_list_item_icon);
        mIconLayout = view.findViewById(R.id.switch_list_item_icon_layout);
    }

    /**
     * 获取图标布局
     *
     * @return FrameLayout
     */
    public FrameLayout getIconLayout() {
        return mIconLayout;
    }

    /**
     * 获取图标View
     *
     * @return HwImageView
     */
    public HwImageView getIconView() {
        return mIconView;
    }

    /**
     * 获取开关View
     *
     * @return HwSwitch
     */
    public HwSwitch getSwitch() {
        return mSwitch;
    }

    /**
     * 获取卡片标题View
     *
     * @return HwTextView
     */
    public HwTextView getTitleView() {
        return mTitleView;
    }
}
