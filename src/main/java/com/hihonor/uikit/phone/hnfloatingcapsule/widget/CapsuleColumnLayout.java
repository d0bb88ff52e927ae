/*
 * Caps the width of a shadowed container at the width StackAnimUtil reports for columnCount
 * columns, plus the shadow elevation on each side. The constructor chooses three columns, or four
 * when the font scale exceeds 1.15 or when the persist.sys.dpi property, read by reflection, is
 * larger than the init_dpi secure setting. onMeasure narrows any larger width spec to that cap
 * before the parent measures.
 */
package com.hihonor.uikit.phone.hnfloatingcapsule.widget;

import android.content.Context;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.hihonor.uikit.hwcolumnsystem.widget.StackAnimUtil;
import com.hihonor.uikit.hweffect.engine.HnShadowLayout;

import reflect.ReflectUtil;

/**
 * 按列数限制宽度的阴影布局，配置widget的column数目
 *
 */
public class CapsuleColumnLayout extends HnShadowLayout {
    /**
     * Default column count; one more column is used in the enlarged-font and display-setting
     * cases.
     */
    private static final int MAX_COLUMN_COUNT = 3;
    /**
     * The font scale must be strictly greater than this for four columns.
     */
    private static final float FONT_SCALE_4_COLUMN = 1.15f;
    public StackAnimUtil stackAnimUtil;

    /**
     * widget对象显示的最大列数，默认为3列
     */
    public int columnCount = MAX_COLUMN_COUNT;

    /**
     * 构造方法
     *
     * @param context Context
     */
    public CapsuleColumnLayout(Context context) {
        this(context, null);
    }

    /**
     * 构造方法
     *
     * @param context Context
     * @param attrs AttributeSet
     */
    public CapsuleColumnLayout(Context context,@Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 构造方法
     *
     * @param context Context
     * @param attrs AttributeSet
     * @param defStyleAttr 默认style属性
     */
    public CapsuleColumnLayout(Context context,@Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // onMeasure asks this helper for the width of columnCount columns.
        stackAnimUtil = new StackAnimUtil(context, MAX_COLUMN_COUNT);
        setShadowType(0);
        // Large fonts alone give four columns; otherwise the display-setting comparison below
        // decides.
        if (context.getResources().getConfiguration().fontScale > FONT_SCALE_4_COLUMN) {
            columnCount = MAX_COLUMN_COUNT + 1;
        } else {
            // Defaults to 0 when unset, and 0 turns the four-column branch off through the subType
            // > 0 test.
            int subType = Settings.Secure.getInt(context.getContentResolver(), "init_dpi", 0);
            // Static method invoked reflectively with a null receiver; any non-Integer result,
            // including null, is treated as 0.
            Object defaultDisType = ReflectUtil.invokeMethod(null, "getInt",
                    new Class[] {String.class, int.class},
                    new Object[] {"persist.sys.dpi", 0},
                    "com.hihonor.android.os.SystemPropertiesEx");
            int currentDisType = defaultDisType instanceof Integer ? (int) defaultDisType : 0;
            // For example, subType 480 with a current value of 520 gives four columns, while a
            // current value of 480 or less keeps three.
            if (subType > 0 && currentDisType > subType) {
                columnCount = MAX_COLUMN_COUNT + 1;
            }
        }
    }

    @Override
    public String getHonorWidgetName() {
        return CapsuleColumnLayout.class.getName();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // For example, a column width of 300 and an elevation of 8 give a cap of 316 px.
        int widthMaxDp = (int) (stackAnimUtil.getColumnWidth(columnCount) + 2 * this.getShadowElevation());
        // Only narrows: smaller sizes pass through unchanged, and the original measure mode is
        // kept.
        if (widthSize > widthMaxDp) {
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(widthMaxDp, widthMode);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
