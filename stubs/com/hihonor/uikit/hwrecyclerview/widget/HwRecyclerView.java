// Stand-in for the maker's UI widget kit HwRecyclerView, which can't be had here.
package com.hihonor.uikit.hwrecyclerview.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Recycler view of the widget kit. A tap on a row is reported to the item click listener. With
 * the selector on, rows without a foreground of their own
 * show the theme's pressed highlight. Scrolling to the top on a status bar tap needs the maker's
 * ROM; the setting is only kept here.
 */
public class HwRecyclerView extends RecyclerView {
    /**
     * Told when a row is tapped; returns true when it handled the tap.
     */
    public interface OnItemClickListener {
        boolean onItemClick(View view, int position, long id);
    }

    private final Set<View> rowsWithSelector = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());
    private boolean selectorEnabled;
    private boolean scrollTopEnabled;
    private OnItemClickListener itemClickListener;
    private GestureDetector tapDetector;

    public HwRecyclerView(Context context) {
        super(context);
    }

    public HwRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Number of rows of the adapter, 0 without one.
     */
    public int getAdapterItemCount() {
        Adapter<?> adapter = getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /**
     * Alpha of the divider under a row: while the row fades out on removal its divider fades with
     * it.
     */
    public float getDividerAlphaWhenDeleting(View child, float alpha) {
        if (child == null) {
            return alpha;
        }
        return alpha * Math.max(0f, Math.min(child.getAlpha(), 1f));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
        if (listener == null || tapDetector != null) {
            return;
        }
        tapDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent event) {
                return performItemClick(event);
            }
        });
        addOnItemTouchListener(new SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent event) {
                tapDetector.onTouchEvent(event);
                return false;
            }
        });
    }

    private boolean performItemClick(MotionEvent event) {
        View child = findChildViewUnder(event.getX(), event.getY());
        if (itemClickListener == null || child == null) {
            return false;
        }
        int position = getChildAdapterPosition(child);
        if (position == NO_POSITION) {
            return false;
        }
        Adapter<?> adapter = getAdapter();
        long id = adapter == null ? NO_ID : adapter.getItemId(position);
        return itemClickListener.onItemClick(child, position, id);
    }

    public void setScrollTopEnable(boolean enable) {
        scrollTopEnabled = enable;
    }

    /**
     * Turns the pressed highlight of the rows on or off.
     */
    public void setSelectorEnable(boolean enable) {
        selectorEnabled = enable;
        for (int i = 0; i < getChildCount(); i++) {
            updateSelector(getChildAt(i));
        }
    }

    @Override
    public void onChildAttachedToWindow(View child) {
        super.onChildAttachedToWindow(child);
        updateSelector(child);
    }

    private void updateSelector(View child) {
        if (!selectorEnabled) {
            if (rowsWithSelector.remove(child)) {
                child.setForeground(null);
            }
            return;
        }
        if (child.getForeground() != null) {
            return;
        }
        TypedArray array = getContext().obtainStyledAttributes(new int[] {android.R.attr.selectableItemBackground});
        child.setForeground(array.getDrawable(0));
        array.recycle();
        rowsWithSelector.add(child);
    }
}
