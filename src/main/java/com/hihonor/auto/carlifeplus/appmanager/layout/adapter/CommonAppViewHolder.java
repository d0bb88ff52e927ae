/*
 * Holds the icon, title and action button of one app row, each looked up once from the inflated
 * item layout so that binding code can set them directly.
 */
package com.hihonor.auto.carlifeplus.appmanager.layout.adapter;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.auto.carlifeplus.R;
import com.hihonor.uikit.phone.hwbutton.widget.HwButton;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

public class CommonAppViewHolder extends RecyclerView.ViewHolder {
    // item layout
    public FrameLayout layout;

    // leftIcon
    public HwImageView icon;

    // leftTitle
    public HwTextView title;

    // operate button
    public HwButton button;

    /**
     * Each field is null if its id is missing from the inflated view; AppAdapter creates this
     * holder from common_app_item.
     */
    public CommonAppViewHolder(@NonNull View itemView) {
        super(itemView);
        layout = itemView.findViewById(R.id.common_app_item_layout);
        icon = itemView.findViewById(R.id.left_icon);
        title = itemView.findViewById(R.id.left_title);
        button = itemView.findViewById(R.id.operate_btn);
    }
}
