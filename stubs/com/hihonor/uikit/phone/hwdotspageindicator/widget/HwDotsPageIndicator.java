// Stand-in for the maker's UI widget kit phone HwDotsPageIndicator, which can't be had here.
package com.hihonor.uikit.phone.hwdotspageindicator.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.hihonor.uikit.hwviewpager.widget.HwPagerAdapter;
import com.hihonor.uikit.hwviewpager.widget.HwViewPager;

/**
 * Row of dots, one per page of a pager, with the dot of the current page in the accent colour.
 */
public class HwDotsPageIndicator extends View {
    private static final float DOT_SIZE_DP = 6f;
    private static final float DOT_GAP_DP = 8f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dotSize;
    private final float dotGap;
    private final int selectedColor;
    private final int unselectedColor;
    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            update();
        }
    };
    private final HwViewPager.OnPageChangeListener pageChangeListener = new HwViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            update();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };
    private HwViewPager viewPager;
    private HwPagerAdapter observedAdapter;
    private int pageCount;
    private int selectedPage;

    public HwDotsPageIndicator(Context context) {
        this(context, null);
    }

    public HwDotsPageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HwDotsPageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        dotSize = DOT_SIZE_DP * density;
        dotGap = DOT_GAP_DP * density;
        TypedArray array = context.obtainStyledAttributes(
                new int[] {android.R.attr.colorAccent, android.R.attr.textColorTertiary});
        selectedColor = array.getColor(0, 0xFF007DFF);
        unselectedColor = array.getColor(1, 0x33000000);
        array.recycle();
    }

    /**
     * Shows the pages of the pager and follows its current page.
     */
    public void setViewPager(HwViewPager pager) {
        viewPager = pager;
        if (pager != null) {
            pager.addOnPageChangeListener(pageChangeListener);
        }
        update();
    }

    private void update() {
        HwPagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        if (adapter != observedAdapter) {
            if (observedAdapter != null) {
                observedAdapter.unregisterDataSetObserver(dataSetObserver);
            }
            observedAdapter = adapter;
            if (adapter != null) {
                adapter.registerDataSetObserver(dataSetObserver);
            }
        }
        int count = adapter == null ? 0 : adapter.getCount();
        int selected = viewPager == null ? 0 : viewPager.getCurrentItem();
        if (count != pageCount) {
            pageCount = count;
            requestLayout();
        }
        selectedPage = selected;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) Math.ceil(pageCount * dotSize + Math.max(pageCount - 1, 0) * dotGap)
                + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(dotSize) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pageCount == 0) {
            return;
        }
        float total = pageCount * dotSize + (pageCount - 1) * dotGap;
        float contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float left = getPaddingLeft() + (contentWidth - total) / 2f;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float radius = dotSize / 2f;
        boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        for (int i = 0; i < pageCount; i++) {
            int slot = rtl ? pageCount - 1 - i : i;
            paint.setColor(i == selectedPage ? selectedColor : unselectedColor);
            canvas.drawCircle(left + slot * (dotSize + dotGap) + radius, centerY, radius, paint);
        }
    }
}
