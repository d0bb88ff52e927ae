/*
 * Lifts a dragged RecyclerView card above its siblings and moves it with the drag offsets, then
 * puts it back when the drag ends. onDraw raises the view's elevation once per drag and stores the
 * old value in a view tag. clearView reads that tag to restore the elevation, then clears it, so
 * each drag starts fresh. onSelected and onDrawOver do nothing.
 */
package com.hihonor.auto.view;

import android.graphics.Canvas;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.R;

import com.hihonor.uikit.hwrecyclerview.card.touchhelper.HnItemTouchUIUtil;

public class CardTouchUi implements HnItemTouchUIUtil {

    public static final HnItemTouchUIUtil DEFAULT = new CardTouchUi();

    /**
     * Returns the highest elevation among the visible children other than excludeView; it returns
     * 0 when there are no other children or when every other elevation is 0 or below.
     */
    public static float getMaxElevation(RecyclerView hwRecyclerView, View excludeView) {
        float result = 0;
        final int childCount = hwRecyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View view = hwRecyclerView.getChildAt(i);
            if (view == excludeView) {
                continue;
            }
            final float elevation = ViewCompat.getElevation(view);
            if (elevation > result) {
                result = elevation;
            }
        }
        return result;
    }

    @Override
    public void onSelected(View view) {
        // nothing do here
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView recyclerView, View view, float dX, float dY,
        int actionState, boolean isCurrentlyActive) {
        if (isCurrentlyActive) {
            // The saved tag doubles as a "raised" flag: on later frames of the same drag it is
            // non-null, so the raised value never overwrites the original.
            final Object originalElevation = view.getTag(R.id.item_touch_helper_previous_elevation);
            if (originalElevation == null) {
                final Float previousElevation = ViewCompat.getElevation(view);
                // For siblings at 2 and 4 and a dragged view at 2, the view is set to 5 and 2 is
                // saved in the tag.
                final float newElevation = getMaxElevation(recyclerView, view) + 1f;
                ViewCompat.setElevation(view, newElevation);
                view.setTag(R.id.item_touch_helper_previous_elevation, previousElevation);
            }
        }
        // Translation is applied on every frame, whether the drag is active or the view is
        // settling.
        view.setTranslationX(dX);
        view.setTranslationY(dY);
    }

    @Override
    public void clearView(View view) {
        // The tag is only restored when it holds a Float, so a view that was never raised keeps
        // its elevation.
        final Object tag = view.getTag(R.id.item_touch_helper_previous_elevation);
        if (tag instanceof Float) {
            ViewCompat.setElevation(view, (Float) tag);
        }
        view.setTag(R.id.item_touch_helper_previous_elevation, null);
        view.setTranslationX(0f);
        view.setTranslationY(0f);
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView recyclerView, View view, float dX, float dY,
        int actionState, boolean isCurrentlyActive) {
        // nothing do here
    }
}
