/*
 * Draws a page indicator either as a strip of dots with one highlighted dot, or as "current/total"
 * text. parseAttributes reads colours and the display mode, then loads either dot sizes and fade
 * timing or the text paint; measuring and drawing depend on those values. setPageCount, onMeasure
 * and onSizeChanged call updateLayoutPositions, which computes dot centres or the text origin and
 * then calls updateSelection to derive the selected and previous dot coordinates or the page text.
 * onDraw only reads those fields, and startAnimation feeds animProgress so that the previous dot
 * fades out while the new one fades in.
 */
package com.hihonor.uikit.hwdotspageindicator.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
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

import com.hihonor.hnanimscene.AnimScene;
import com.hihonor.uikit.hwdotspageindicator.R;

import java.util.Locale;

import theme.MagicThemeHelper;

import app.logging.HnLogger;

import anim.scene.AnimSceneException;

/**
 * View Of HwDotsIndicator
 *
 */
public class HwDotsIndicator extends View {
    private static final String TAG = "HwDotsIndicator";

    /**
     * Horizontal Slide Indicator.
     */
    public static final int SCROLL_DIR_HORIZONTAL = 0;

    /**
     * Vertical sliding indicator.
     */
    public static final int SCROLL_DIR_VERTICAL = 1;

    // The starting x of the center of the first circle when the page indicator style are dots
    public float centerX;
    /**
     * Centre x of each dot in horizontal mode, indexed by page, rebuilt with pageCount entries on
     * each position pass.
     */
    public float[] dotPositionsX;

    // The starting y of the center of the first circle when the page indicator style are dots
    public float centerY;
    /**
     * Centre y of each dot in vertical mode, indexed the same way as dotPositionsX.
     */
    public float[] dotPositionsY;

    /**
     * Centre of the previously selected dot, where it is drawn fading out during the animation.
     */
    public float previousX;

    public int currentPage;

    public int lastPage;

    /**
     * At zero, onDraw draws nothing and setSelectedPage ignores calls.
     */
    public int pageCount = 0;

    public int scrollDirection;

    public boolean autoPlay;

    public int unselectedColor;

    public int selectedColor;

    public int totalHeight;

    public float dotRadius;

    public int dotSize;

    public int selectedDotSize;

    public int marginStart;

    public int marginEnd;

    public int dotGap;

    /**
     * Dots are placed in mirrored order only when this is true and isRtlLanguage also returns
     * true.
     */
    public boolean rtlEnabled = true;

    public float previousY;

    /**
     * Set just before the fade animator starts and cleared when it ends, so drawSelected knows
     * whether to draw both dots.
     */
    public boolean animating = false;

    public ValueAnimator animator;

    /**
     * Latest animated value, used directly as the alpha fraction of the new selected dot.
     */
    public float animProgress;

    public float fromAlpha;

    public float toAlpha;

    public int animDuration;

    public Interpolator animInterpolator;

    /**
     * Centre of the current selected dot on the main axis, updated by updateSelectedPositions.
     */
    public float selectedX;

    public float selectedY;

    public Paint unselectedPaint;

    public Paint selectedPaint;

    public Paint prevSelectedPaint;

    public int numTextColor;

    /**
     * Chooses dots or page-number text for layout, drawing and attribute loading.
     */
    public boolean showAsDot;

    public String pageText;

    public Paint textPaint;

    public Paint.FontMetrics fontMetrics;

    /**
     * Full text height from the font metrics, from top to bottom.
     */
    public float textHeight;

    public float textX;

    public float textY;

    public float textSize;

    /**
     * Single PageIndicator scrolling.
     */
    public boolean forceVertical = false;

    /**
     * constructor method.
     *
     * @param context context
     */
    public HwDotsIndicator(@NonNull Context context) {
        this(context, null);
    }

    /**
     * constructor method.
     *
     * @param context context
     * @param attrs   attrs
     */
    public HwDotsIndicator(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.hwDotsPageIndicatorStyle);
    }

    /**
     * constructor method.
     *
     * @param context  context
     * @param attrs    attrs
     * @param defStyle defStyle
     */
    public HwDotsIndicator(@NonNull Context context, AttributeSet attrs, int defStyle) {
        // Wraps the context with the indicator theme before the View constructor reads any
        // attributes.
        super(wrapContext(context, defStyle), attrs, defStyle);
    }

    public static Context wrapContext(Context context, int defStyle) {
        return MagicThemeHelper.wrapContext(context, defStyle,
                R.style.Theme_Magic_HwDotsPageIndicator);
    }

    /**
     * Indicates which widget the modified class belongs to.
     *
     * @return String
     */
    public String getHonorWidgetName() {
        return HwDotsIndicator.class.getName();
    }

    /**
     * Get indicator scroll direction.
     *
     * @return Direction
     */
    public int getScrollDirection() {
        return scrollDirection;
    }

    /**
     * Set indicator scroll direction.
     *
     * @param direction indicator scroll direction
     */
    public void setScrollDirection(int direction) {
        this.scrollDirection = direction;
    }

    /**
     * Set the viewpager page count.
     *
     * @param count viewpager pagecount
     */
    public void setPageCount(int count) {
        // Positions are rebuilt at once so that the dot arrays match the new count before the next
        // draw.
        if (count == pageCount || pageCount < 0) {
            return;
        }
        pageCount = count;
        updateLayoutPositions();
        // We've changed to a different count, so redraw
        requestLayout();
        invalidate();
    }

    /**
     * Set the selected page.
     *
     * @param page the selected page
     */
    public void setSelectedPage(int page) {
        // lastPage is kept so updateSelectedPositions can compute where the old dot fades out.
        if (page == currentPage || pageCount == 0) {
            return;
        }
        lastPage = currentPage;
        currentPage = page;
        updateSelection();
        invalidate();
    }

    /**
     * If the indicator is displayed as a dotted circle, start the sliding animation.
     */
    public void startAnimation() {
        // Any running animator is cancelled so that only one animator writes animProgress.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        // Animates from fromAlpha to toAlpha, which are 0 to 1 over 150 ms when the animation
        // scene cannot be read.
        animator = ValueAnimator.ofFloat(fromAlpha, toAlpha);
        animator.setInterpolator(animInterpolator);
        animator.setDuration(animDuration);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // ValueAnimator also calls onAnimationEnd after cancel, so a replaced animation
                // clears the flag before the new one sets it again.
                animating = false;
                invalidate();
                HnLogger.info(TAG, "onAnimationEnd. ");
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animProgress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        // animating is set before start so that the first update frame already draws the
        // crossfade.
        if (animator != null && !animator.isRunning()) {
            animating = true;
            animator.start();
        }
    }

    /**
     * If the indicator is displayed as a page number, update the indicator page number.
     */
    public void updateSelection() {
        if (!showAsDot) {
            if (isRtlLanguage()) {
                // For the second of five pages, right-to-left languages show "5/2" and the others
                // show "2/5".
                pageText = pageCount + "/" + (currentPage + 1);
            } else {
                pageText = (currentPage + 1) + "/" + pageCount;
            }
            return;
        }
        if (pageCount > 0) {
            // Mirrored index of the current page, for example 3 for page 1 of 5. It is used only
            // when right-to-left placement applies.
            int xIndex = pageCount - 1 - currentPage;
            updateSelectedPositions(xIndex, isHorizontal() ? dotPositionsX : dotPositionsY);
        }
    }

    /**
     * Set rtl is enable.
     *
     * @param rtlEnabled rtl enable.
     */
    public void setRtlEnable(boolean rtlEnabled) {
        this.rtlEnabled = rtlEnabled;
        invalidate();
    }

    /**
     * Parse the attributes applied to the page
     *
     * @param context  context
     * @param attrs    attrs
     * @param defStyle defStyle
     */
    public void parseAttributes(Context context, AttributeSet attrs, int defStyle) {
        TypedArray array = context.obtainStyledAttributes(attrs,
                R.styleable.HwDotsPageIndicator, defStyle, 0);
        int scrollDirection = array.getInt(R.styleable.HwDotsPageIndicator_hnOrientation,
                SCROLL_DIR_HORIZONTAL);
        // When forceVertical is set, the vertical layout wins over the styled orientation.
        if (forceVertical) {
            this.scrollDirection = SCROLL_DIR_VERTICAL;
        } else {
            this.scrollDirection = scrollDirection;
        }
        autoPlay = array.getBoolean(R.styleable.HwDotsPageIndicator_hwIsAutoPlay, false);
        unselectedColor = array.getColor(R.styleable.HwDotsPageIndicator_hwUnselectedDotColor,
                ContextCompat.getColor(getContext(), R.color.magic_control_normal_3));
        selectedColor = array.getColor(R.styleable.HwDotsPageIndicator_hwSelectedDotColor,
                ContextCompat.getColor(getContext(), R.color.magic_accent));
        showAsDot = array.getBoolean(R.styleable.HwDotsPageIndicator_hwIsShowAsDot, true);
        numTextColor = array.getColor(R.styleable.HwDotsPageIndicator_hwNumTextColor,
                ContextCompat.getColor(getContext(), R.color.magic_selector_text_secondary));
        // The TypedArray is recycled only after every value has been read.
        array.recycle();

        // This call must come after the colour and orientation reads, because initDotDimensions
        // uses both to choose sizes and build paints.
        if (showAsDot) {
            initDotDimensions();
            loadAnimParams();
        } else {
            initNumTextPaint();
        }
    }

    /**
     * Determine whether RTL is supported.
     *
     * @return rtl enable.
     */
    public final boolean isRtlLanguage() {
        // Matches on substrings of the default locale's language code, and the view's layout
        // direction alone is also enough.
        final String language = Locale.getDefault().getLanguage();
        final boolean isRo = language.contains("ar") || // Arabic
                language.contains("fa") || // Farsi
                language.contains("iw");   // Hebrew (old code)
        final boolean hasRo = language.contains("ug") || // Uyghur
                language.contains("ur"); // Urdu

        return isRo || hasRo || isRtl();
    }

    /**
     * Draw the indicator.
     *
     * @param canvas canvas.
     */
    @Override
    public void onDraw(@NonNull Canvas canvas) {
        if (pageCount <= 0) {
            return;
        }
        if (showAsDot) {
            drawUnselected(canvas);
            drawSelected(canvas);
        } else {
            drawNumText(canvas);
        }
    }

    /**
     * the function for measuring.
     *
     * @param widthMeasureSpec  widthMeasure.
     * @param heightMeasureSpec heightMeasure.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the cross axis is sized from content: height for horizontal strips and width for
        // vertical ones. For a horizontal strip under AT_MOST 100 with a desired height of 40, the
        // result is 40, and under EXACTLY it is 100. With UNSPECIFIED the desired value is kept.
        // The main axis always takes the spec size, whatever its mode.
        final boolean isHorizontal = isHorizontal();
        final int desiredWidth;
        int desiredHeight = getDesiredHeight();
        final int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        final int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        final int modeHeight = MeasureSpec.getMode(isHorizontal ? heightMeasureSpec : widthMeasureSpec);

        switch (modeHeight) {
            case MeasureSpec.AT_MOST:
                if (isHorizontal) {
                    desiredHeight = Math.min(sizeHeight, desiredHeight);
                } else {
                    desiredHeight = Math.min(sizeWidth, desiredHeight);
                }
                break;
            case MeasureSpec.EXACTLY:
                if (isHorizontal) {
                    desiredHeight = sizeHeight;
                } else {
                    desiredHeight = sizeWidth;
                }
                break;
            default:
                break;
        }

        // The cross axis takes the computed size, the main axis keeps the given spec size
        if (isHorizontal) {
            desiredWidth = sizeWidth;
        } else {
            desiredWidth = desiredHeight;
            desiredHeight = sizeHeight;
        }

        setMeasuredDimension(desiredWidth, desiredHeight);
        // Positions are recomputed here from getWidth and getHeight, and they are computed again
        // in onSizeChanged once the new size is set.
        updateLayoutPositions();
    }

    /**
     * Called when the size of the view changes.
     *
     * @param width width.
     * @param height height.
     * @param oldw old width.
     * @param oldh old height.
     */
    @Override
    public void onSizeChanged(int width, int height, int oldw, int oldh) {
        // Called once the new size is applied, so the centring math in updateLayoutPositions sees
        // the final width and height.
        setMeasuredDimension(width, height);
        updateLayoutPositions();
    }

    /**
     * Get indicator scroll direction is horizontal or vertical.
     *
     * @return return judge result.
     */
    public boolean isHorizontal() {
        return scrollDirection == SCROLL_DIR_HORIZONTAL;
    }

    public final boolean isRtl() {
        return getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Horizontal and vertical strips use separate dimension resources. The paints are built here,
     * so the colours must already be parsed.
     */
    public final void initDotDimensions() {
        final Resources res = getResources();

        if (isHorizontal()) {
            dotSize = res.getDimensionPixelSize(
                    R.dimen.hwdotspageindicator_default_dot_size);
            dotGap = res.getDimensionPixelSize(
                    R.dimen.hwdotspageindicator_default_gap);
            selectedDotSize = res.getDimensionPixelSize(
                    R.dimen.hwdotspageindicator_default_selected_dot_size);
            totalHeight = res.getDimensionPixelSize(
                    R.dimen.hwdotspageindicator_total_height);
        } else {
            dotSize = res.getDimensionPixelSize(
                    R.dimen.hwdotspageindicator_vertical_dot_size);
            dotGap = res.getDimensionPixelSize(
                    R.dimen.hwdotspageindicator_vertical_gap);
            selectedDotSize = res.getDimensionPixelSize(
                    R.dimen.hwdotspageindicator_vertical_selected_dot_size);
            totalHeight = res.getDimensionPixelSize(
                    R.dimen.hwdotspageindicator_vertical_total_height);
        }

        // With no total height, a fixed margin is used. Otherwise the spare height is split
        // evenly: a total of 24 with a selected dot of 8 gives margins of 8 each.
        if (totalHeight <= 0) {
            marginStart = marginEnd = res.getDimensionPixelSize(R.dimen.hwdotspageindicator_margin_m);
        } else {
            marginStart = (int) ((totalHeight - selectedDotSize) / 2f);
            marginEnd = (int) ((totalHeight - selectedDotSize) / 2f);
        }

        dotRadius = dotSize / 2f;
        unselectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        unselectedPaint.setColor(unselectedColor);
        selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedPaint.setColor(selectedColor);
        // Uses the same colour as selectedPaint but is separate so the two dots can have different
        // alpha during the fade.
        prevSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        prevSelectedPaint.setColor(selectedColor);
    }

    public final void initNumTextPaint() {
        final Resources res = getResources();
        textSize = res.getDimensionPixelSize(R.dimen.magic_text_size_body2);
        totalHeight = res.getDimensionPixelSize(
                R.dimen.hwdotspageindicator_total_height);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        textPaint.setColor(numTextColor);
        textPaint.setTextAlign(Paint.Align.CENTER);

        Typeface typeface = Typeface.create(getResources().getString(R.string.magic_text_font_family_regular), Typeface.NORMAL);
        textPaint.setTypeface(typeface);

        fontMetrics = textPaint.getFontMetrics();
        // Also read by getDesiredHeight and calculateTextPositions, so it must be set before
        // measuring.
        textHeight = fontMetrics.bottom - fontMetrics.top;

        marginStart = res.getDimensionPixelSize(R.dimen.hwdotspageindicator_margin_l);
        marginEnd = res.getDimensionPixelSize(R.dimen.hwdotspageindicator_margin_l);
    }

    public final void loadAnimParams() {
        try {
            // Reads the fade timing from the "anim_dots_page_indicator" scene and falls back to
            // built-in values if any read fails.
            AnimScene animScene = new AnimScene(getContext(), "anim_dots_page_indicator");
            fromAlpha = (float) animScene.getParameter("dots", "alpha", "fromAlpha",
                    AnimScene.TypeValue.TYPE_FLOAT);
            toAlpha = (float) animScene.getParameter("dots", "alpha", "toAlpha",
                    AnimScene.TypeValue.TYPE_FLOAT);
            animDuration = (int) animScene.getParameter("dots", "alpha", "duration",
                    AnimScene.TypeValue.TYPE_INT);
            animInterpolator = (Interpolator) animScene.getParameter("dots", "alpha", "interpolator",
                    AnimScene.TypeValue.TYPE_INTERPOLATOR);
        } catch (AnimSceneException e) {
            HnLogger.error(TAG, "can't get parameter: " + e.getMessage());
            fromAlpha = 0f;
            toAlpha = 1f;
            animDuration = 150;
            animInterpolator = AnimationUtils.loadInterpolator(getContext(), android.R.interpolator.fast_out_slow_in);
        }
    }

    /**
     * Length of the dot strip along the main axis, used for both orientations. For 3 pages with
     * dotSize 6, selectedDotSize 8 and dotGap 4, the result is 18 + 2 + 8 = 28.
     */
    private int getDesiredWidth() {
        int normalDotWidth = dotSize * pageCount;
        int gapWidth = (selectedDotSize - dotSize) + (pageCount - 1) * dotGap;
        return normalDotWidth + gapWidth;
    }

    /**
     * Cross-axis size: padding, both margins and either the selected dot size or the text height
     * rounded to the nearest pixel.
     */
    private int getDesiredHeight() {
        int middleHeight = showAsDot ? selectedDotSize : (int) (textHeight + 0.5f);
        return getPaddingTop() + marginStart + middleHeight + marginEnd + getPaddingBottom();
    }

    public final void updateLayoutPositions() {
        if (showAsDot) {
            if (isHorizontal()) {
                calculateHorizontalPositions();
            } else {
                calculateVerticalPositions();
            }
        } else {
            calculateTextPositions();
        }
    }

    /**
     * Centres the strip in the padded width and offsets the first centre by half a selected dot.
     * With width 100, no padding and a strip of 28, the first centre is 36 + 4 = 40, and with a
     * step of dotSize plus dotGap equal to 10, the next centres are 50 and 60.
     */
    public final void calculateHorizontalPositions() {
        final int paddingLeft = getPaddingLeft();
        final int paddingTop = getPaddingTop();
        final int paddingRight = getPaddingRight();

        final float availableWidth = getWidth() - paddingLeft - paddingRight;
        final float contentX = paddingLeft + ((availableWidth - getDesiredWidth()) / 2f
                + (selectedDotSize / 2f));
        dotPositionsX = new float[pageCount];
        for (int i = 0; i < pageCount; i++) {
            dotPositionsX[i] = contentX + (i * (dotSize + dotGap));
        }

        // Middle of the cross band, for example paddingTop + 12 when the dot and both margins are
        // 8.
        centerY = paddingTop + (((selectedDotSize) + marginStart + marginEnd) / 2f);

        // Must run after the arrays are rebuilt, since the selected coordinates are read from
        // them.
        updateSelection();
    }

    /**
     * Same as the horizontal pass along y, using the strip length from getDesiredWidth against the
     * padded height.
     */
    public final void calculateVerticalPositions() {
        final int paddingLeft = getPaddingLeft();
        final int paddingTop = getPaddingTop();
        final int paddingBottom = getPaddingBottom();

        final float availableHeight = getHeight() - paddingTop - paddingBottom;
        final float contentY = paddingTop + ((availableHeight - getDesiredWidth()) / 2f
                + (selectedDotSize / 2f));
        dotPositionsY = new float[pageCount];
        for (int i = 0; i < pageCount; i++) {
            dotPositionsY[i] = contentY + (i * (dotSize + dotGap));
        }

        centerX = paddingLeft + ((selectedDotSize + marginStart + marginEnd) / 2f);
        updateSelection();
    }

    public final void calculateTextPositions() {
        final int paddingLeft = getPaddingLeft();
        final int paddingTop = getPaddingTop();
        final int paddingRight = getPaddingRight();

        final float availableWidth = getWidth() - paddingLeft - paddingRight;
        final float contentX = availableWidth / 2f + paddingLeft;

        textX = contentX;
        // Baseline that centres the text in the band. With margins of 12, textHeight 20 and a font
        // bottom of 4, the baseline is 22 + 10 - 4 = 28 below the top padding.
        textY = paddingTop + ((marginStart + textHeight + marginEnd) / 2f)
                + (textHeight / 2f) - fontMetrics.bottom;
        updateSelection();
    }

    /**
     * Draws every slot, including the selected one, and drawSelected then paints over it.
     */
    public final void drawUnselected(Canvas canvas) {
        if (canvas == null) {
            HnLogger.warn(TAG, "drawUnselected, the canvas is null.");
            return;
        }

        for (int i = 0; i < pageCount; i++) {
            if (isHorizontal()) {
                canvas.drawCircle(dotPositionsX[i], centerY, dotRadius, unselectedPaint);
            } else {
                canvas.drawCircle(centerX, dotPositionsY[i], dotRadius, unselectedPaint);
            }
        }
    }

    public final void drawSelected(Canvas canvas) {
        if (canvas == null) {
            HnLogger.warn(TAG, "drawSelected, the canvas is null.");
            return;
        }

        // the animation run.
        if (animating && animator != null && animator.isRunning()) {
            // At progress 0.25, the old dot gets alpha 191 and the new dot gets 63.
            int prevAlpha = (int) (255f * (1f - animProgress));
            prevSelectedPaint.setAlpha(prevAlpha);
            int currentAlpha = (int) (255 * animProgress);
            selectedPaint.setAlpha(currentAlpha);
            if (isHorizontal()) {
                canvas.drawCircle(previousX, centerY, (selectedDotSize / 2f), prevSelectedPaint);
                canvas.drawCircle(selectedX, centerY, (selectedDotSize / 2f), selectedPaint);
            } else {
                canvas.drawCircle(centerX, previousY, (selectedDotSize / 2f), prevSelectedPaint);
                canvas.drawCircle(centerX, selectedY, (selectedDotSize / 2f), selectedPaint);
            }
            return;
        }

        // Alpha is reset because the last fade frame may have left it below full.
        selectedPaint.setAlpha(255);
        if (isHorizontal()) {
            canvas.drawCircle(selectedX, centerY, (selectedDotSize / 2f), selectedPaint);
        } else {
            canvas.drawCircle(centerX, selectedY, (selectedDotSize / 2f), selectedPaint);
        }
    }

    public final void drawNumText(Canvas canvas) {
        if (canvas == null) {
            HnLogger.warn(TAG, "drawNumText, the canvas is null.");
            return;
        }

        // textX is the centre of the text because the paint uses centre alignment.
        canvas.drawText(pageText, textX, textY, textPaint);
    }

    /**
     * Returns without changes when either index falls outside the array. In the mirrored case,
     * xIndex and pageCount - 1 - lastPage pick the slots from the far end.
     */
    public final void updateSelectedPositions(int xIndex, float[] dotCoords) {
        if (xIndex < 0 || xIndex >= dotCoords.length || currentPage < 0 || currentPage >= dotCoords.length) {
            return;
        }
        float currentCoords;
        if (rtlEnabled && isRtlLanguage()) {
            currentCoords = dotCoords[xIndex];
        } else {
            currentCoords = dotCoords[currentPage];
        }
        if (isHorizontal()) {
            selectedX = currentCoords;
        } else {
            selectedY = currentCoords;
        }

        // The old coordinates are kept when lastPage equals the current page or lies beyond the
        // count. Otherwise, with 5 pages and lastPage 0 in mirrored mode, the old dot is taken
        // from slot 4.
        if (lastPage != currentPage && lastPage < pageCount) {
            float lastCoords;
            if (rtlEnabled && isRtlLanguage()) {
                lastCoords = dotCoords[pageCount - 1 - lastPage];
            } else {
                lastCoords = dotCoords[lastPage];
            }
            if (isHorizontal()) {
                previousX = lastCoords;
            } else {
                previousY = lastCoords;
            }
        }
    }
}
