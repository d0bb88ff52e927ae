package com.hihonor.uikit.hwtoggle.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;

import com.hihonor.uikit.hwtoggle.R;

import theme.MagicThemeHelper;

import blur.BlurHelper;

/**
 * 开关控件。开关用于表示某项特定功能的两种状态。
 *
 */
public class HwToggleButton extends ToggleButton {

    public int savedAlpha;

    public Drawable savedBackground;

    public BlurHelper blurHelper;

    public int blurLevel;

    /**
     * 构造方法，用于创建ToggleButton对象。
     *
     * @param context Context对象
     */
    public HwToggleButton(@NonNull Context context) {
        this(context, null);
    }

    /**
     * 构造函数
     *
     * @param context 上下文对象
     * @param attrs attributes of the XML tag that is inflating the view
     */
    public HwToggleButton(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.hwToggleStyle);
    }

    /**
     * 构造函数
     *
     * @param context Context对象
     * @param attrs attributes of the XML tag that is inflating the view
     * @param defStyleAttr An attribute in the current theme that contains a reference to a style resource
     *                     that supplies default values for the view. Can be 0 to not look for defaults.
     */
    public HwToggleButton(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        // The theme overlay has to be applied before the superclass reads styled attributes. That
        // is why the wrapping is a static call made inside the super() argument.
        super(createThemedContext(context, defStyleAttr), attrs, defStyleAttr);
    }

    public static Context createThemedContext(Context context, int defStyleAttr) {
        return MagicThemeHelper.wrapContext(context, defStyleAttr, R.style.Theme_Magic_HwToggle);
    }

    /**
     * 设置模糊
     *
     * @param isVisible 是否开启模糊
     */
    public void setViewBlurEnable(boolean isVisible) {
        // When blur is unsupported, nothing changes, including the background alpha.
        if (!BlurHelper.isBlurSupported(getContext())) {
            return;
        }
        int currentNightMode = getContext().getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK;
        if (currentNightMode == Configuration.UI_MODE_NIGHT_YES) {
            // The level is chosen from the night-mode bit each time. Only the first call that
            // creates the helper uses it, so later mode changes do not reach an existing helper.
            blurLevel = 107;
        } else {
            blurLevel = 103;
        }
        if (blurHelper == null) {
            blurHelper = new BlurHelper(getContext(), this, blurLevel);
        }
        //当处于模糊时，将背景变为透明，并保存背景信息
        if (isVisible) {
            savedBackground = this.getBackground();
            if (savedBackground != null) {
                if (this.getBackground().getAlpha() != 0) {
                    savedAlpha = this.getBackground().getAlpha();
                }
                // The background is hidden so the blur shows through. Its alpha is kept so it can
                // be restored later.
                this.getBackground().setAlpha(0);
            }
        } else {
            // Restoring depends on an earlier enable call having saved a non-zero alpha. Otherwise
            // the background is left as it is.
            if (savedAlpha != 0 && savedBackground != null) {
                this.getBackground().setAlpha(savedAlpha);
            }
        }
        blurHelper.setBlurEnabled(isVisible);
    }
}
