/*
 * View holder for a list row that adds a right-side arrow image and its text to the icon, title
 * and summary found by the base holder.
 */
package com.hihonor.auto.viewholder;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.hihonor.autocommon.R;
import com.hihonor.uikit.hwtextview.widget.HwTextView;

/**
 * 右箭头ItemViewHolder
 */
public class ArrowListItemViewHolder extends BaseListItemViewHolder {

    public HwTextView arrowText;

    public ImageView arrow;

    /**
     * ArrowListItemViewHolder constructor
     *
     * @param itemView itemView
     */
    public ArrowListItemViewHolder(@NonNull View itemView) {
        super(itemView);
        // findViewById returns null when the inflated layout lacks these ids, so callers must
        // check the getters before use.
        arrowText = itemView.findViewById(R.id.hwlistpattern_arrow_text);
        arrow = itemView.findViewById(R.id.hwlistpattern_arrow);
    }

    /**
     * Get arrow image view
     *
     * @return arrow
     */
    public ImageView getArrow() {
        return this.arrow;
    }

    /**
     * Get arrow text view
     *
     * @return arrowText
     */
    public HwTextView getArrowText() {
        return this.arrowText;
    }
}
