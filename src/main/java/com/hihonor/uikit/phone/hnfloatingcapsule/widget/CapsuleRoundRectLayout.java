/*
 * A RelativeLayout that clips its children to a rounded rectangle inset by its padding. onMeasure
 * recomputes the inset bounds and discards the cached path. dispatchDraw rebuilds the path on the
 * next draw that has children, limits the radius to half the bounds height, and clips the canvas
 * before the children draw. The radius comes from the RoundRect cornerRadius attribute in px.
 */
package com.hihonor.uikit.phone.hnfloatingcapsule.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.hihonor.uikit.phone.hnfloatingcapsulepattern.R;

/**
 * 支持自定义圆角的 ViewGroup，圆角半径支持通过 xml 属性(app:cornerRadius)设置，数值单位为 px
 *
 */
public class CapsuleRoundRectLayout extends RelativeLayout {
    /**
     * Inset rectangle from the latest measure, reused across draws.
     */
    public final RectF bounds = new RectF();
    /**
     * Cached clip path; null means it must be rebuilt before the next clipped draw.
     */
    public Path clipPath;
    public float cornerRadius;

    /**
     * 构造方法
     *
     * @param context 上下文参数
     */
    public CapsuleRoundRectLayout(Context context) {
        this(context, null);
    }

    /**
     * 构造方法
     *
     * @param context 上下文参数
     * @param attrs   属性参数表
     */
    public CapsuleRoundRectLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 构造方法
     *
     * @param context      上下文参数
     * @param attrs        属性参数表
     * @param defStyleAttr 默认属性参数
     */
    public CapsuleRoundRectLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
        setWillNotDraw(false);
    }

    public final void initAttrs(AttributeSet attrs) {
        Context context = getContext();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundRect);
        if (typedArray == null) {
            return;
        }
        try {
            cornerRadius = typedArray.getDimension(R.styleable.RoundRect_cornerRadius, 0);
        } finally {
            typedArray.recycle();
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Height of the inset bounds, which is 0 before the first measure.
        int height = (int) (bounds.bottom - bounds.top);
        // With no children nothing is clipped, and the path stays uncached.
        if (getChildCount() > 0) {
            // The path is built on the first draw with children and then reused until the next
            // measure clears it.
            if (clipPath == null) {
                clipPath = new Path();
                // The radius is limited to half the height for pill ends; for example, height 48
                // and radius 40 give radius 24. Integer halving drops the odd pixel, so 49 also
                // gives 24.
                if (cornerRadius > (height / 2.0f)) {
                    clipPath.addRoundRect(bounds,
                            height / 2,
                            height / 2,
                            Path.Direction.CW);
                } else {
                    clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
                }
            }
            // Clipping happens before super.dispatchDraw, so every child is drawn inside the
            // rounded path.
            canvas.clipPath(clipPath);
        }
        super.dispatchDraw(canvas);
    }

    public String getHonorWidgetName() {
        return CapsuleRoundRectLayout.class.getName();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The bounds come from the measured size minus padding.
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        // Padding lies outside the clip, so children extending into it are cut off.
        bounds.left = getPaddingLeft();
        bounds.top = getPaddingTop();
        bounds.right = width - getPaddingRight();
        bounds.bottom = height - getPaddingBottom();
        // Clearing the cache makes the next draw rebuild the path at the new size.
        clipPath = null;
    }
}
