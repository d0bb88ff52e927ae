/*
 * LinearLayout counterpart of the frame base, with the same clipping changes and the same
 * CapsuleBackgroundDrawable wrapping of the foreground. It also remembers the raw foreground and
 * the focus radius so they can be applied to a new wrapper. After inflation the radius comes from
 * the car_focus_corner_12dp dimension. setFocusChild rebuilds the wrapper with the given child in
 * place of this layout as its fourth argument, reusing the stored foreground and radius.
 */
package com.hihonor.auto.thirdapps.media.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hihonor.auto.carlifeplus.R;

import focus.CapsuleBackgroundDrawable;
import focus.FocusHighlightBase;

public class BaseLinearLayout extends LinearLayout {
    /**
     * Raw drawable last passed to setForeground, before wrapping; setFocusChild wraps it again.
     */
    public Drawable foreground;
    public CapsuleBackgroundDrawable focusHighlight;
    /**
     * Remembered so that a wrapper built later by setFocusChild gets the same radius.
     */
    public float focusRadius;

    public BaseLinearLayout(Context context) {
        this(context, null);
    }

    public BaseLinearLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public BaseLinearLayout(@NonNull Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr, 0);
    }

    private void setParentCanDrawOut(ViewParent viewParent) {
        if (viewParent != null && (viewParent instanceof ViewGroup)) {
            ViewGroup viewGroup = (ViewGroup) viewParent;
            viewGroup.setClipChildren(false);
            viewGroup.setClipToPadding(false);
        }
    }

    public final void disableClipping() {
        setClipChildren(false);
        setClipToPadding(false);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        setParentCanDrawOut(getParent());
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        disableClipping();
        setDefaultFocusHighlightEnabled(false);
        // The order matters: the wrapper must exist before the radius is set, or the radius would
        // only be stored and the wrapper would not receive it.
        setForeground(null);
        if (getResources() != null) {
            setFocusDrawableRadius(getResources().getDimensionPixelSize(R.dimen.car_focus_corner_12dp));
        }
    }

    public void setFocusChild(View view) {
        // A null child leaves the current wrapper in place.
        if (view == null) {
            return;
        }
        CapsuleBackgroundDrawable capsuleBackgroundDrawable = new CapsuleBackgroundDrawable(getContext(), this.foreground, this, view, true);
        this.focusHighlight = capsuleBackgroundDrawable;
        capsuleBackgroundDrawable.setHighlightVisible(false);
        // Reapplies the stored radius, since the new wrapper is built without it.
        this.focusHighlight.setFocusRadius(this.focusRadius);
        super.setForeground(this.focusHighlight);
    }

    public void setFocusDrawableRadius(float radius) {
        this.focusRadius = radius;
        FocusHighlightBase focusHighlightBase = this.focusHighlight;
        if (focusHighlightBase != null) {
            focusHighlightBase.setFocusRadius(radius);
        }
    }

    @Override
    public void setForeground(Drawable drawable) {
        this.foreground = drawable;
        // Unlike setFocusChild, this does not apply the stored focusRadius to the new wrapper.
        CapsuleBackgroundDrawable capsuleBackgroundDrawable = new CapsuleBackgroundDrawable(getContext(), drawable, this, this, true);
        this.focusHighlight = capsuleBackgroundDrawable;
        capsuleBackgroundDrawable.setHighlightVisible(false);
        super.setForeground(this.focusHighlight);
    }

    public void setOutlineColor(int color) {
        FocusHighlightBase focusHighlightBase = this.focusHighlight;
        if (focusHighlightBase != null) {
            // invalidate redraws the view with the new outline color; with no wrapper nothing is
            // changed or redrawn.
            focusHighlightBase.setOutlineColor(color);
            invalidate();
        }
    }
}
