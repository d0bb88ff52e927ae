/*
 * Hands RecyclerView's per-item offset calculation to a supplied listener, which fills the rect
 * for each view; with a null listener the rect is left as RecyclerView passed it.
 */
package com.hihonor.auto.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class CommonItemDecoration extends RecyclerView.ItemDecoration {
    public Context context;
    public ItemOffsetListener itemOffsetListener;

    public interface ItemOffsetListener {
        void getItemOffsets(@NonNull Rect rect, @NonNull View view, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.State state);
    }

    public CommonItemDecoration(Context context, ItemOffsetListener itemOffsetListener) {
        this.context = context;
        this.itemOffsetListener = itemOffsetListener;
    }

    @Override
    public void getItemOffsets(@NonNull Rect rect, @NonNull View view, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.State state) {
        // Copied to a local first, so the null check and the call below both use the same
        // reference.
        ItemOffsetListener listener = this.itemOffsetListener;
        if (listener != null) {
            listener.getItemOffsets(rect, view, recyclerView, state);
        }
    }
}
