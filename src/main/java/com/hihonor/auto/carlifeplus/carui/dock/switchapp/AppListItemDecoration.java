/*
 * Draws a divider drawable between the rows or columns of an app list RecyclerView and reserves
 * room for it. The drawable comes from the theme attribute in ATTRS. Orientation 1 draws
 * horizontal lines under rows, and orientation 0 draws vertical lines to the right of columns.
 * Each divider's alpha follows the HwRecyclerView's delete animation.
 */
package com.hihonor.auto.carlifeplus.carui.dock.switchapp;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.auto.utils.LogUtils;
import com.hihonor.uikit.hwrecyclerview.widget.HwRecyclerView;

public class AppListItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Attribute list read in the constructor; only its first entry is used, through index 0.
     */
    public static final int[] ATTRS = {16843284};
    public Drawable divider;
    /**
     * Inset in pixels applied to both ends of the dividers in orientation 1; orientation 0 does
     * not use it.
     */
    public int dividerPadding = 0;
    public int orientation;
    /**
     * Source of the alpha for each child's divider; the list passed to the drawing callbacks
     * supplies the children and the size.
     */
    public HwRecyclerView recyclerView;

    public AppListItemDecoration(Context context, int orientation, HwRecyclerView hwRecyclerView, int dividerPadding) {
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(ATTRS);
        this.divider = obtainStyledAttributes.getDrawable(0);
        obtainStyledAttributes.recycle();
        setOrientation(orientation);
        this.recyclerView = hwRecyclerView;
        this.dividerPadding = dividerPadding;
    }

    public final void drawHorizontal(Canvas canvas, RecyclerView recyclerView) {
        int paddingTop = recyclerView.getPaddingTop();
        int height = recyclerView.getHeight() - recyclerView.getPaddingBottom();
        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = recyclerView.getChildAt(i);
            ViewGroup.LayoutParams layoutParams = childAt.getLayoutParams();
            if (layoutParams instanceof RecyclerView.LayoutParams) {
                RecyclerView.LayoutParams layoutParams2 = (RecyclerView.LayoutParams) layoutParams;
                // Each divider starts at the child's right edge plus its margin and current
                // horizontal translation, so it follows animated children, and it spans the list's
                // inner height.
                int right = childAt.getRight() + layoutParams2.rightMargin + Math.round(ViewCompat.getTranslationX(childAt));
                this.divider.setBounds(right, paddingTop, this.divider.getIntrinsicWidth() + right, height);
                // The delete-animation factor, from 0 to 1, scales the alpha, e.g. 0.5 gives 127;
                // alpha is reset to 255 afterwards because the same drawable is drawn for every
                // child.
                float dividerAlphaWhenDeleting = this.recyclerView.getDividerAlphaWhenDeleting(childAt, 1.0f);
                this.divider.setAlpha((int) (dividerAlphaWhenDeleting * 255.0f));
                this.divider.draw(canvas);
                this.divider.setAlpha(255);
            }
        }
    }

    public final void drawVertical(Canvas canvas, RecyclerView recyclerView) {
        // With a width of 400px and a padding of 16px, each divider spans x from 16 to 384.
        int left = this.dividerPadding;
        int width = recyclerView.getWidth() - this.dividerPadding;
        int childCount = recyclerView.getChildCount();
        // No divider below the last child.
        for (int i = 0; i < childCount && i != childCount - 1; i++) {
            View childAt = recyclerView.getChildAt(i);
            ViewGroup.LayoutParams layoutParams = childAt.getLayoutParams();
            if (layoutParams instanceof RecyclerView.LayoutParams) {
                RecyclerView.LayoutParams layoutParams2 = (RecyclerView.LayoutParams) layoutParams;
                int bottom = childAt.getBottom() + layoutParams2.bottomMargin + Math.round(ViewCompat.getTranslationY(childAt));
                this.divider.setBounds(left, bottom, width, this.divider.getIntrinsicHeight() + bottom);
                float dividerAlphaWhenDeleting = this.recyclerView.getDividerAlphaWhenDeleting(childAt, 1.0f);
                this.divider.setAlpha((int) (dividerAlphaWhenDeleting * 255.0f));
                this.divider.draw(canvas);
                this.divider.setAlpha(255);
            }
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect rect, @NonNull View view, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.State state) {
        // Every item, the last one included, gets room for a divider below it in orientation 1, or
        // to its right otherwise.
        if (this.orientation == 1) {
            rect.set(0, 0, 0, this.divider.getIntrinsicHeight());
        } else {
            rect.set(0, 0, this.divider.getIntrinsicWidth(), 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.State state) {
        if (this.orientation == 1) {
            drawVertical(canvas, recyclerView);
        } else {
            drawHorizontal(canvas, recyclerView);
        }
    }

    public final void setOrientation(int orientation) {
        // Other values are logged and ignored; a new decoration then keeps orientation 0 and draws
        // vertical dividers between columns.
        if (orientation == 0 || orientation == 1) {
            this.orientation = orientation;
        } else {
            LogUtils.logWarn("AppListItemDecoration: ", "setOrientation: invalid orientation");
        }
    }
}
