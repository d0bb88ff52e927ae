/*
 * Holds the support-text row's container and label, looked up once by id when the holder is built,
 * plus the view type the adapter passed in.
 */
package com.hihonor.auto.carlifeplus.appmanager.layout.adapter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.auto.carlifeplus.R;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

/**
 * simple textview holder.
 *
 */
public class TextViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout layout;
    public HwTextView textView;
    /**
     * Stored as given; DiscoveryAppListAdapter creates these holders with type -1.
     */
    public int viewType;

    /**
     * constuctor.
     *
     * @param itemView itemview
     * @param viewType viewtype
     */
    public TextViewHolder(@NonNull View itemView, int viewType) {
        super(itemView);
        this.layout = itemView.findViewById(R.id.item_text_layout);
        this.textView = itemView.findViewById(R.id.item_text);
        this.viewType = viewType;
    }

    public HwTextView getTextView() {
        return textView;
    }

    public LinearLayout getLayout() {
        return layout;
    }

    public int getViewType() {
        return viewType;
    }
}
