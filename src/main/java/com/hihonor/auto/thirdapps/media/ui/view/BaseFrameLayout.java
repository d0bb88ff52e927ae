/*
 * FrameLayout base that lets its content and focus highlight draw past its own bounds and its
 * parent's, and that routes every foreground through a CapsuleBackgroundDrawable. After inflation
 * it turns off its own clipping, disables the platform's default focus highlight and calls
 * setForeground(null), which installs the wrapper with its highlight hidden. Once attached, it
 * turns off the parent's clipping too. setFocusDrawableRadius has an effect only after the wrapper
 * exists.
 */
package com.hihonor.auto.thirdapps.media.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import focus.CapsuleBackgroundDrawable;
import focus.FocusHighlightBase;

public class BaseFrameLayout extends FrameLayout {
    public CapsuleBackgroundDrawable focusHighlight;

    public BaseFrameLayout(Context context) {
        this(context, null);
    }

    public BaseFrameLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public BaseFrameLayout(@NonNull Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr, 0);
    }

    private void setParentCanDrawOut(ViewParent viewParent) {
        // The instanceof test already excludes null; a parent that is not a ViewGroup is left
        // untouched.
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
        // Runs on attach, when getParent returns the container the view was actually added to.
        setParentCanDrawOut(getParent());
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        disableClipping();
        setDefaultFocusHighlightEnabled(false);
        // Even with null the wrapper is installed, so focusHighlight is non-null from here on.
        setForeground(null);
    }

    public void setFocusDrawableRadius(float radius) {
        FocusHighlightBase focusHighlightBase = this.focusHighlight;
        // Before onFinishInflate or any setForeground call there is no wrapper, and the radius is
        // dropped rather than stored.
        if (focusHighlightBase != null) {
            focusHighlightBase.setFocusRadius(radius);
        }
    }

    @Override
    public void setForeground(Drawable drawable) {
        // Each call builds a new wrapper, passing this view as both view arguments, so a radius
        // set on the previous wrapper is not carried over.
        CapsuleBackgroundDrawable capsuleBackgroundDrawable = new CapsuleBackgroundDrawable(getContext(), drawable, this, this, true);
        this.focusHighlight = capsuleBackgroundDrawable;
        capsuleBackgroundDrawable.setHighlightVisible(false);
        super.setForeground(this.focusHighlight);
    }
}
