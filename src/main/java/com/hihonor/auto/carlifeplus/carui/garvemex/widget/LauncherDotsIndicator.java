/*
 * Draws a page indicator on the car display in one of two modes: a row or column of dots with one
 * highlighted, or a "current/total" text. Sizes, colors and mode are loaded once by initData from
 * the car display context, and any of these calls may bail out early, leaving the fields at their
 * defaults. setPageCount and the measure and size callbacks run updateLayout, which computes the
 * dot centers or the text anchor and then calls updateText. updateText places the highlighted and
 * previous dots, or rebuilds the text. setSelectedPage records the previous page so that
 * drawSelected can cross-fade the previous dot out and the new one in while an animator runs.
 */
package com.hihonor.auto.carlifeplus.carui.garvemex.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.hihonor.auto.utils.LogUtils;
import com.hihonor.hnanimscene.AnimScene;
import com.hihonor.uikit.hwdotspageindicator.R;

import java.util.Locale;
import java.util.Optional;

import anim.scene.AnimSceneException;

import app.navi.AutoDisplayUtils;

import theme.MagicThemeHelper;

/**
 * 自定义view,主页的效果
 *
 */
public class LauncherDotsIndicator extends View {
    private static final String TAG = "HwDotsIndicator";

    private static final int SCROLL_DIRECTION_HORIZONTAL = 0;

    private static final int SCROLL_DIRECTION_VERTICAL = 1;

    private static final float HALF_DIVIDE = 2.0f;

    /**
     * Number of dots. onDraw draws nothing while this is 0.
     */
    public int pageCount = 0;

    /**
     * Zero-based selected page. The text mode shows it plus one.
     */
    public int currentPage;

    /**
     * Page that was selected before the last setSelectedPage. It is used for the fading-out dot.
     */
    public int prevPage;

    /**
     * SCROLL_DIRECTION_HORIZONTAL (0) or SCROLL_DIRECTION_VERTICAL (1). It decides which axis the
     * dots run along and which coordinate array is used.
     */
    public int orientation;

    public boolean autoPlay;

    public boolean animating = false;

    public boolean forceVertical = false;

    /**
     * True for dot mode and false for text mode. It is read from attributes in initData, with dot
     * mode as the default.
     */
    public boolean showAsDot;

    public String pageText;

    public boolean rtlEnabled = true;

    public int dotGap;

    /**
     * Center x of each dot in horizontal layout, rebuilt with length pageCount by
     * layoutHorizontal.
     */
    public float[] dotXs;

    /**
     * Center y of each dot in vertical layout, rebuilt by layoutVertical.
     */
    public float[] dotYs;

    public int selectedDotSize;

    public int dotSize;

    public Paint unselectedPaint;

    public Paint selectedPaint;

    public Paint prevPaint;

    public int unselectedColor;

    public int selectedColor;

    public int marginTop;

    public int marginBottom;

    /**
     * Center of the highlighted dot along the scroll axis. It is set by updateAnimPositions.
     */
    public float selectedX;

    public float selectedY;

    /**
     * Center of the previously highlighted dot, drawn with prevPaint while fading out.
     */
    public float prevSelectedX;

    public float prevSelectedY;

    public float dotRadius;

    /**
     * Cross-axis center used in vertical layout. centerY plays the same role in horizontal layout.
     */
    public float centerX;

    public float centerY;

    public float fromAlpha;

    public float toAlpha;

    public int animDuration;

    /**
     * Animation progress, read by drawSelected as 0 to 1. The selected dot's alpha is this times
     * 255, and the previous dot gets the rest.
     */
    public float animFraction;

    public Interpolator interpolator;

    public ValueAnimator animator;

    public int numTextColor;

    /**
     * Cross-axis thickness from resources. When it is positive, initDotSizes splits the leftover
     * around the selected dot evenly into marginTop and marginBottom.
     */
    public int totalHeight;

    public float textSize;

    public float textHeight;

    public float textX;

    public float textY;

    public Paint textPaint;

    public Paint.FontMetrics fontMetrics;

    public LauncherDotsIndicator(@NonNull Context context) {
        this(context, null);
    }

    public LauncherDotsIndicator(@NonNull Context context, AttributeSet attrs) {
        // Without explicit style, the library's hwDotsPageIndicatorStyle attribute is the default
        // style.
        this(context, attrs, R.attr.hwDotsPageIndicatorStyle);
    }

    public LauncherDotsIndicator(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        // The context is wrapped before super so that the view and its resources resolve against
        // the indicator theme. initData then reads from getContext(), which is that wrapped
        // context.
        super(wrapThemeContext(context, defStyleAttr), attrs, defStyleAttr); // 主要是集成主题
        initData(getContext(), attrs, defStyleAttr);
    }

    /**
     * Cross-axis size: margins plus either the selected dot or the text height rounded to the
     * nearest pixel, plus vertical padding.
     */
    private int getDesiredHeight() {
        int desiredHeight = marginTop + marginBottom
                + (showAsDot ? selectedDotSize : (int) (textHeight + 0.5f));
        return getPaddingTop() + desiredHeight + getPaddingBottom();
    }

    private int getDesiredWidth() {
        // Length of the whole dot strip. The larger selected dot adds its extra size once. For
        // example, 3 pages with dotSize 8, selectedDotSize 12 and dotGap 6 give 24 + 4 + 12 = 40.
        return pageCount * dotSize + (selectedDotSize - dotSize) + (pageCount - 1) * dotGap;
    }

    public static Context wrapThemeContext(Context context, int defStyleAttr) {
        // Applies the indicator's own theme style so that its attributes resolve even if the host
        // theme lacks them.
        return MagicThemeHelper.wrapContext(context, defStyleAttr, R.style.Theme_Magic_HwDotsPageIndicator);
    }

    /**
     * Centers the dot strip horizontally inside the padding and stores each dot's center x, then
     * vertical center and selection positions.
     */
    public final void layoutHorizontal() {
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int desiredWidth = getDesiredWidth();
        // 针对大部分view,都可以通过这个计算出左侧的大小
        float startLeft =
                paddingLeft + (getWidth() - getPaddingRight() - paddingLeft - desiredWidth)
                        / HALF_DIVIDE
                        + selectedDotSize / HALF_DIVIDE;
        // Continuing the example above: a width of 100 with no padding gives startLeft = (100 -
        // 40) / 2 + 6 = 36. The centers are then 36, 50 and 64, because each step is dotSize +
        // dotGap = 14.
        dotXs = new float[pageCount]; // 每个dot的x坐标
        // 第i个dot的坐标是 left + i*(*大小+间隔)
        for (int i = 0; i < pageCount; i++) {
            dotXs[i] = startLeft + i * (dotSize + dotGap);
        }

        // selected和unselected的dot的上下是居中的，所以上下边距是相等的
        centerY = paddingTop + (selectedDotSize + marginTop + marginBottom) / HALF_DIVIDE;
        updateText();
    }

    /**
     * Vertical counterpart of layoutHorizontal. The strip length from getDesiredWidth is centered
     * within the height, and centerX uses the same margin sum as centerY does horizontally.
     */
    public final void layoutVertical() {
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int desiredWidth = getDesiredWidth();
        float startTop =
                paddingTop + (getHeight() - getPaddingBottom() - paddingTop - desiredWidth)
                        / HALF_DIVIDE
                        + selectedDotSize / HALF_DIVIDE;
        dotYs = new float[pageCount];
        for (int i = 0; i < pageCount; i++) {
            dotYs[i] = startTop + i * (dotSize + dotGap);
        }

        centerX = paddingLeft + (selectedDotSize + marginTop + marginBottom) / HALF_DIVIDE;
        updateText();
    }

    /**
     * Anchors the page text at the horizontal center. The paint is center-aligned, so textX is the
     * middle of the text.
     */
    public final void layoutNumText() {
        int paddingLeft = getPaddingLeft();
        textX = paddingLeft + (getWidth() - getPaddingRight() - paddingLeft) / HALF_DIVIDE;

        int paddingTop = getPaddingTop();
        // drawText的参考点是baseline，只要让文字基线居中显示就行。
        textY = paddingTop + (marginTop + textHeight + marginBottom) / HALF_DIVIDE
                + textHeight / HALF_DIVIDE - fontMetrics.bottom;
        updateText();
    }

    /**
     * Picks the layout for the current mode and orientation. Each branch ends in updateText, so
     * positions or text are always refreshed after a layout.
     */
    public final void updateLayout() {
        if (showAsDot) {
            if (isHorizontal()) {
                layoutHorizontal();
            } else {
                layoutVertical();
            }
        } else {
            layoutNumText();
        }
    }

    /**
     * Sets the selected and previous dot centers from the given coordinate array. prev is the
     * mirrored index (pageCount - 1 - currentPage) supplied by updateText. The method returns
     * without changes if either index falls outside the array.
     */
    public final void updateAnimPositions(int prev, float[] coords) {
        if (prev < 0 || prev >= coords.length) {
            return;
        }

        if (currentPage < 0 || currentPage >= coords.length) {
            return;
        }

        float coord;
        // 阿拉伯
        if (rtlEnabled && isRtlLanguage()) {
            coord = coords[prev];
        } else {
            coord = coords[currentPage];
        }

        if (isHorizontal()) {
            selectedX = coord;
        } else {
            selectedY = coord;
        }

        // The previous position is updated only when the page actually changed and prevPage is
        // below pageCount. It is mirrored the same way in RTL.
        if (prevPage != currentPage && prevPage < pageCount) {
            if (rtlEnabled && isRtlLanguage()) {
                coord = coords[pageCount - 1 - prevPage];
            } else {
                coord = coords[prevPage];
            }

            if (isHorizontal()) {
                prevSelectedX = coord;
            } else {
                prevSelectedY = coord;
            }
        }
    }

    public final void drawNumText(Canvas canvas) {
        if (canvas == null) {
            LogUtils.logWarn("HwDotsIndicator", "drawNumText, the canvas is null.");
            return;
        }

        // Draws pageText at the baseline computed in layoutNumText with the center-aligned
        // textPaint.
        canvas.drawText(pageText, textX, textY, textPaint);
    }

    /**
     * Draws the highlighted dot over the unselected ones, at the larger selectedDotSize radius.
     */
    public final void drawSelected(Canvas canvas) {
        if (canvas == null) {
            LogUtils.logWarn("HwDotsIndicator", "drawSelected, the canvas is null.");
            return;
        }

        // 是否启动动画
        if (animating && animator != null && animator.isRunning()) {
            // 绘制切换动画
            int prevAlpha = (int) ((1.0f - animFraction) * 255);
            prevPaint.setAlpha(prevAlpha);
            int alpha = (int) (animFraction * 255);
            selectedPaint.setAlpha(alpha);

            if (isHorizontal()) {
                // 圆形——上一页
                canvas.drawCircle(prevSelectedX, centerY, selectedDotSize / HALF_DIVIDE, prevPaint);
                // 圆形——选中页
                canvas.drawCircle(selectedX, centerY, selectedDotSize / HALF_DIVIDE, selectedPaint);
            } else {
                canvas.drawCircle(centerX, prevSelectedY, selectedDotSize / HALF_DIVIDE, prevPaint);
                canvas.drawCircle(centerX, selectedY, selectedDotSize / HALF_DIVIDE, selectedPaint);
            }
        } else {
            // Restores full opacity, since an earlier animated frame may have left a lower alpha
            // on selectedPaint.
            selectedPaint.setAlpha(255);
            if (isHorizontal()) {
                canvas.drawCircle(selectedX, centerY, selectedDotSize / HALF_DIVIDE, selectedPaint);
            } else {
                canvas.drawCircle(centerX, selectedY, selectedDotSize / HALF_DIVIDE, selectedPaint);
            }
        }
    }

    /**
     * 获取当前滚动方向
     *
     * @return 返回当前滚动方向
     */
    public int getScrollDirection() {
        return orientation;
    }

    /**
     * Draws every dot at the small radius. drawSelected paints the highlighted one on top
     * afterwards.
     */
    public final void drawUnselected(Canvas canvas) {
        if (canvas == null) {
            LogUtils.logWarn("HwDotsIndicator", "drawUnselected, the canvas is null.");
            return;
        }

        for (int i = 0; i < pageCount; i++) {
            if (isHorizontal()) {
                canvas.drawCircle(dotXs[i], centerY, dotRadius, unselectedPaint); // 绘制圆圈
            } else {
                canvas.drawCircle(centerX, dotYs[i], dotRadius, unselectedPaint);
            }
        }
    }

    /**
     * Loads orientation, mode, colors and sizes from the car display context. It returns early,
     * leaving every size, color and paint at its default, when there is no car context or the
     * styled attributes come back null or empty.
     */
    public void initData(Context context, AttributeSet attrs, int defStyleAttr) {
        Optional<Context> optContext = AutoDisplayUtils.getAutoDisplayContext();
        if (!optContext.isPresent()) {
            LogUtils.logWarn(TAG, "initData, car context is null");
            return;
        }
        Context mContext = optContext.get();
        // Attributes are resolved against the car display context with no default style. Only the
        // values given in the layout XML are seen here.
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs,
                R.styleable.HwDotsPageIndicator, 0,
                0);
        if (typedArray == null || typedArray.length() == 0) {
            LogUtils.logWarn(TAG, "failed to get attrs");
            if (typedArray != null) {
                typedArray.recycle();
            }

            return;
        }

        try {
            int scrollDir = typedArray.getInt(R.styleable.HwDotsPageIndicator_hnOrientation,
                    SCROLL_DIRECTION_HORIZONTAL);
            // forceVertical overrides the attribute. Called from the constructor, it is still
            // false, so the XML orientation is used.
            if (forceVertical) {
                orientation = SCROLL_DIRECTION_VERTICAL;
            } else {
                orientation = scrollDir;
            }

            autoPlay = typedArray.getBoolean(R.styleable.HwDotsPageIndicator_hwIsAutoPlay, false);
            // 未选择页面的颜色
            unselectedColor = optContext
                    .get()
                    .getResources()
                    .getColor(
                            com.hihonor.uikit.hwdotspageindicator.R.color.magic_color_tertiary_dark,
                            null);
            // 选中页面的颜色
            selectedColor = optContext
                    .get()
                    .getResources()
                    .getColor(com.hihonor.uikit.hwdotspageindicator.R.color.magic_color_fg_inverse,
                            null);

            // 优先使用圆点模式
            showAsDot = typedArray.getBoolean(R.styleable.HwDotsPageIndicator_hwIsShowAsDot, true);
            // 文字模式的数字颜色
            numTextColor =
                    typedArray.getColor(R.styleable.HwDotsPageIndicator_hwNumTextColor,
                            ContextCompat.getColor(getContext(),
                                    com.hihonor.uikit.hwdotspageindicator.R.color
                                            .magic_selector_text_secondary));
        } catch (Resources.NotFoundException ex) {
            LogUtils.logError(TAG, "initData error, ex: " + ex.getMessage());
        } finally {
            // Recycled in finally so the TypedArray is released even when a resource lookup
            // throws.
            typedArray.recycle();
        }

        // Only the chosen mode's sizes and paints are created. Dot mode also loads the fade
        // animation parameters.
        if (showAsDot) {
            initDotSizes(mContext);
            initAnimScene(mContext);
        } else {
            initNumTextSizes(mContext);
        }
    }

    /**
     * Loads dot sizes: car-specific dimensions for horizontal, library dimensions for vertical. It
     * then derives the margins and the three dot paints.
     */
    public final void initDotSizes(Context context) {
        Resources resources = context.getResources();
        if (isHorizontal()) {
            dotSize = resources.getDimensionPixelSize(
                    com.hihonor.auto.carlifeplus.R.dimen.hwdotspageindicator_default_dot_size_car);
            dotGap = resources.getDimensionPixelSize(
                    com.hihonor.auto.carlifeplus.R.dimen.hwdotspageindicator_default_gap_car);
            selectedDotSize =
                    resources.getDimensionPixelSize(
                            com.hihonor.auto.carlifeplus.R.dimen.hwdotspageindicator_default_selected_dot_size_car);
            totalHeight =
                    resources.getDimensionPixelSize(
                            com.hihonor.auto.carlifeplus.R.dimen.hwdotspageindicator_total_height_car);
        } else {
            dotSize =
                    resources.getDimensionPixelSize(
                            com.hihonor.uikit.hwdotspageindicator.R.dimen
                                    .hwdotspageindicator_vertical_dot_size);
            dotGap =
                    resources.getDimensionPixelSize(
                            com.hihonor.uikit.hwdotspageindicator.R.dimen
                                    .hwdotspageindicator_vertical_gap);
            selectedDotSize =
                    resources.getDimensionPixelSize(
                            com.hihonor.uikit.hwdotspageindicator.R.dimen
                                    .hwdotspageindicator_vertical_selected_dot_size);
            totalHeight =
                    resources.getDimensionPixelSize(
                            com.hihonor.uikit.hwdotspageindicator.R.dimen
                                    .hwdotspageindicator_vertical_total_height);
        }

        // A missing or zero total height falls back to fixed margins. Otherwise the leftover is
        // split evenly. For example, totalHeight 24 and selectedDotSize 12 give 6 above and 6
        // below.
        if (totalHeight <= 0) {
            marginTop =
                    resources.getDimensionPixelSize(
                            com.hihonor.uikit.hwdotspageindicator.R.dimen.hwdotspageindicator_margin_m);
            marginBottom =
                    resources.getDimensionPixelSize(
                            com.hihonor.uikit.hwdotspageindicator.R.dimen.hwdotspageindicator_margin_m);
        } else {
            marginTop = (int) ((totalHeight - selectedDotSize) / HALF_DIVIDE);
            marginBottom = (int) ((totalHeight - selectedDotSize) / HALF_DIVIDE);
        }

        dotRadius = dotSize / HALF_DIVIDE;
        unselectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        unselectedPaint.setColor(unselectedColor);
        selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedPaint.setColor(selectedColor);
        // The previous-page paint uses the selected color, so during the cross-fade only the alpha
        // tells the two dots apart.
        prevPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        prevPaint.setColor(selectedColor);
    }

    /**
     * Sets up text mode: the paint with text size, color, center alignment and regular font, the
     * text height from the font metrics, and fixed margins.
     */
    public final void initNumTextSizes(Context context) {
        Resources resources = context.getResources();
        textSize =
                resources.getDimensionPixelSize(
                        com.hihonor.uikit.hwdotspageindicator.R.dimen.magic_text_size_body2);
        totalHeight =
                resources.getDimensionPixelSize(
                        com.hihonor.uikit.hwdotspageindicator.R.dimen.hwdotspageindicator_total_height);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        textPaint.setColor(numTextColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        Typeface typeface =
                Typeface.create(
                        getResources()
                                .getString(
                                        com.hihonor.uikit.hwdotspageindicator.R.string
                                                .magic_text_font_family_regular),
                        Typeface.NORMAL);
        textPaint.setTypeface(typeface);
        fontMetrics = textPaint.getFontMetrics();
        // Full line height from top to bottom of the font metrics, used by getDesiredHeight and
        // layoutNumText.
        textHeight = fontMetrics.bottom - fontMetrics.top;
        marginTop =
                resources.getDimensionPixelSize(
                        com.hihonor.uikit.hwdotspageindicator.R.dimen.hwdotspageindicator_margin_l);
        marginBottom =
                resources.getDimensionPixelSize(
                        com.hihonor.uikit.hwdotspageindicator.R.dimen.hwdotspageindicator_margin_l);
    }

    /**
     * Reads the fade-in parameters (from and to alpha, duration, interpolator) from the named
     * animation scene.
     */
    public final void initAnimScene(Context context) {
        try {
            AnimScene nanoScene = new AnimScene(getContext(), "anim_dots_page_indicator");
            fromAlpha = (float) nanoScene.getParameter("dots", "alpha", "fromAlpha", AnimScene.TypeValue.TYPE_FLOAT);
            toAlpha = (float) nanoScene.getParameter("dots", "alpha", "toAlpha", AnimScene.TypeValue.TYPE_FLOAT);
            animDuration =
                    (int) nanoScene.getParameter("dots", "alpha", "duration", AnimScene.TypeValue.TYPE_INT);
            interpolator =
                    (Interpolator)
                            nanoScene.getParameter(
                                    "dots", "alpha", "interpolator", AnimScene.TypeValue.TYPE_INTERPOLATOR);
        } catch (AnimSceneException ex) {
            LogUtils.logError(TAG, "can't get parameter: " + ex.getMessage());
            // If any parameter is missing, all four fall back to 0 to 1 alpha over 150 ms with
            // fast_out_slow_in.
            fromAlpha = 0;
            toAlpha = 1;
            animDuration = 150;
            interpolator =
                    AnimationUtils.loadInterpolator(
                            context, android.R.interpolator.fast_out_slow_in);
        }
    }

    public final boolean isRtl() {
        return getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * 对一些语言做出右对齐的布局变更
     *
     * @return 是否阿拉伯语言
     */
    public final boolean isRtlLanguage() {
        String lang = Locale.getDefault().getLanguage();
        boolean langCheck =
                lang.contains("ar")
                        || lang.contains("fa")
                        || lang.contains("iw")
                        || lang.contains("ug")
                        || lang.contains("ur");
        // 布局方向和语言
        return langCheck || isRtl();
    }

    /**
     * 是否是横向滚动
     */
    public boolean isHorizontal() {
        return orientation == SCROLL_DIRECTION_HORIZONTAL;
    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        if (pageCount > 0) {
            if (showAsDot) {
                drawUnselected(canvas);
                drawSelected(canvas);
            } else {
                drawNumText(canvas);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        boolean horizontal = isHorizontal();
        int height = getDesiredHeight();
        int av = View.MeasureSpec.getSize(heightMeasureSpec);
        // 宽度大小
        int bv = View.MeasureSpec.getSize(widthMeasureSpec);
        // 高度模式
        int width = View.MeasureSpec.getMode(horizontal ? heightMeasureSpec : widthMeasureSpec);
        if (width == View.MeasureSpec.AT_MOST) {
            if (horizontal) {
                height = Math.min(av, height);
            } else {
                height = Math.min(bv, height);
            }
        } else if (width == View.MeasureSpec.EXACTLY) {
            if (horizontal) {
                height = av;
            } else {
                height = bv;
            }
        }
        // 宽 高和模式
        int widthSize = !horizontal ? height : bv;
        int heightSize = horizontal ? height : av;
        setMeasuredDimension(widthSize, heightSize);

        // Positions are recomputed on every measure because they depend on pageCount and the
        // available length.
        updateLayout();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // 设置测试的宽高，然后更新计算的结果
        setMeasuredDimension(w, h);

        updateLayout();
    }

    /**
     * 更新文案的内容
     */
    public void updateText() {
        // Text mode rebuilds the label. Dot mode moves the highlight, as long as there is at least
        // one page.
        if (!showAsDot) {
            // rtl language,反过来刷新的数据
            if (isRtlLanguage()) {
                // For example, index 1 of 5 shows "5/2" in RTL and "2/5" otherwise.
                pageText = pageCount + "/" + (currentPage + 1);
            } else {
                pageText = (currentPage + 1) + "/" + pageCount;
            }
        } else if (pageCount > 0) {
            if (isHorizontal()) {
                updateAnimPositions(pageCount - 1 - currentPage, dotXs);
            } else {
                updateAnimPositions(pageCount - 1 - currentPage, dotYs);
            }
        }
    }

    /**
     * 设置page的个数,更新一些坐标的数值，调用 requestLayout 和 invalidate
     *
     * @param pageCount 页面数量
     */
    public void setPageCount(int pageCount) {
        // Returns without relaying out when the count is unchanged, or when the stored count is
        // negative.
        if (pageCount == this.pageCount || this.pageCount < 0) {
            return;
        }

        this.pageCount = pageCount;

        // 更新坐标，然后显示
        updateLayout();

        requestLayout();
        invalidate();
    }

    /**
     * 设置是否支持右对齐
     *
     * @param enable 是否支持阿拉伯语的方式
     */
    public void setRtlEnable(boolean enable) {
        rtlEnabled = enable;
        // 直接重绘就可以
        invalidate();
    }

    /***
     * 设置滚动的方向
     * @param direction 滚动的方向
     */
    public void setScrollDirection(int direction) {
        orientation = direction;
    }

    /**
     * 设置选中的是哪个页面
     *
     * @param page 切换到的页码
     */
    public void setSelectedPage(int page) {
        // 设置选中的页面,相等或者
        if (!(page == currentPage || pageCount == 0)) {
            prevPage = currentPage;
            currentPage = page;

            updateText();
            // 命令重绘
            invalidate();
        }
    }
}
