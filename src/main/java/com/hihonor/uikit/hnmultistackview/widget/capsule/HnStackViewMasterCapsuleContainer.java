/*
 * Rounded-corner RelativeLayout. On every draw it builds a rect from the view's current width and
 * height and passes it, with the static corner radius converted to pixels, to ClipDrawUtils before
 * the layout draws itself and its children.
 */
package com.hihonor.uikit.hnmultistackview.widget.capsule;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import drawing.ClipDrawUtils;

public class HnStackViewMasterCapsuleContainer extends RelativeLayout {
    /**
     * Shared by all instances. It is in dp and converted on every draw.
     */
    public static int cornerRadius = 15;

    public HnStackViewMasterCapsuleContainer(Context context) {
        super(context);
    }

    public HnStackViewMasterCapsuleContainer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HnStackViewMasterCapsuleContainer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Uses integer arithmetic that truncates and then adds 1: 15 dp at 440 dpi gives 6600 / 160 =
     * 41, plus 1 = 42. Zero takes the else branch and yields -1.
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
        // Rebuilt on each pass, so the outline follows size changes after layout.
        RectF rectF = new RectF(0, 0, getWidth(), getHeight());
        Path path = new Path();
        ClipDrawUtils.drawClipOutline(getContext(), canvas, path, ClipDrawUtils.getClipMode(this),
                rectF, dpToPx(cornerRadius));
        super.draw(canvas);
    }

    public String getHonorWidgetName() {
        return HnStackViewMasterCapsuleContainer.class.getName();
    }
}
