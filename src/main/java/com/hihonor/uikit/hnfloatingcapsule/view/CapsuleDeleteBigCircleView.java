/*
 * Shows the big delete-bucket circle as a cross-fade between a packaged background and a second
 * image. setImageDrawable wraps the given image in a two-layer LayerDrawable, with the background
 * opaque underneath and the image fully transparent on top. The IntProperty from getAlphaAnimProp
 * drives the fade: one int sets the top layer's alpha and gives the bottom layer the rest.
 * getDrawable and the property both read the top layer, so they see it only after setImageDrawable
 * has run.
 */
package com.hihonor.uikit.hnfloatingcapsule.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.IntProperty;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.hihonor.uikit.hnfloatingwindow.R;

/**
 * 胶囊桶体积大的背景view
 *
 */
public class CapsuleDeleteBigCircleView extends ImageView {
    /**
     * Returned by getDrawable while no layer list exists yet.
     */
    public static final Drawable nullDrawable = null;
    public BigCircleAlphaProperty alphaProp;
    public LayerDrawable layerDrawable;

    /**
     * 带参构造函数
     *
     * @param context Context
     * @param attrs AttributeSet
     */
    public CapsuleDeleteBigCircleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 带参构造函数
     *
     * @param context Context
     */
    public CapsuleDeleteBigCircleView(Context context) {
        super(context);
    }

    /**
     * 带参构造函数
     *
     * @param context Context
     * @param attrs AttributeSet
     * @param defStyleAttr int
     */
    public CapsuleDeleteBigCircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置资源
     * @param drawable 资源
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        if (layerDrawable == null) {
            // The given image fills both slots only so the list is built with two layers; the next
            // lines replace both slots, and later calls reuse this object.
            layerDrawable = new LayerDrawable(new Drawable[] { drawable, drawable });
        }
        // A fresh background is loaded on each call and made opaque while the new image is made
        // transparent, so every new image starts hidden.
        Drawable backDrawable = getResources().getDrawable(R.drawable.delete_big_background);
        backDrawable.setAlpha(0xff);
        drawable.setAlpha(0x00);
        layerDrawable.setDrawable(0, backDrawable);
        layerDrawable.setDrawable(1, drawable);
        super.setImageDrawable(layerDrawable);
    }

    /**
     * 记录本类名
     *
     * @return String 本类名
     */
    public String getHonorWidgetName() {
        return CapsuleDeleteBigCircleView.class.getName();
    }

    /**
     * 触发绘制逻辑
     * @param canvas canvas
     */
    @Override
    public void dispatchDraw(Canvas canvas) {
        // Skips drawing when no canvas is given.
        if (canvas == null) {
            return;
        }
        super.dispatchDraw(canvas);
    }

    /**
     * 获取透明度动画属性
     * @return 属性
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public IntProperty getAlphaAnimProp() {
        // Built on first use and cached, so each call returns the same property.
        if (alphaProp == null) {
            alphaProp = new BigCircleAlphaProperty();
        }
        return alphaProp;
    }

    /**
     * 得到背景的图层
     * @param view 待获取图片的胶囊控件
     * @return LayerDrawable背景图层
     */
    public static LayerDrawable getLayerDrawable(CapsuleDeleteBigCircleView view) {
        // Null until setImageDrawable has run on that view.
        return view.layerDrawable;
    }

    /**
     * 获取背景岛胶囊桶大背景图片
     * @return Drawable 图层中的前景图片，无图层时为null
     */
    @Override
    public Drawable getDrawable() {
        if (layerDrawable != null) {
            return layerDrawable.getDrawable(1);
        }
        return nullDrawable;
    }

    /**
     * 大图标的透明通道属性
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public class BigCircleAlphaProperty extends IntProperty<CapsuleDeleteBigCircleView> {
        /**
         * 构造函数
         */
        public BigCircleAlphaProperty() {
            super("alpha");
        }

        /**
         * 设置属性值
         * @param view 待设置属性的胶囊控件
         * @param value 目标属性值
         */
        @Override
        public void setValue(CapsuleDeleteBigCircleView view, int value) {
            if (getLayerDrawable(CapsuleDeleteBigCircleView.this) != null) {
                // The two alphas always add up to 255: a value of 64 gives the background 191 and
                // the image 64, so 0 shows only the background and 255 only the image.
                getLayerDrawable(CapsuleDeleteBigCircleView.this).getDrawable(0)
                        .setAlpha(255 - value);
                getLayerDrawable(CapsuleDeleteBigCircleView.this).getDrawable(1).setAlpha(value);
                invalidate();
            }
        }

        /**
         * 获取属性值
         * @param view 待获取属性的胶囊控件
         * @return 属性值
         */
        @Override
        public Integer get(CapsuleDeleteBigCircleView view) {
            // Reports the top layer's alpha, which is the last value set, and 0 before any layers
            // exist.
            if (getLayerDrawable(CapsuleDeleteBigCircleView.this) != null) {
                return getLayerDrawable(CapsuleDeleteBigCircleView.this).getDrawable(1).getAlpha();
            }
            return 0;
        }
    }
}
