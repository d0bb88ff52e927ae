/*
 * View holder for a standard list row that looks up its icon, title and summary views once, when
 * the holder is created, and exposes them through getters. Subclasses call this constructor first
 * and then add their own views.
 */
package com.hihonor.auto.viewholder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.autocommon.R;
import com.hihonor.uikit.hwimageview.widget.HwImageView;
import com.hihonor.uikit.hwtextview.widget.HwTextView;

/**
 * BaseListItemViewHolder
 */
public class BaseListItemViewHolder extends RecyclerView.ViewHolder {
    public HwImageView icon;
    public HwTextView title;
    public HwTextView summary;

    /**
     * BaseListItemViewHolder
     *
     * @param itemView itemView
     */
    public BaseListItemViewHolder(@NonNull View itemView) {
        super(itemView);
        // Each lookup runs once per holder rather than on each bind; a view missing from the
        // layout leaves its field null.
        icon = itemView.findViewById(R.id.hwlistpattern_icon);
        title = itemView.findViewById(R.id.hwlistpattern_title);
        summary = itemView.findViewById(R.id.hwlistpattern_summary);
    }

    /**
     * Get itemView icon
     *
     * @return icon
     */
    public HwImageView getIcon() {
        return this.icon;
    }

    /**
     * Get itemView summary
     *
     * @return summary
     */
    public HwTextView getSummary() {
        return this.summary;
    }

    /**
     * Get itemView title
     *
     * @return title
     */
    public HwTextView getTitle() {
        return this.title;
    }
}
