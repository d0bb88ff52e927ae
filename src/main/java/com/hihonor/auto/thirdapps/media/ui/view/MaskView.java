/*
 * Fills the view with a solid color and overlays a vertical gradient from the start color at
 * mid-height to the end color at the bottom edge. Colors are read from resources once, in the
 * constructor.
 */
package com.hihonor.auto.thirdapps.media.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.hihonor.auto.carlifeplus.R;

public class MaskView extends View {

    /**
     * Two stops: the start color at the gradient's start point and the end color at its end point.
     */
    public static final float[] GRADIENT_POSITIONS = {0.0f, 1.0f};
    public final Paint basePaint;
    public final Paint gradientPaint;
    public int baseColor;
    public int endColor;
    public int startColor;

    /**
     * MaskView
     *
     */
    public MaskView(Context context) {
        this(context, null);
    }

    /**
     * 构造函数
     *
     */
    public MaskView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * 构造函数
     *
     */
    public MaskView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.basePaint = new Paint();
        this.gradientPaint = new Paint();
        // baseColor and startColor come from the same resource, so the solid fill and the gradient
        // start match.
        this.baseColor = getResources().getColor(R.color.colorAccent);
        this.basePaint.setColor(this.baseColor);
        this.startColor = getResources().getColor(R.color.colorAccent);
        this.endColor = getResources().getColor(R.color.media_album_mask_view_end_color);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (canvas == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        float right = width;
        float bottom = height;
        canvas.drawRect(0.0f, 0.0f, right, bottom, this.basePaint);
        // The shader is rebuilt on each draw from the current size; with CLAMP the area above the
        // start point shows startColor flat, so for a height of 200 rows 0 to 100 are flat and
        // rows 100 to 200 blend to endColor.
        this.gradientPaint.setShader(new LinearGradient(0.0f, height / 2.0f, 0.0f, bottom, new int[]{this.startColor, this.endColor}, GRADIENT_POSITIONS, Shader.TileMode.CLAMP));
        canvas.drawRect(0.0f, 0.0f, right, bottom, this.gradientPaint);
    }
}
