/*
 * Rounded-corner LinearLayout. On every draw it passes a rect covering its current bounds, and the
 * static corner radius in pixels, to ClipDrawUtils, then lets the layout draw itself and its
 * children on that canvas.
 */
package com.hihonor.uikit.hnmultistackview.widget.capsule;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import drawing.ClipDrawUtils;

public class HnStackViewSubCapsuleContainer extends LinearLayout {
    /**
     * Shared by all instances. It is in dp and converted on every draw.
     */
    public static int cornerRadius = 15;

    public HnStackViewSubCapsuleContainer(Context context) {
        super(context);
    }

    public HnStackViewSubCapsuleContainer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HnStackViewSubCapsuleContainer(Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Truncating integer conversion plus 1: 15 dp at 420 dpi gives 6300 / 160 = 39, plus 1 = 40. A
     * dp of 0 falls into the else branch and gives -1.
     */
    public final int dpToPx(int dp) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        if (dp > 0) {
            return dp * metrics.densityDpi / 160 + 1;
        } else {
            return dp * metrics.densityDpi / 160 - 1;
        }
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // Uses the live width and height, so the clip tracks whatever size layout assigned.
        RectF rectF = new RectF(0, 0, getWidth(), getHeight());
        Path path = new Path();
        ClipDrawUtils.drawClipOutline(getContext(), canvas, path, ClipDrawUtils.getClipMode(this), rectF,
                dpToPx(cornerRadius));
        super.draw(canvas);
    }

    public String getHonorWidgetName() {
        return HnStackViewSubCapsuleContainer.class.getName();
    }
}
