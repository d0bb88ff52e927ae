// Stand-in for the maker's UI widget kit HwColumnRelativeLayout, which can't be had here.
package com.hihonor.uikit.hwcolumnlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.hihonor.uikit.hwcolumnsystem.widget.ColumnSystemHelper;

/**
 * Relative layout no wider than the width the column grid suggests for content. The grid follows the
 * display unless configureColumn gives a window size.
 */
public class HwColumnRelativeLayout extends RelativeLayout implements HwColumnLayoutable {
    private final ColumnSystemHelper columnHelper;

    public HwColumnRelativeLayout(Context context) {
        this(context, null);
    }

    public HwColumnRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HwColumnRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        columnHelper = new ColumnSystemHelper(context);
    }

    @Override
    public void configureColumn(int width, int height, float density) {
        columnHelper.updateConfiguration(getContext(), width, height, density);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = columnHelper.getSuggestWidth();
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        if (maxWidth > 0 && widthMode != MeasureSpec.UNSPECIFIED && widthSize > maxWidth) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, widthMode);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
