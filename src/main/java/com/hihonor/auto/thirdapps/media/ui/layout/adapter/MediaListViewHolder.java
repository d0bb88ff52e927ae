/*
 * Binds the views of one media list row once, when the holder is built, so the adapter can fill
 * them on every bind without looking them up again. The constructor passes the view and pattern
 * style on to BaseMediaViewHolder, then resolves the title, summary, the three tag views and the
 * animation view. Only some of the style-specific views are looked up, so the unused ones stay
 * null.
 */
package com.hihonor.auto.thirdapps.media.ui.layout.adapter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

/**
 *  MediaListViewHolder
 *
 */
public class MediaListViewHolder extends BaseMediaViewHolder {
    public LinearLayout itemLayout;

    public HwTextView title;

    public HwTextView summary;

    public HwTextView number;

    public HwTextView summaryTag;

    public HwTextView summaryTag1;

    public HwTextView summaryTag2;

    public HwImageView icon;

    public HwImageView microAnimation;

    public LinearLayout summaryLayout;

    public LinearLayout numberLayout;

    public MediaListViewHolder(@NonNull View itemView, int patternStyle) {
        super(itemView, patternStyle);
        LogUtil.logInfo("MediaListViewHolder: ", " MediaListViewHolder create, itemView: " + itemView + " style: "
            + patternStyle);
        itemLayout = itemView.findViewById(R.id.media_list_recycler_view_item_view_layout);
        title = itemView.findViewById(R.id.media_list_item_view_title);
        summary = itemView.findViewById(R.id.media_list_item_view_summary);
        microAnimation = itemView.findViewById(R.id.media_list_item_view_micro_animation);
        summaryLayout = itemView.findViewById(R.id.media_list_item_view_summary_layout);
        summaryTag = itemView.findViewById(R.id.summary_tag);
        summaryTag1 = itemView.findViewById(R.id.summary_tag1);
        summaryTag2 = itemView.findViewById(R.id.summary_tag2);

        // Style 0 rows use the icon layout, so only icon is set and numberLayout and number stay
        // null; any other style is the opposite. The adapter decides which of the two row parts to
        // fill by checking these fields for null.
        if (patternStyle == 0) {
            icon = itemView.findViewById(R.id.media_list_item_view_icon);
        } else {
            numberLayout = itemView.findViewById(R.id.media_list_item_view_number_layout);
            number = itemView.findViewById(R.id.media_list_item_view_number);
        }
    }
}
