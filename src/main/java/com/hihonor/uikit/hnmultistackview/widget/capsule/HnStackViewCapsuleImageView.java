/*
 * Draws a small circular capsule image. Each constructor converts fixed dp sizes into pixel fields
 * and sets up the ring paint. Each draw pass first calls ClipDrawUtils with the fixed capsule rect
 * and a pixel corner radius, then draws the image, then strokes a translucent ring over it unless
 * the view is flagged as master. Sizes are computed once in initSizes, so a subclass changes the
 * capsule size only by overriding getSubCapsuleWidth and getSubCapsuleHeight.
 */
package com.hihonor.uikit.hnmultistackview.widget.capsule;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hihonor.uikit.hnmultistackview.R;

import drawing.ClipDrawUtils;

public class HnStackViewCapsuleImageView extends ImageView {
    /**
     * Static and shared by every instance. It is in dp and converted on each draw, so a change
     * affects all capsules at their next draw.
     */
    public static int cornerRadius = 13;
    /**
     * 小卡胶囊宽
     */
    public int capsuleWidth = 0;
    /**
     * 小卡胶囊高
     */
    public int capsuleHeight = 0;
    /**
     * 胶囊宽高半径
     */
    public int capsuleRadius = 0;
    /**
     * 内边框的宽
     */
    public static float strokeWidth = 1.0f;
    /**
     * When true, drawBackground returns early and no ring is stroked.
     */
    public boolean masterFlag = false;
    public Paint paint = new Paint();
    public RectF capsuleRect;

    public HnStackViewCapsuleImageView(Context context) {
        super(context);
        initSizes();
    }

    public HnStackViewCapsuleImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initSizes();
    }

    public HnStackViewCapsuleImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSizes();
    }

    /**
     * Rounds half away from zero. At density 2.75, 26 dp gives 71.5 + 0.5 = 72 px. The negative
     * branch subtracts 0.5 so that the cast, which truncates toward zero, rounds symmetrically.
     */
    public final int dpToPx(float dp) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        if (Float.compare(dp, 0.0f) >= 0) {
            return (int) (dp * metrics.density + 0.5);
        } else {
            return (int) (dp * metrics.density - 0.5);
        }
    }

    /**
     * Runs from each constructor after super, so overridden size getters dispatch to the subclass.
     * They must not read subclass fields, which are not yet set at this point. The static
     * strokeWidth is read only here, so later changes to it do not reach existing paints.
     */
    public final void initSizes() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(dpToPx(strokeWidth));
        capsuleWidth = dpToPx(getSubCapsuleWidth()); // 小卡胶囊宽
        capsuleHeight = dpToPx(getSubCapsuleHeight()); // 小卡胶囊高
        // Integer half of the width. Height is ignored, so the circle assumes a square capsule.
        capsuleRadius = capsuleWidth / 2; // 胶囊宽高半径
        capsuleRect = new RectF(0, 0, capsuleWidth, capsuleHeight);
    }

    public int getSubCapsuleWidth() {
        return 26;
    }

    public int getSubCapsuleHeight() {
        return 26;
    }

    public final void drawBackground(Canvas canvas) {
        if (masterFlag) { // 主卡不绘制内边框
            return;
        }
        int backGroundColor = getResources().getColor(R.color.magic_card_bg);
        // Keeps only the RGB of the card colour, so the alpha chosen below replaces any alpha the
        // resource had.
        backGroundColor = backGroundColor & 0x00ffffff;
        int alpha = 0x4c;
        if (isNightMode()) {
            alpha = 0x33; //   夜间 alpha 值： 20%
        }
        paint.setColor(backGroundColor | (alpha << 24));
        // Centred at (r, r) with radius r. The stroke straddles the circle's edge.
        canvas.drawCircle(capsuleRadius, capsuleRadius, capsuleRadius, paint);
    }

    public final boolean isNightMode() {
        return (getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Path path = new Path();
        ClipDrawUtils.drawClipOutline(getContext(), canvas, path, ClipDrawUtils.getClipMode(this),
                capsuleRect, dpToPx(cornerRadius));
        // The image is drawn after the clip call and before the ring, so the ring sits on top of
        // it.
        super.draw(canvas);
        drawBackground(canvas);
    }

    public String getHonorWidgetName() {
        return HnStackViewCapsuleImageView.class.getName();
    }

    /**
     * Draws nothing itself; the flag is read on the next draw.
     */
    public void setMasterFlag(final boolean masterFlag) {
        this.masterFlag = masterFlag;
    }
}
