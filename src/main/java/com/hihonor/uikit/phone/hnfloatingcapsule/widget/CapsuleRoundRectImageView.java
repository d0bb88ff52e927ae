/*
 * An image view whose content is clipped to a rounded rectangle, with the radius read from the
 * RoundRect cornerRadius attribute. initAttrs reads the radius, enables outline clipping and
 * installs an outline provider covering the full view at that radius. The single-argument
 * constructor does not call initAttrs, so a view built that way gets neither the radius nor the
 * clipping.
 */
package com.hihonor.uikit.phone.hnfloatingcapsule.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Outline;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.hihonor.uikit.phone.hnfloatingcapsulepattern.R;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;

/**
 * 支持自定义圆角的 HwImageView，圆角半径支持通过 xml 属性(app:cornerRadius)设置，数值单位为 px
 *
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class CapsuleRoundRectImageView extends HwImageView {
    /**
     * Radius in px; the outline provider reads this field each time it computes the outline.
     */
    public float cornerRadius;

    /**
     * 构造方法
     *
     * @param context 上下文参数
     */
    public CapsuleRoundRectImageView(@NonNull Context context) {
        // No attribute set here, so initAttrs is skipped and no rounded outline is installed.
        super(context);
    }

    /**
     * 构造方法
     *
     * @param context 上下文参数
     * @param attrs   属性参数表
     */
    public CapsuleRoundRectImageView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
    }

    /**
     * 构造方法
     *
     * @param context      上下文参数
     * @param attrs        属性参数表
     * @param defStyleAttr 默认属性参数
     */
    public CapsuleRoundRectImageView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
    }

    @Override
    public String getHonorWidgetName() {
        return CapsuleRoundRectImageView.class.getName();
    }

    public final void initAttrs(AttributeSet attrs) {
        Context context = getContext();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundRect);
        if (typedArray == null) {
            return;
        }
        try {
            // 0 when the attribute is absent, which gives square corners while clipping stays on.
            cornerRadius = typedArray.getDimension(R.styleable.RoundRect_cornerRadius, 0);
        } finally {
            // Recycled in finally so the typed array is released even if reading throws.
            typedArray.recycle();
        }
        // Outline clipping is what applies the rounded shape to the drawn image, not just to the
        // shadow.
        setClipToOutline(true);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Covers the whole view, padding included, using its width and height at the
                // moment the outline is queried.
                outline.setRoundRect(0,
                        0,
                        getWidth(),
                        getHeight(),
                        cornerRadius);
            }
        });
    }
}
