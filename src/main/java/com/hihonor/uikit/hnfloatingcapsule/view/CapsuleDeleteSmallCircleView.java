/*
 * Shows the small delete-bucket circle, which can fade from a packaged small background to another
 * image. Any image passed to setImageDrawable becomes the top layer of a two-layer LayerDrawable:
 * the small background sits opaque below, and the image starts at zero alpha. The property
 * returned by getAlphaAnimProp moves a single value that raises the top layer and lowers the
 * bottom one by the same amount. getDrawable and the property's getter read the top layer, so both
 * depend on setImageDrawable having run first.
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
 * 胶囊桶体积小的背景view
 *
 */
public class CapsuleDeleteSmallCircleView extends ImageView {
    /**
     * getDrawable hands back this null before any layers are built.
     */
    public static final Drawable nullDrawable = null;
    public SmallCircleAlphaProperty alphaProp;
    public LayerDrawable layerDrawable;

    /**
     * 带参构造函数
     *
     * @param context Context
     * @param attrs AttributeSet
     */
    public CapsuleDeleteSmallCircleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 带参构造函数
     *
     * @param context Context
     */
    public CapsuleDeleteSmallCircleView(Context context) {
        super(context);
    }

    /**
     * 带参构造函数
     *
     * @param context Context
     * @param attrs AttributeSet
     * @param defStyleAttr int
     */
    public CapsuleDeleteSmallCircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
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
            // On the first call both slots hold the given image just to create a two-slot list;
            // both are overwritten right below, and later calls keep this instance.
            layerDrawable = new LayerDrawable(new Drawable[] { drawable, drawable });
        }
        // Each call loads a new copy of the small background at full alpha and hides the new image
        // at zero alpha, so the fade always starts from the background.
        Drawable backDrawable = getResources().getDrawable(R.drawable.delete_small_background);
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
        return CapsuleDeleteSmallCircleView.class.getName();
    }

    /**
     * 触发绘制逻辑
     * @param canvas canvas
     */
    @Override
    public void dispatchDraw(Canvas canvas) {
        // A null canvas ends the call before any drawing.
        if (canvas == null) {
            return;
        }
        super.dispatchDraw(canvas);
    }

    /**
     * 获取小圆透明度属性
     * @return 属性
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public IntProperty getAlphaAnimProp() {
        // Made once on demand, then the same instance is returned each time.
        if (alphaProp == null) {
            alphaProp = new SmallCircleAlphaProperty();
        }
        return alphaProp;
    }

    /**
     * 得到背景的图层
     * @param view 待获取图片的胶囊控件
     * @return LayerDrawable背景图层
     */
    public static LayerDrawable getLayerDrawable(CapsuleDeleteSmallCircleView view) {
        // Stays null until setImageDrawable has been called on that view.
        return view.layerDrawable;
    }

    /**
     * 获取背景岛胶囊桶小背景图片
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
     * 小图标的透明通道属性
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public class SmallCircleAlphaProperty extends IntProperty<CapsuleDeleteSmallCircleView> {
        /**
         * 构造函数
         */
        public SmallCircleAlphaProperty() {
            super("alpha");
        }

        /**
         * 设置属性值
         * @param view 待设置属性的胶囊控件
         * @param value 目标属性值
         */
        @Override
        public void setValue(CapsuleDeleteSmallCircleView view, int value) {
            if (getLayerDrawable(CapsuleDeleteSmallCircleView.this) != null) {
                // The alphas are complementary: a value of 200 leaves the background at 55 and the
                // image at 200. invalidate then redraws with the new mix.
                getLayerDrawable(CapsuleDeleteSmallCircleView.this).getDrawable(0)
                        .setAlpha(255 - value);
                getLayerDrawable(CapsuleDeleteSmallCircleView.this).getDrawable(1).setAlpha(value);
                invalidate();
            }
        }

        /**
         * 获取属性值
         * @param view 待获取属性的胶囊控件
         * @return 属性值
         */
        @Override
        public Integer get(CapsuleDeleteSmallCircleView view) {
            // Gives the top layer's alpha, which matches the last value set, or 0 while there are
            // no layers.
            if (getLayerDrawable(CapsuleDeleteSmallCircleView.this) != null) {
                return getLayerDrawable(CapsuleDeleteSmallCircleView.this).getDrawable(1).getAlpha();
            }
            return 0;
        }
    }
}
