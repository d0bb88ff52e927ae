/*
 * Draws a page indicator either as a row or column of dots held by a child HnFusionViewV2, or as a
 * "current/total" text label; below API level 33 it hands everything to a child HwDotsIndicator
 * instead. Attributes are read once in the constructor. Measuring and size changes call
 * refreshLayoutData, which computes dot centres, and optionally a fish-eye spread, into shared
 * position arrays. The first layout after a relayout request posts mOnLayoutRunnable, which
 * rebuilds the child view, creates one dot per slot plus the tagged balls "current",
 * "current_double" and "current_shadow", and calls recoverBallAnimation. Page changes and scroll
 * callbacks then only move or recolour those tagged balls using the same arrays.
 */
package com.hihonor.uikit.hwdotspageindicator.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import com.hihonor.uikit.hwdotspageindicator.R;

import java.util.Locale;

import app.logging.HnLogger;

public class HnDotsIndicator extends FrameLayout {

    public static final String TAG = "HnDotsIndicator";
    /**
     * Exponent applied to each dot's distance from the touch point in calculateFishEyeEffect;
     * being below 1, it compresses large distances more than small ones.
     */
    private static final float EXPONENT_VALUE = 0.6f;
    /**
     * Scales how far a neighbour dot is displaced in updateHorizontalTarget and
     * updateVerticalTarget: an offset of 0.6 places it at 1 - 0.1 * 0.5 = 0.95 of a slot.
     */
    private static final float EFFECT_SCALE_SIZE = 0.5f;
    /**
     * Dot type that adds a second selected ball tagged "current_double" one slot after "current";
     * getBallDesiredWidth, isShadowVisible and combineData test for the same value 1.
     */
    private static final int DOT_TYPE_RANGE = 1;

    /**
     * Plain-dot radius, derived as mDotDiameter / 2 in initDimensions and scaled together with the
     * diameter in setDotScale.
     */
    public float mDotRadius;
    /**
     * Plain-dot diameter in pixels, taken from the hnDotDiameter attribute. The
     * orientation-specific default dimension is used only when that attribute gives zero or is
     * absent.
     */
    public float mDotDiameter;
    /**
     * Space between neighbouring dots before mBallScale is applied; every position formula uses
     * mDotGap * mBallScale + mDotDiameter as the centre-to-centre step.
     */
    public float mDotGap;
    public float mSelectedRadius;
    /**
     * Selected-ball diameter, finally set in initDimensions to mDotDiameter * mScaleFactor (8 px
     * at 1.2 gives 9.6 px); it also insets the first dot centre and sizes the strip's cross axis.
     */
    public float mSelectedDotSize;
    /**
     * Ratio of selected to plain dot size, read from the attributes with a default of 1.2;
     * parseAttributes throws for values below 1.
     */
    public float mScaleFactor;
    /**
     * Target height of the whole indicator, taken from resources; when positive, the vertical
     * margins are derived from it, otherwise fixed margin dimensions are used.
     */
    public int mTotalHeight;
    public float mTextSize;
    public boolean mSupportCycle = false;
    public int mNumTextColor;
    public Paint mTextPaint;
    public Paint.FontMetrics mFontMetrics;
    @ColorInt
    public int mSelectedColor;
    @ColorInt
    public int mUnselectedColor;
    /**
     * Child view that holds all balls; null until the first rebuild, and replaced on every run of
     * mOnLayoutRunnable.
     */
    public HnFusionViewV2 mMetaView;
    /**
     * Index of the selected slot; with a custom dot it is one more than the page passed to
     * setSelectedPage, because slot 0 holds the icon.
     */
    public int mCurrentPage;
    public int mPageCount;
    /**
     * Label centre, height and baseline, filled by initNumText and updateTextPosition and read by
     * drawNumText.
     */
    public float mTextCenterX;
    public float mTextHeight;
    public float mTextBaseline;
    public boolean mAutoPlay;
    public boolean mUnusedFlag;
    public boolean mHasStartAddIcon;
    public boolean mHasEndAddIcon;
    /**
     * 0 means horizontal (see isHorizontal); any other value lays the dots out vertically.
     */
    public int mOrientation;
    /**
     * Shared x centre of all dots in vertical mode, set in computeVerticalPositions.
     */
    public float mVerticalCenterX;
    /**
     * Centre y of each dot in vertical mode, rebuilt from scratch by computeVerticalPositions on
     * each refresh.
     */
    public float[] mVerticalPositions;
    /**
     * Centre x of each dot in horizontal mode; computeHorizontalPositions rebuilds it with even
     * spacing, and calculateFishEyeEffect may then overwrite it in place.
     */
    public float[] mHorizontalPositions;
    /**
     * Shared y centre of all dots in horizontal mode: half the strip's cross size.
     */
    public float mBallCenterY;
    /**
     * True draws dots through mMetaView, false draws the text label in onDraw; read from
     * hwIsShowAsDot, which defaults to true.
     */
    public boolean mIsShowAsDot;
    public String mNumText;
    public Drawable mCustomIcon;
    public boolean mHasCustomDot;
    /**
     * Non-null only below API level 33; most public methods then forward to it and skip their own
     * logic.
     */
    public HwDotsIndicator mDowngradeIndicator;
    /**
     * 0 draws one selected ball; DOT_TYPE_RANGE also draws a second ball one slot after it.
     */
    public int mDotType;
    public boolean mForceHorizontal = false;
    public boolean mUseCustomIconHeight = true;
    public boolean mEnableMoveEffect = true;
    public boolean mRtlEnabled = true;
    /**
     * Set once onLayout has posted mOnLayoutRunnable, and cleared by requestRelayout and
     * setPageCount, so the child view is rebuilt after a relayout request rather than on every
     * layout pass.
     */
    public boolean mIsAddView;
    public int mMarginTop;
    public int mMarginBottom;
    /**
     * Only setFishEyeEffectTouchX changes it, setting it to true. While it is set, the dots spread
     * around the touch point and the shadow and move effects are off.
     */
    public boolean mFishEyeEnabled;
    /**
     * Touch x relative to the left edge of the dot strip; calculateFishEyeEffect clamps it to the
     * first and last dot centres.
     */
    public float mFishEyeTouchX;
    public float[] mFishEyePositions;
    /**
     * Multiplier applied to the gap only, not to the dot size; any value other than 1.0 disables
     * the shadow and move effects.
     */
    public float mBallScale = 1.0f;
    public EyeEffectSelectListener mEyeEffectListener;
    /**
     * Passes the current isRtl result to the child view each time the child's bounds change, so a
     * direction or locale change is applied on the next layout.
     */
    public View.OnLayoutChangeListener mLayoutChangeListener = new OnLayoutChangeListener() {

        @Override
        public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft,
            int oldTop, int oldRight, int oldBottom) {
            HnLogger.info(TAG, "onLayoutChange: " + left + "," + top + "," + right + "," +
                bottom + "," + oldLeft);
            mMetaView.setShouldRTL(isRtl());
        }
    };

    public HnDotsIndicator(Context context) {
        this(context, null);
    }

    public HnDotsIndicator(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HnDotsIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every shorter constructor ends here. Attributes are parsed at once, which below API level 33
     * replaces this view's content with the fallback child.
     */
    public HnDotsIndicator(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        parseAttributes(context, attrs, defStyleAttr);
    }

    /**
     * Creates a new child view centred in this layout and sized to the dot strip: strip length by
     * cross size when horizontal, with the two swapped when vertical. mOnLayoutRunnable removes
     * the previous child before calling it.
     */
    private void addMetaView() {
        HnLogger.info(TAG, "addMetaView " + mIsAddView);
        mMetaView = new HnFusionViewV2(getContext());
        FrameLayout.LayoutParams layoutParams;
        if (isHorizontal()) {
            layoutParams = new FrameLayout.LayoutParams((int) getBallDesiredWidth(),
                    (int) getBallDesiredHeight());
        } else {
            layoutParams = new FrameLayout.LayoutParams((int) getBallDesiredHeight(),
                    (int) getBallDesiredWidth());

        }

        HnLogger.info(TAG, "addMetaView width " + layoutParams.width +
            ", height = " + layoutParams.height);
        layoutParams.gravity = Gravity.CENTER;
        mMetaView.setClipChildren(false);
        mMetaView.setClipToPadding(false);
        // mOnLayoutRunnable removes this listener again before the child is discarded.
        mMetaView.addOnLayoutChangeListener(mLayoutChangeListener);
        addView(mMetaView, layoutParams);
    }

    /**
     * Spaces dot centres evenly from a leading inset of one selected diameter plus one selected
     * radius. With diameter 8, scale 1.2, gap 6 and mBallScale 1, the step is 14 and the centres
     * are 14.4, 28.4, 42.4 and so on.
     */
    private void computeHorizontalPositions() {
        mHorizontalPositions = new float[mPageCount];
        for (int i = 0; i < mPageCount; ++i) {
            mHorizontalPositions[i] = mSelectedDotSize + mSelectedRadius +
                i * (mDotDiameter + mDotGap * mBallScale);
        }
        // The balls sit at the middle of the strip's cross size, the same size addMetaView gives
        // the child view.
        mBallCenterY = getBallDesiredHeight() / 2f;
        updateNumText();
    }

    /**
     * Cross-axis size of the dot strip: the selected diameter plus margins and this view's top and
     * bottom padding; it is also the width in vertical mode.
     */
    private float getBallDesiredHeight() {
        return mMarginTop + mMarginBottom + mSelectedDotSize +
                getPaddingTop() + getPaddingBottom();
    }

    /**
     * Strip length: the gaps between dots, all plain diameters, the extra size of the enlarged
     * selected ball (counted twice for the range type) and two selected diameters of end inset.
     * For 3 dots of 8 px, gap 6 and scale 1.2: 12 + 24 = 36, then + 1.6 + 19.2 = 56.8, or 58.4 for
     * type 1.
     */
    private float getBallDesiredWidth() {
        float ballWidth = (mPageCount - 1) * mDotGap * mBallScale + mPageCount * mDotDiameter;
        if (mDotType == 1) {
            ballWidth = ballWidth + (mSelectedDotSize - mDotDiameter) * 2 + mSelectedDotSize * 2;
        } else {
            ballWidth = ballWidth + (mSelectedDotSize - mDotDiameter) + mSelectedDotSize * 2;
        }
        return ballWidth;
    }

    /**
     * Text-mode height: the font's line height rounded to the nearest pixel, plus margins and
     * vertical padding.
     */
    private int getNumberDesiredHeight() {
        return (int) (mTextHeight + .5f) + mMarginTop + mMarginBottom +
                getPaddingTop() + getPaddingBottom();
    }


    private int getRealDesiredHeight() {
        return (int) getBallDesiredHeight();

    }

    private int getRealDesiredWidth() {
        return (int) getBallDesiredWidth();
    }

    /**
     * Right-to-left applies only when setRtlEnable allows it and either the locale or the layout
     * direction is right-to-left.
     */
    public final boolean isRtl() {
        return mRtlEnabled && isRtlLanguage();
    }

    /**
     * The shadow ball is used only for cyclic scrolling with a single selected ball, no icons, no
     * fish-eye and an unscaled gap; onPageScrolled then fades at the wrap-around instead of
     * sliding.
     */
    public final boolean isShadowVisible() {
        return mSupportCycle && mDotType != 1 && !mHasCustomDot && !mHasStartAddIcon && !mHasEndAddIcon
            && !mFishEyeEnabled && mBallScale == 1.0f;
    }

    /**
     * Neighbour dots react to scrolling under the same icon, fish-eye and gap conditions as the
     * shadow, independently of cycling and dot type.
     */
    public final boolean isMoveEffectAvailable() {
        return mEnableMoveEffect && !mHasCustomDot && !mHasStartAddIcon && !mHasEndAddIcon &&
                !mFishEyeEnabled && mBallScale == 1.0f;
    }

    /**
     * Rebuilds the child view: it detaches the old listener and balls, adds a new child sized from
     * the current dimensions, creates every ball through combineData and then calls
     * recoverBallAnimation. onLayout posts it instead of running it, so children are added after
     * the layout pass; it is removed before each repost and on detach, so at most one run is
     * pending.
     */
    public Runnable mOnLayoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (mMetaView != null) {
                HnLogger.info(TAG, "onLayoutRunnable run, removeAllViews " + mMetaView);
                mMetaView.removeOnLayoutChangeListener(mLayoutChangeListener);
                mMetaView.removeAllBalls();
                removeAllViews();
            }
            addMetaView();
            combineData();
            recoverBallAnimation();
        }
    };

    /**
     * Shows or hides the add icons at both ends at once.
     */
    public void setAddIcon(boolean isAdd) {
        setAddIcons(isAdd, isAdd);
    }

    /**
     * Only a real change calls requestRelayout, which rebuilds the balls so the icon slots are
     * redrawn.
     */
    public void setAddIcons(boolean hasStartAddIcon, boolean hasEndAddIcon) {
        if (mHasStartAddIcon == hasStartAddIcon && mHasEndAddIcon == hasEndAddIcon) {
            return;
        }

        mHasStartAddIcon = hasStartAddIcon;
        mHasEndAddIcon = hasEndAddIcon;
        requestRelayout();
    }

    /**
     * 是否只显示小圆点
     *
     * @param isShowAsDot true表示显示小圆点,false表示显示文字
     */
    public void setIsShowAsDot(boolean isShowAsDot) {
        if (mIsShowAsDot == isShowAsDot) {
            return;
        }

        mIsShowAsDot = isShowAsDot;
        // The text paint is created on demand, because parseAttributes sets it up only when the
        // attributes chose text mode.
        if (mTextPaint == null) {
            initNumText();
        }
        // Dot mode needs the dot sizes. They are missing if the attributes chose text mode.
        if (mIsShowAsDot && mSelectedDotSize <= 0) {
            initDimensions();
        }
        requestRelayout();
    }

    /**
     * Builds the one-based label in text mode only; right-to-left reverses the order, so index 1
     * of 5 reads 2/5 or 5/2.
     */
    public void updateNumText() {
        if (!mIsShowAsDot) {
            if (isRtl()) {
                mNumText = mPageCount + "/" + (mCurrentPage + 1);
            } else {
                mNumText = (mCurrentPage + 1) + "/" + mPageCount;
            }
        }
    }

    /**
     * Acts only in downgrade mode, where it calls startAnimation on the fallback child.
     */
    public void refreshIndicator() {
        if (mDowngradeIndicator != null) {
            mDowngradeIndicator.startAnimation();
        }
    }

    /**
     * Orientation, dot type and auto-play are read first, because the downgrade branch returns
     * before anything else is read. Colours fall back to color resources. The method ends by
     * setting up either the dot dimensions or the text paint, depending on hwIsShowAsDot.
     */
    public void parseAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
            R.styleable.HwDotsPageIndicator, defStyleAttr, 0);
        int orientation = typedArray.getInt(R.styleable.HwDotsPageIndicator_hnOrientation, 0);
        // Orientation value 1 selects the non-horizontal layout, since isHorizontal accepts only
        // 0.
        if (mForceHorizontal) {
            mOrientation = 1;
        } else {
            mOrientation = orientation;
        }
        mDotType = typedArray.getInt(R.styleable.HwDotsPageIndicator_hnDotType, 0);
        mAutoPlay = typedArray.getBoolean(R.styleable.HwDotsPageIndicator_hwIsAutoPlay, false);
        // Below API level 33 the fallback child takes over. It gets the same attributes and is
        // centred at wrap-content size, and every later method that checks mDowngradeIndicator
        // acts on it instead of on this view's own state.
        if (shouldDowngrade()) {
            removeAllViews();
            mDowngradeIndicator = new HwDotsIndicator(context, attrs, defStyleAttr);
            mDowngradeIndicator.forceVertical = mForceHorizontal;
            mDowngradeIndicator.parseAttributes(context, attrs, defStyleAttr);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            addView(mDowngradeIndicator, layoutParams);
            HnLogger.info(TAG, "shouldDowngrade true");
            return;
        }
        mUnselectedColor = typedArray.getColor(R.styleable.HwDotsPageIndicator_hwUnselectedDotColor,
                ContextCompat.getColor(getContext(), R.color.magic_pageindicator_dot_normal));
        mSelectedColor = typedArray.getColor(R.styleable.HwDotsPageIndicator_hwSelectedDotColor,
                ContextCompat.getColor(getContext(), R.color.magic_accent));
        mIsShowAsDot = typedArray.getBoolean(R.styleable.HwDotsPageIndicator_hwIsShowAsDot, true);
        mNumTextColor = typedArray.getColor(R.styleable.HwDotsPageIndicator_hwNumTextColor,
                ContextCompat.getColor(getContext(), R.color.magic_selector_text_secondary));
        mScaleFactor = typedArray.getFloat(R.styleable.HwDotsPageIndicator_hwScaleFactor, 1.2f);
        // Rejects factors below 1; a factor of 0.8 would make the selected ball 6.4 px beside 8 px
        // plain dots.
        if (mScaleFactor < 1) {
            throw new IllegalArgumentException("The scale factor must not be less than 1");
        }
        mHasStartAddIcon = typedArray.getBoolean(R.styleable.HwDotsPageIndicator_hnHasStartAddIcon,
                false);
        mHasEndAddIcon = typedArray.getBoolean(R.styleable.HwDotsPageIndicator_hnHasEndAddIcon,
                false);
        mCustomIcon = typedArray.getDrawable(R.styleable.HwDotsPageIndicator_hnCustomIcon);
        mDotDiameter = typedArray.getDimensionPixelSize(R.styleable.HwDotsPageIndicator_hnDotDiameter,
                0);
        // A custom icon reserves slot 0, which shifts the page index by one in setSelectedPage and
        // onPageScrolled.
        if (mCustomIcon != null) {
            mHasCustomDot = true;
        }
        typedArray.recycle();
        if (mIsShowAsDot) {
            initDimensions();
        } else {
            initNumText();
        }
    }

    public final boolean isLayoutRtl() {
        return getLayoutDirection() == LAYOUT_DIRECTION_RTL;
    }

    /**
     * Checks the default locale's language against a fixed list of right-to-left language codes by
     * substring, then falls back to the view's resolved layout direction.
     */
    public final boolean isRtlLanguage() {
        String language = Locale.getDefault().getLanguage();
        boolean isAppRtl = language.contains("ar") || language.contains("fa") ||
                language.contains("iw");
        boolean isUyRtl = language.contains("ug") || language.contains("ur");
        return isAppRtl || isUyRtl || isLayoutRtl();
    }

    /**
     * Sets up a centred, anti-aliased text paint and takes the text height from the font's
     * top-to-bottom extent. With a positive total height, the remaining space is split evenly into
     * margins: 48 px total and 20 px text give 14 px above and below.
     */
    public final void initNumText() {
        Resources resources = getResources();
        mTextSize = resources.getDimensionPixelSize(R.dimen.magic_text_size_body2);
        mTotalHeight = resources.getDimensionPixelSize(R.dimen.hwdotspageindicator_total_height);
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setColor(mNumTextColor);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        Typeface typeface = Typeface.create(resources.getString(R.string.magic_text_font_family_regular),
                Typeface.NORMAL);
        mTextPaint.setTypeface(typeface);

        mFontMetrics = mTextPaint.getFontMetrics();
        mTextHeight = mFontMetrics.bottom - mFontMetrics.top;

        if (mTotalHeight <= 0) {
            mMarginTop = resources.getDimensionPixelSize(R.dimen.hwdotspageindicator_margin_l);
            mMarginBottom = resources.getDimensionPixelSize(R.dimen.hwdotspageindicator_margin_l);
        } else {
            mMarginTop = (int) ((mTotalHeight - mTextHeight) / 2);
            mMarginBottom = mMarginTop;
        }
    }

    /**
     * Loads the orientation-specific gap and height dimensions and keeps a diameter already given
     * by the attribute. The selected size ends up as mDotDiameter * mScaleFactor, and the margins
     * centre the selected ball in the total height: 24 px with 9.6 px gives (int) 7.2 = 7 px on
     * each side.
     */
    public final void initDimensions() {
        Resources resources = getResources();
        if (isHorizontal()) {
            if (mDotDiameter <= 0) {
                mDotDiameter = resources.
                    getDimensionPixelOffset(R.dimen.hwdotspageindicator_default_dot_size);
            }
            mDotGap = resources.getDimensionPixelOffset(R.dimen.hwdotspageindicator_default_gap);
            mSelectedDotSize = resources.
                getDimensionPixelOffset(R.dimen.hwdotspageindicator_default_selected_dot_size);
            mTotalHeight = resources.getDimensionPixelOffset(R.dimen.hwdotspageindicator_total_height);
        } else {
            if (mDotDiameter <= 0) {
                mDotDiameter = resources.
                    getDimensionPixelOffset(R.dimen.hwdotspageindicator_vertical_dot_size);
            }
            mDotGap = resources.getDimensionPixelOffset(R.dimen.hwdotspageindicator_vertical_gap);
            mSelectedDotSize = resources.
                getDimensionPixelOffset(R.dimen.hwdotspageindicator_vertical_selected_dot_size);
            mTotalHeight = resources.
                getDimensionPixelOffset(R.dimen.hwdotspageindicator_vertical_total_height);
        }
        mSelectedDotSize = mDotDiameter * mScaleFactor;
        mDotRadius = mDotDiameter / 2;
        mSelectedRadius = mDotRadius * mScaleFactor;

        if (mTotalHeight <= 0) {
            mMarginTop = resources.getDimensionPixelSize(R.dimen.hwdotspageindicator_margin_m);
            mMarginBottom = resources.getDimensionPixelSize(R.dimen.hwdotspageindicator_margin_m);
        } else {
            mMarginTop = (int) ((mTotalHeight - mSelectedDotSize) / 2);
            mMarginBottom = mMarginTop;
        }
    }

    public final boolean isHorizontal() {
        return mOrientation == 0;
    }

    /**
     * In downgrade mode the colour goes straight into the child's field and only that child is
     * invalidated. Otherwise a change goes through requestRelayout, because combineData is where
     * colours reach the child view.
     */
    public void setSelectedColor(@ColorInt int selectedColor) {

        if (mDowngradeIndicator != null) {
            mDowngradeIndicator.selectedColor = selectedColor;
            mDowngradeIndicator.invalidate();
            return;
        }

        if (mSelectedColor == selectedColor) {
            return;
        }

        mSelectedColor = selectedColor;
        requestRelayout();
    }

    /**
     * Same forwarding and change check as setSelectedColor; this colour is used for the plain dots
     * and as the add-icon tint.
     */
    public void setUnselectedColor(@ColorInt int unSelectedColor) {

        if (mDowngradeIndicator != null) {
            mDowngradeIndicator.unselectedColor = unSelectedColor;
            mDowngradeIndicator.invalidate();
            return;
        }

        if (mUnselectedColor == unSelectedColor) {
            return;
        }

        mUnselectedColor = unSelectedColor;
        requestRelayout();
    }

    /**
     * Forwards before comparing, so the fallback child decides whether anything changed.
     */
    public void setRtlEnable(boolean isRtlEnabled) {

        HnLogger.info(TAG, "setRtlEnable " + isRtlEnabled);
        if (mDowngradeIndicator != null) {
            mDowngradeIndicator.setRtlEnable(isRtlEnabled);
            return;
        }
        if (mRtlEnabled == isRtlEnabled) {
            return;
        }
        mRtlEnabled = isRtlEnabled;
        requestRelayout();
    }

    /**
     * Ignored in dot mode. In text mode it updates the paint, if there is one, and only redraws,
     * since the label's size does not depend on its colour.
     */
    public void setNumTextColor(@ColorInt int color) {
        if (mIsShowAsDot) {
            return;
        }
        if (mNumTextColor == color) {
            return;
        }
        mNumTextColor = color;
        if (mTextPaint != null) {
            mTextPaint.setColor(color);
        }
        invalidate();

    }

    /**
     * Multiplies the current sizes in place, so calls compound: two calls with 0.5 leave a
     * quarter. It requests no relayout; the new sizes take effect on the next refreshLayoutData.
     */
    public void setDotScale(float scale) {
        mDotRadius = mDotRadius * scale;
        mDotDiameter = mDotDiameter * scale;
        mSelectedRadius = mSelectedRadius * scale;
        mSelectedDotSize = mSelectedDotSize * scale;
    }


    /**
     * Set the selected page for the indicator.
     *
     * @param selectedPosition the selected position
     */
    public void setSelectedPage(int selectedPosition) {
        HnLogger.info(TAG, "setSelectedPage " + selectedPosition + ", mPageCount = "
            + mPageCount + ",mCurrentPage = " + mCurrentPage + ",mHasCustomDot = " + mHasCustomDot);

        if (null != mDowngradeIndicator) {
            mDowngradeIndicator.setSelectedPage(selectedPosition);
            return;
        }
        // With no pages there are no positions to index, so nothing changes.
        if (mPageCount == 0) {
            return;
        }

        // Pages at or beyond the count wrap by modulo, so page 7 of 5 becomes 2; negative values
        // pass through unchanged.
        if (selectedPosition >= mPageCount) {
            selectedPosition = selectedPosition % mPageCount;
        }

        /**
         * 如果有自定义滑块  在selectedPosition的基础上加1
         */
        mCurrentPage = mHasCustomDot ? selectedPosition + 1 : selectedPosition;
        // The label is refreshed before the early return, so text mode needs only a redraw.
        updateNumText();
        // Without a child view there are no balls to move yet; combineData places them at
        // mCurrentPage when it runs.
        if (!mIsShowAsDot || mMetaView == null) {
            invalidate();
            return;
        }
        // Jumps the selected ball to slot mCurrentPage using the even step of
        // computeHorizontalPositions: with a first centre of 14.4 and a step of 14, page 2 lands
        // at 42.4.
        if (isHorizontal()) {
            if (mHorizontalPositions != null && mHorizontalPositions.length > 0) {
                mMetaView.updateMinorBallPosition(
                        mHorizontalPositions[0] + (mDotGap * mBallScale + mDotDiameter) * (mCurrentPage),
                        mBallCenterY, "current");
                // The range type's second ball follows one slot later.
                if (mDotType == DOT_TYPE_RANGE) {
                    mMetaView.updateMinorBallPosition(
                            mHorizontalPositions[0] + (mDotGap * mBallScale + mDotDiameter) * (mCurrentPage + 1),
                            mBallCenterY, "current_double");
                }
            }
        } else {
            if (mVerticalPositions != null && mVerticalPositions.length > 0) {
                mMetaView.updateMinorBallPosition(mVerticalCenterX,
                        mVerticalPositions[0] + (mDotGap * mBallScale + mDotDiameter) * (mCurrentPage),
                        "current");
                if (mDotType == DOT_TYPE_RANGE) {
                    mMetaView.updateMinorBallPosition(mVerticalCenterX,
                            mVerticalPositions[0] + (mDotGap * mBallScale + mDotDiameter) * (mCurrentPage + 1),
                            "current_double");
                }
            }
        }

        // Restores the selected colour at full radius and resets the shadow ball to colour 0,
        // undoing any fade left by applyHorizontalScaleAlpha or applyVerticalScaleAlpha.
        if (isShadowVisible()) {
            mMetaView.setSelectedColorByTag(mSelectedColor, mSelectedRadius, "current");
            mMetaView.setSelectedColorByTag(0,mSelectedRadius, "current_shadow");
        }

        invalidate();
    }

    /**
     * An unchanged count is ignored. A count of 0 or 1 removes the child view, so no dots show;
     * larger counts go through requestRelayout.
     */
    public void setPageCount(int pageCount) {
        HnLogger.info(TAG, "setPageCount: pages = " + pageCount + ", mPageCount = " + mPageCount);
        if (mDowngradeIndicator != null) {
            mDowngradeIndicator.setPageCount(pageCount);
            return;
        }

        if (pageCount == mPageCount || mPageCount < 0) {
            return;
        }

        if (pageCount <= 1) {
            mPageCount = pageCount;
            mIsAddView = false;
            if (mMetaView != null) {
                mMetaView.removeAllBalls();
                removeView(mMetaView);
            }
        } else {
            mPageCount = pageCount;
            requestRelayout();
        }
    }

    /**
     * Recomputes positions and the label and requests a layout, clearing mIsAddView so the
     * following onLayout posts a fresh rebuild. It does nothing before the first measure or with
     * zero pages.
     */
    public final void requestRelayout() {
        HnLogger.info(TAG, "relayoutChildren");
        if (mDowngradeIndicator != null) {
            mDowngradeIndicator.requestLayout();
            return;
        }
        if (mPageCount == 0 || getMeasuredWidth() == 0) {
            return;
        }
        mIsAddView = false;
        // Drops any rebuild still pending; the next onLayout posts a new one.
        removeCallbacks(mOnLayoutRunnable);
        refreshLayoutData();
        updateNumText();
        this.requestLayout();
    }

    /**
     * Passes colours and radii to the child view, creates one ball per slot tagged with its index,
     * and then creates the tagged selected balls last.
     */
    private void combineData() {
        HnLogger.info(TAG, "combineData mPageCount =  " + mPageCount);
        mMetaView.setSelectedColor(mSelectedColor, mSelectedRadius);
        mMetaView.setUnselectedColor(mUnselectedColor, mDotRadius);

        if (isHorizontal()) {
            if (mHorizontalPositions == null || mHorizontalPositions.length <= 0) {
                return;
            }
            // Slot 0 becomes the custom icon when there is one. Otherwise a start add icon takes
            // slot 0, and an end add icon takes the last slot, but only without a custom dot; all
            // other slots are plain dots.
            for (int i = 0; i < mHorizontalPositions.length; ++i) {
                if (i == 0 && mHasCustomDot) {
                    mMetaView.addIconDot(mHorizontalPositions[i], mBallCenterY, mDotRadius,
                            mCustomIcon, mUseCustomIconHeight);
                } else if (((i == 0) && mHasStartAddIcon) || ((i == mHorizontalPositions.length - 1) && mHasEndAddIcon && !mHasCustomDot)) {
                    // The add icon is tinted with the unselected colour so it matches the plain
                    // dots.
                    Drawable addIcon = getResources().getDrawable(R.drawable.icsvg_add_filled);
                    addIcon.setTint(mUnselectedColor);
                    mMetaView.addIconDot(mHorizontalPositions[i], mBallCenterY, mDotRadius, addIcon, false);
                } else {
                    mMetaView.createDot(mHorizontalPositions[i], mBallCenterY, mDotRadius,
                            0, String.valueOf(i));
                }
            }

            // Falls back to slot 0 when the stored page is outside the array, as after
            // setPageCount lowers the count.
            int currentPage = mCurrentPage;
            if (currentPage < 0 || currentPage >= mHorizontalPositions.length) {
                currentPage = 0;
            }
            // The range type needs a following slot, so the last slot also falls back to 0: with 4
            // slots and page 3, both balls start at slots 0 and 1.
            if (mDotType == DOT_TYPE_RANGE && mHorizontalPositions.length > 1) {
                if (currentPage < 0 || currentPage >= mHorizontalPositions.length - 1) {
                    currentPage = 0;
                }
                mMetaView.createDot(mHorizontalPositions[currentPage + 1], mBallCenterY, mSelectedRadius,
                        0, "current_double");
            }
            mMetaView.createDot(mHorizontalPositions[currentPage], mBallCenterY, mSelectedRadius,
                    0, "current");

            // The shadow ball starts at the selected slot with colour 0, so it stays invisible
            // until a wrap-around scroll fades it in.
            if(isShadowVisible()) {
                mMetaView.createDot(mHorizontalPositions[currentPage], mBallCenterY, mSelectedRadius,
                        0, "current_shadow");
                mMetaView.setSelectedColorByTag(0, mSelectedRadius, "current_shadow");
            }
        } else {
            if (mVerticalPositions == null || mVerticalPositions.length <= 0) {
                return;
            }
            // Vertical mode creates only plain dots; icons are placed only in the horizontal
            // branch.
            for (int i = 0; i < mPageCount; ++i) {
                mMetaView.createDot(mVerticalCenterX, mVerticalPositions[i], mDotRadius,
                        0, String.valueOf(i));
            }
            int currentPage = mCurrentPage;

            if (currentPage < 0 || currentPage >= mVerticalPositions.length) {
                currentPage = 0;
            }
            if (mDotType == DOT_TYPE_RANGE && mVerticalPositions.length > 1) {
                if (currentPage < 0 || currentPage >= mVerticalPositions.length - 1) {
                    currentPage = 0;
                }
                mMetaView.createDot(mVerticalCenterX, mVerticalPositions[currentPage + 1], mSelectedRadius,
                        0, "current_double");
            }
            mMetaView.createDot(mVerticalCenterX, mVerticalPositions[currentPage], mSelectedRadius,
                    0, "current");

            if(isShadowVisible()) {
                mMetaView.createDot(mVerticalCenterX, mVerticalPositions[currentPage], mSelectedRadius,
                        0, "current_shadow");
                mMetaView.setSelectedColorByTag(0, mSelectedRadius, "current_shadow");
            }
        }
    }

    /**
     * Sets whether cyclic scrolling is supported.
     *
     * @param enableRtl true to support cyclic scrolling
     */
    public void setSupportCycle(boolean enableRtl) {
        // Only stores the flag; it takes effect through isShadowVisible on the next scroll or
        // rebuild.
        mSupportCycle = enableRtl;
    }


    /**
     * Draws the label centred at mTextCenterX on the baseline from updateTextPosition; a null
     * canvas is logged and skipped.
     */
    public final void drawNumText(Canvas canvas) {
        if (canvas == null) {
            HnLogger.warn(TAG, "drawNumText, the canvas is null.");
            return;
        }
        HnLogger.info(TAG, "drawNumText" + mNumText + "   " + mTextCenterX + "  " + mTextBaseline);
        canvas.drawText(mNumText, mTextCenterX, mTextBaseline, mTextPaint);
    }

    /**
     * Same even spacing as computeHorizontalPositions, measured downwards; the shared x centre is
     * half the strip's cross size, which is the view's width in vertical mode.
     */
    public final void computeVerticalPositions() {
        mVerticalPositions = new float[mPageCount];
        for (int i = 0; i < mPageCount; ++i) {
            mVerticalPositions[i] = mSelectedDotSize + mSelectedRadius +
                i * (mDotDiameter + mDotGap * mBallScale);
        }

        mVerticalCenterX = getBallDesiredHeight() / 2f;
        updateNumText();
    }

    /**
     * Receives the index of the dot nearest the fish-eye touch point each time
     * calculateFishEyeEffect runs with a listener set.
     */
    public interface EyeEffectSelectListener {
        /**
         * Get the index of the eye effect jellybean that needs to be magnified.
         *
         * @param enlargeIndex the index of the eye effect jellybean to be enlarged.
         */
        void onEyeEffectSelect(int enlargeIndex);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        HnLogger.info(TAG, "onAttachedToWindow");
    }

    @Override
    public void onDetachedFromWindow() {
        // Cancels a pending rebuild so the child is not recreated while detached.
        super.onDetachedFromWindow();
        removeCallbacks(mOnLayoutRunnable);
        HnLogger.info(TAG, "onDetachedFromWidnow");
    }

    /**
     * Posts the child rebuild on the first layout after a relayout request, once a measured size
     * and positions exist. Text mode and downgrade mode never build the child.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        HnLogger.debug(TAG, "onLayout: changed " + changed + "l : " + left + ",isAddView = " + mIsAddView);

        if (mDowngradeIndicator != null) {
            return;
        }
        // ViewGroups skip onDraw by default; this turns it on so text mode can draw its label.
        setWillNotDraw(false);

        if (!mIsShowAsDot) {
            return;
        }
        // A rebuild is already posted for this relayout, so further layout passes leave the child
        // alone.
        if (mIsAddView) {
            return;
        }
        if (getMeasuredWidth() == 0 || getMeasuredHeight() == 0) {
            HnLogger.warn(TAG, "onLayout  getMeasuredWidth() == 0 ||getMeasuredHeight() == 0 " + getMeasuredWidth()
                + "," + getMeasuredHeight());
            return;
        }

        if (isHorizontal()) {
            if (mHorizontalPositions == null) {
                return;
            }
            mIsAddView = true;
            removeCallbacks(mOnLayoutRunnable);
            post(mOnLayoutRunnable);
        } else {

            if (mVerticalPositions == null) {
                return;
            }
            mIsAddView = true;
            removeCallbacks(mOnLayoutRunnable);
            post(mOnLayoutRunnable);
        }
    }

    /**
     * Dot mode takes the offered length along the strip and uses the strip's cross size unless the
     * parent fixes it; vertical mode swaps the axes. Text mode always uses the text height. It
     * ends with refreshLayoutData, so positions or the text placement exist before onLayout needs
     * them.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mDowngradeIndicator != null) {
            return;
        }
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        if (mIsShowAsDot) {
            if (isHorizontal()) {
                int desiredHeight = 0;
                if (heightMode != MeasureSpec.EXACTLY) {
                    desiredHeight = getRealDesiredHeight();
                } else {
                    desiredHeight = heightSize;
                }
                getRealDesiredWidth();
                setMeasuredDimension(widthSize, desiredHeight);
            } else {
                int desiredWith = 0;
                if (widthMode != MeasureSpec.EXACTLY) {
                    // In vertical mode the cross size from getRealDesiredHeight becomes the width.
                    desiredWith = getRealDesiredHeight();
                } else {
                    desiredWith = widthSize;
                }
                getRealDesiredWidth();
                setMeasuredDimension(desiredWith, heightSize);
            }
        } else {
            int desiredHeight = getNumberDesiredHeight();
            getBallDesiredWidth();
            setMeasuredDimension(widthSize, desiredHeight);
        }
        refreshLayoutData();

    }

    /**
     * Moves the indicator balls while the page scrolls.
     *
     * @param position page position
     * @param positionOffset offset
     * @param positionOffsetPixels offset pix
     */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        HnLogger.debug(TAG, "onPageScrolled position = " + position + "," + positionOffset + "," + positionOffsetPixels);
        // Scroll events that arrive before the child view is built are dropped.
        if (mMetaView == null) {
            return;
        }

        // With a custom dot, position -1 is ignored and other positions shift by one to skip the
        // icon slot.
        if (mHasCustomDot && position == -1) {
            return;
        }
        if (mHasCustomDot) {
            position += 1;
        }
        // The selected ball tracks position + offset along the even step: position 1, offset 0.5
        // and step 14 put it 21 px past the first centre. On the shadow path it fades at the
        // wrap-around instead.
        if (isHorizontal()) {
            if (mHorizontalPositions == null || mHorizontalPositions.length <= 0) {
                return;
            }

            if (isShadowVisible()) {
                applyHorizontalScaleAlpha(position, positionOffset);
            } else {
                mMetaView.updateMinorBallPosition(mHorizontalPositions[0] +
                        (mDotGap * mBallScale + mDotDiameter) * (position + positionOffset), mBallCenterY, "current");
                // Also displaces a neighbour dot through updateHorizontalTarget; the range type
                // does the same for its second ball one slot later.
                updateHorizontalTarget(position, positionOffset);
                if (mDotType == DOT_TYPE_RANGE) {
                    mMetaView.updateMinorBallPosition(mHorizontalPositions[0] +
                                    (mDotGap * mBallScale + mDotDiameter) * (position + 1 + positionOffset), mBallCenterY,
                            "current_double");
                    updateHorizontalTarget(position + 1, positionOffset);
                }
            }
        } else {
            if (mVerticalPositions == null || mVerticalPositions.length <= 0) {
                return;
            }
            if (isShadowVisible()) {
                applyVerticalScaleAlpha(position, positionOffset);
            } else {
                mMetaView.updateMinorBallPosition(mVerticalCenterX, mVerticalPositions[0] +
                        (mDotGap * mBallScale + mDotDiameter) * (position + positionOffset), "current");
                updateVerticalTarget(position, positionOffset);
                if (mDotType == DOT_TYPE_RANGE) {
                    mMetaView.updateMinorBallPosition(mVerticalCenterX,
                            mVerticalPositions[0] + (mDotGap * mBallScale + mDotDiameter) *
                                    (position + 1 + positionOffset), "current_double");
                    updateVerticalTarget(position + 1, positionOffset);
                }
            }
        }
    }

    /**
     * Stores the new size as the measured dimension and recomputes positions or the text placement
     * for it.
     */
    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        setMeasuredDimension(width, height);
        refreshLayoutData();
    }

    /**
     * Drives the shadow ball during cyclic scrolling. Within the range it only moves the selected
     * ball. Before the first slot, the selected ball fades and shrinks while the shadow at the
     * last slot grows in: position 0 and offset -0.25 at scale 1.2 give alpha 191 and radius
     * factor 0.958 for the selected ball, and alpha 63 and factor 1.043 for the shadow.
     */
    public final void applyHorizontalScaleAlpha(int position, float positionOffset) {
        float scaleAmount;
        float radiusScale;
        int selectedAlpha;
        int shadowAlpha;
        float shadowRadius;
        float positionScaleOffset = position + positionOffset;
        if (positionScaleOffset < 0) {
            if (positionOffset < -1) {
                positionOffset = -1;
            }
            scaleAmount = positionOffset + 1;
            radiusScale = (1.0f / mScaleFactor - 1) * Math.abs(positionOffset) + 1;
            // setAlphaComponent returns the whole selected colour with its alpha replaced, and
            // that colour is what setSelectedColorByTag receives.
            selectedAlpha = ColorUtils.setAlphaComponent(mSelectedColor,
                    (int) (scaleAmount * 255));
            float targetRadius = mSelectedRadius * radiusScale;
            mMetaView.setSelectedColorByTag(selectedAlpha, targetRadius,
                    "current");
            HnLogger.info(TAG, "setBallScaleAlpha " + (scaleAmount) + "," + (radiusScale));
            mMetaView.updateMinorBallPosition(mHorizontalPositions[mHorizontalPositions.length - 1],
                    mBallCenterY, "current_shadow");
            shadowAlpha = ColorUtils.setAlphaComponent(mSelectedColor,
                    (int) ((1 - scaleAmount) * 255));
            shadowRadius = 1 / radiusScale * mSelectedRadius;
            mMetaView.setSelectedColorByTag(shadowAlpha, shadowRadius,
                    "current_shadow");

        } else if (positionScaleOffset > mHorizontalPositions.length - 1) {
            // Past the last slot the offset is capped at 1. When mCurrentPage is already 0, the
            // selected ball grows back while the shadow at the last slot fades; otherwise the
            // selected ball fades and shrinks while the shadow grows at the first slot.
            if (positionOffset > 1) {
                positionOffset = 1;
            }
            if (mCurrentPage == 0) {
                float targetScale = 1.0f / mScaleFactor - 1;
                scaleAmount = 1 - positionOffset;
                radiusScale = targetScale * scaleAmount + 1;
                selectedAlpha = ColorUtils.setAlphaComponent(mSelectedColor,
                        (int) (positionOffset * 255));
                float targetRadius = mSelectedRadius * radiusScale;
                mMetaView.setSelectedColorByTag(selectedAlpha, targetRadius,
                        "current");
                mMetaView.updateMinorBallPosition(mHorizontalPositions[mHorizontalPositions.length - 1],
                        mBallCenterY, "current_shadow");
                shadowAlpha = ColorUtils.setAlphaComponent(mSelectedColor,
                        (int) (scaleAmount * 255));
                shadowRadius = 1 / radiusScale * mSelectedRadius;
                mMetaView.setSelectedColorByTag(shadowAlpha, shadowRadius,
                        "current_shadow");
                HnLogger.info(TAG, "setBallScaleAlpha first " + positionOffset + "," + (radiusScale));
            } else {
                // With 3 slots, position 2 and offset 0.4: alpha 153 and radius factor 0.933 for
                // the selected ball, and alpha 102 and factor 1.071 for the shadow at slot 0.
                scaleAmount = 1 - positionOffset;
                radiusScale = (1.0f / mScaleFactor - 1) * positionOffset + 1;
                selectedAlpha = ColorUtils.setAlphaComponent(mSelectedColor,
                        (int) (scaleAmount * 255));
                float targetRadius = mSelectedRadius * radiusScale;
                mMetaView.setSelectedColorByTag(selectedAlpha, targetRadius,
                        "current");
                mMetaView.updateMinorBallPosition(mHorizontalPositions[0],
                        mBallCenterY, "current_shadow");
                shadowAlpha = ColorUtils.setAlphaComponent(mSelectedColor,
                        (int) ((1 - scaleAmount) * 255));
                shadowRadius = 1 / radiusScale * mSelectedRadius;
                mMetaView.setSelectedColorByTag(shadowAlpha, shadowRadius,
                        "current_shadow");
                HnLogger.info(TAG, "setBallScaleAlpha last " + scaleAmount + "," + (radiusScale));
            }
        } else {
            // Within the range only the selected ball moves; the shadow keeps the colour and place
            // it last had.
            mMetaView.updateMinorBallPosition(mHorizontalPositions[0] +
                    (mDotGap * mBallScale + mDotDiameter) * positionScaleOffset, mBallCenterY, "current");
        }

    }

    /**
     * Vertical version of applyHorizontalScaleAlpha, moving along mVerticalPositions at
     * mVerticalCenterX with the same alpha and radius arithmetic.
     */
    public final void applyVerticalScaleAlpha(int position, float positionOffset) {
        float scaleAmount;
        float radiusScale;
        int selectedAlpha;
        int shadowAlpha;
        float shadowRadius;
        float positionScaleOffset = position + positionOffset;
        if (positionScaleOffset < 0) {
            if (positionOffset < -1) {
                positionOffset = -1;
            }
            scaleAmount = positionOffset + 1;
            radiusScale = (1.0f / mScaleFactor - 1) * Math.abs(positionOffset) + 1;
            HnLogger.info(TAG, "setBallScaleAlpha " + (scaleAmount) + "," + (radiusScale));
            selectedAlpha = ColorUtils.setAlphaComponent(mSelectedColor,
                    (int) (scaleAmount * 255));
            float targetRadius = mSelectedRadius * radiusScale;
            mMetaView.setSelectedColorByTag(selectedAlpha, targetRadius,
                    "current");
            mMetaView.updateMinorBallPosition(mVerticalCenterX,
                    mVerticalPositions[mVerticalPositions.length - 1], "current_shadow");
            shadowAlpha = ColorUtils.setAlphaComponent(mSelectedColor,
                    (int) ((1 - scaleAmount) * 255));
            shadowRadius = 1 / radiusScale * mSelectedRadius;
            mMetaView.setSelectedColorByTag(shadowAlpha, shadowRadius,
                    "current_shadow");

        } else if (positionScaleOffset > mVerticalPositions.length - 1) {
            if (positionOffset > 1) {
                positionOffset = 1;
            }
            if (mCurrentPage == 0) {
                float targetScale = 1.0f / mScaleFactor - 1;
                scaleAmount = 1 - positionOffset;
                radiusScale = targetScale * scaleAmount + 1;
                selectedAlpha = ColorUtils.setAlphaComponent(mSelectedColor,
                        (int) (positionOffset * 255));
                float targetRadius = mSelectedRadius * radiusScale;
                mMetaView.setSelectedColorByTag(selectedAlpha, targetRadius,
                        "current");
                mMetaView.updateMinorBallPosition(mVerticalCenterX,
                        mVerticalPositions[mVerticalPositions.length - 1],
                        "current_shadow");
                shadowAlpha = ColorUtils.setAlphaComponent(mSelectedColor,
                        (int) (scaleAmount * 255));
                shadowRadius = 1 / radiusScale * mSelectedRadius;
                mMetaView.setSelectedColorByTag(shadowAlpha, shadowRadius,
                        "current_shadow");
                HnLogger.info(TAG, "setBallScaleAlpha first " + positionOffset + "," + (radiusScale));
            } else {
                scaleAmount = 1 - positionOffset;
                radiusScale = (1.0f / mScaleFactor - 1) * positionOffset + 1;
                selectedAlpha = ColorUtils.setAlphaComponent(mSelectedColor,
                        (int) (scaleAmount * 255));
                float targetRadius = mSelectedRadius * radiusScale;
                mMetaView.setSelectedColorByTag(selectedAlpha, targetRadius,
                        "current");
                HnLogger.info(TAG, "setBallScaleAlpha " + (scaleAmount) + "," + (radiusScale));
                mMetaView.updateMinorBallPosition(mVerticalCenterX,
                        mVerticalPositions[0], "current_shadow");

                shadowAlpha = ColorUtils.setAlphaComponent(mSelectedColor,
                        (int) ((1 - scaleAmount) * 255));
                shadowRadius = 1 / radiusScale * mSelectedRadius;
                mMetaView.setSelectedColorByTag(shadowAlpha, shadowRadius,
                        "current_shadow");

            }
        } else {
            mMetaView.updateMinorBallPosition(mVerticalCenterX,
                    mVerticalPositions[0] + (mDotGap * mBallScale + mDotDiameter) * positionScaleOffset,
                    "current");
        }

    }

    /**
     * Displaces one plain dot while the selected ball passes it. Above half an offset, the next
     * dot, index ceil(position + offset), is drawn back towards the ball until it rides with it.
     * Between 1/6 and 1/2, the current slot's own dot returns home.
     */
    public final void updateHorizontalTarget(int position, float positionOffset) {
        if (!isMoveEffectAvailable()) {
            return;
        }
        // At the wrap-around the shadow path is in charge, so the outermost positions are skipped.
        if (isShadowVisible() && position == mHorizontalPositions.length - 1 && positionOffset > 0) {
            return;
        }
        if (isShadowVisible() && position == 0 && positionOffset < 0) {
            return;
        }

        // At offset 0.6 the next dot sits at 1 - 0.1 * 0.5 = 0.95 of a slot. At 0.8333 the formula
        // gives 0.8333, equal to the offset, so the dot joins the ball without a jump.
        if (positionOffset > 0.500000f) {
            int targetPos = (int) Math.ceil(position + positionOffset);
            if (positionOffset < 0.83333334f) {
                float targetOffset = 1
                    - (positionOffset - 0.5f) * EFFECT_SCALE_SIZE;
                HnLogger.info(TAG, "targetPos = " + targetPos + ", targetOffset = " + targetOffset);
                mMetaView.updateMinorBallPosition(mHorizontalPositions[0] +
                    (mDotGap * mBallScale + mDotDiameter) * (position + targetOffset), mBallCenterY, String.valueOf(targetPos));
            } else {
                mMetaView.updateMinorBallPosition(mHorizontalPositions[0] +
                    (mDotGap * mBallScale + mDotDiameter) * (position + positionOffset), mBallCenterY, String.valueOf(targetPos));
                HnLogger.info(TAG, "targetPos = " + targetPos + ",together");
            }

        } else if ((positionOffset < 0.500000f) && (positionOffset > 0)) {
            // At offset 0.3 the current dot sits 0.1 of a slot out. At 0.1667 the formula gives
            // 0.1667, matching the offset below which the dot rides with the ball. Offsets of
            // exactly 0 or 0.5 move nothing.
            if (positionOffset > 0.16666666f) {
                float targetOffset = (float) ((0.5 - positionOffset) *
                    EFFECT_SCALE_SIZE);
                HnLogger.info(TAG, "targetPos = " + position + ", targetOffset = " + targetOffset);
                mMetaView.updateMinorBallPosition(mHorizontalPositions[0] +
                    (mDotGap * mBallScale + mDotDiameter) * (position + targetOffset),
                    mBallCenterY, String.valueOf(position));
            } else {
                mMetaView.updateMinorBallPosition(mHorizontalPositions[0] +
                    (mDotGap * mBallScale + mDotDiameter) * (position + positionOffset),
                    mBallCenterY, String.valueOf(position));
                HnLogger.info(TAG, "targetPos = " + position + ",together");
            }

        }
    }

    /**
     * Vertical version of updateHorizontalTarget, with the same thresholds applied along
     * mVerticalPositions.
     */
    public final void updateVerticalTarget(int position, float positionOffset) {
        if (!isMoveEffectAvailable()) {
            return;
        }
        if (isShadowVisible() && position == mVerticalPositions.length - 1 && positionOffset > 0) {
            return;
        }
        if (isShadowVisible() && position == 0 && positionOffset < 0) {
            return;
        }

        if (positionOffset > 0.500000f) {
            int targetPos = (int) Math.ceil(position + positionOffset);
            if (positionOffset < 0.83333334f) {
                float targetOffset = 1
                    - (positionOffset - 0.5f) * EFFECT_SCALE_SIZE;
                HnLogger.info(TAG, "targetPos = " + targetPos + ", targetOffset = " + targetOffset);
                mMetaView.updateMinorBallPosition(mVerticalCenterX,
                    mVerticalPositions[0] + (mDotGap * mBallScale + mDotDiameter) *
                        (position + targetOffset), String.valueOf(targetPos));
            } else {
                mMetaView.updateMinorBallPosition(mVerticalCenterX,
                        mVerticalPositions[0] + (mDotGap * mBallScale + mDotDiameter) *
                                (position + positionOffset),
                        String.valueOf(targetPos));
                HnLogger.info(TAG, "targetPos = " + targetPos + ",together");
            }

        } else if ((positionOffset < 0.500000f) && (positionOffset > 0)) {
            if (positionOffset > 0.16666666f) {
                float targetOffset = (float) ((0.5 - positionOffset) *
                    EFFECT_SCALE_SIZE);
                HnLogger.info(TAG, "targetPos = " + position + ", targetOffset = " + targetOffset);
                mMetaView.updateMinorBallPosition(mVerticalCenterX,
                    mVerticalPositions[0] + (mDotGap * mBallScale + mDotDiameter) *
                        (position + targetOffset), String.valueOf(position));
            } else {
                mMetaView.updateMinorBallPosition(mVerticalCenterX,
                        mVerticalPositions[0] + (mDotGap * mBallScale + mDotDiameter) *
                                (position + positionOffset),
                        String.valueOf(position));
                HnLogger.info(TAG, "targetPos = " + position + ",together");
            }

        }
    }

    /**
     * Length of the dot strip in whole pixels; setFishEyeEffectTouchX uses it to find the strip
     * within this view.
     */
    public int getRealWidth() {
        return (int) getBallDesiredWidth();
    }

    /**
     * Converts a window x into strip coordinates, taking the strip as centred in this view. At
     * window x 100, a width of 300 px and a 56 px strip, the strip's left edge is 100 + 150 - 28 =
     * 222, so x 250 becomes 28. It then turns the fish-eye on and requests a relayout.
     */
    public void setFishEyeEffectTouchX(float x) {
        int[] location = new int[2];
        getLocationInWindow(location);
        mFishEyeTouchX = x - (location[0] + getWidth() / 2 - getRealWidth() / 2);
        HnLogger.info(TAG, "setFishEyeEffect TouchX " + mFishEyeTouchX + ", x = " + x);
        mFishEyeEnabled = true;
        requestRelayout();
    }

    /**
     * Stores the gap without requesting a relayout; it applies from the next refreshLayoutData.
     */
    public void setGap(int gap) {
        mDotGap = gap;
    }

    public int getDotType() {
        return mDotType;
    }

    /**
     * Rebuilds the balls, since the range type changes both the strip width and the set of
     * selected balls.
     */
    public void setDotType(int dotType) {
        HnLogger.info(TAG, "setDotType: " + dotType);
        mDotType = dotType;
        requestRelayout();
    }

    /**
     * Calls recoverMinorBall on the child view, if there is one; the rest is logging.
     */
    public void recoverBallAnimation() {
        if (mMetaView != null) {
            mMetaView.recoverMinorBall();
            HnLogger.info(TAG, "recoverMinorBallAnimation  mMetaView.getWidth() = " +
                mMetaView.getWidth() + ", mMetaView.getHeight() = " + mMetaView.getHeight());
            HnLogger.info(TAG, "view : this.getWidth() = " + this.getWidth() +
                ", this.getHeight() = " + this.getHeight());
        }
    }


    /**
     * Read through isMoveEffectAvailable on each scroll, so no relayout is needed.
     */
    public void setEnableMoveEffection(boolean enable) {
        mEnableMoveEffect = enable;
    }

    /**
     * Set Up and down jellybean zoom monitor.
     *
     * @param eyeEffectSelectListener the listener used to receive the notification from scaling up the jellybean.
     */
    public void setEyeEffectSelectListener(EyeEffectSelectListener eyeEffectSelectListener) {
        mEyeEffectListener = eyeEffectSelectListener;
    }

    /**
     * Recomputes geometry for the current mode. In dot mode the fish-eye runs after the even
     * spacing, because it reshapes that same array; text mode recomputes the label placement.
     */
    public final void refreshLayoutData() {
        if (mDowngradeIndicator != null) {
            return;
        }
        if (mIsShowAsDot) {
            if (isHorizontal()) {
                computeHorizontalPositions();
                calculateFishEyeEffect();
            } else {
                computeVerticalPositions();
            }
        } else {
            updateTextPosition();
        }
    }

    /**
     * Centres the label horizontally within the padding and vertically within the margin band:
     * padding 0, margins 10, text height 20 and font bottom 5 give a baseline of 20 + 10 - 5 = 25.
     */
    public final void updateTextPosition() {
        int leftPadding = getPaddingLeft();
        float rectWidth = getWidth() - getPaddingRight() - leftPadding;
        mTextCenterX = leftPadding + rectWidth / 2f;
        mTextBaseline = getPaddingTop() + ((mMarginTop + mTextHeight + mMarginBottom) / 2f)
                + (mTextHeight) / 2f - mFontMetrics.bottom;
        updateNumText();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        HnLogger.debug(TAG, "onDraw");
        // Dot mode draws through the child view, so only text mode draws here, and nothing is
        // drawn with no pages.
        if (mPageCount <= 0) {
            return;
        }
        if (mIsShowAsDot) {
            return;
        }
        drawNumText(canvas);
    }

    /**
     * True below API level 33, which routes everything through the fallback child.
     */
    public final boolean shouldDowngrade() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU;
    }

    /**
     * Get user custom icon
     *
     * @return user icon
     */
    public Drawable getCustomDrawable() {
        return mCustomIcon;
    }

    public String getHonorWidgetName() {
        return HnDotsIndicator.class.getName();
    }

    public void setUseCustomIconHeight(boolean bool) {
        mUseCustomIconHeight = bool;
    }

    /**
     * Spreads the dots around the touch point while the first and last centres stay fixed. Each
     * dot gets a weight d^0.6 of its distance d to the touch. Dots up to the nearest one are
     * placed from the first centre and later ones from the last, scaled so the total span is
     * unchanged.
     */
    public final void calculateFishEyeEffect() {
        HnLogger.info(TAG, "calculateFishEyeEffect " + mFishEyeEnabled + ", mTouchX = " + mFishEyeTouchX);
        if (!isHorizontal()) {
            return;
        }

        if (!mFishEyeEnabled) {
            return;
        }

        if (mHorizontalPositions == null || mHorizontalPositions.length == 0) {
            return;
        }

        int nearestDotIndex = 0;
        // Clamping keeps the touch inside the strip, so a nearest index is always found.
        if (mFishEyeTouchX <= mHorizontalPositions[0]) {
            mFishEyeTouchX = mHorizontalPositions[0];
        } else if (mFishEyeTouchX >= mHorizontalPositions[mHorizontalPositions.length - 1]) {
            mFishEyeTouchX = mHorizontalPositions[mHorizontalPositions.length - 1];
        }

        mFishEyePositions = new float[mPageCount];
        for (int i = 0; i < mHorizontalPositions.length; ++i) {
            // For centres 0, 10, 20 and a touch at 5, the weights are 2.63, 2.63 and 5.08, and the
            // nearest index is 0.
            mFishEyePositions[i] = (float) Math.pow(
                Math.abs(mFishEyeTouchX - mHorizontalPositions[i]), EXPONENT_VALUE);

            // 找到最接近x点的圆点index
            if (i < (mHorizontalPositions.length - 1)
                && mHorizontalPositions[i] <= mFishEyeTouchX
                && mFishEyeTouchX < mHorizontalPositions[i + 1]) {
                nearestDotIndex = i;
            }
            if (i == (mHorizontalPositions.length - 1)
                && mHorizontalPositions[i] <= mFishEyeTouchX) {
                nearestDotIndex = i;
            }
        }
        // factor = span / (first weight + last weight), which is 20 / 7.71 = 2.59 in that example.
        int lastIndex = mHorizontalPositions.length - 1;
        float factor = (mHorizontalPositions[lastIndex] - mHorizontalPositions[0])
            / (mFishEyePositions[0] + mFishEyePositions[lastIndex]);

        // 计算X坐标
        for (int i = 0; i < mHorizontalPositions.length; ++i) {
            // The first and last dots map onto themselves. In the example the middle dot moves to
            // 20 + (2.63 - 5.08) * 2.59 = 13.65, widening the gap beside the touch.
            if (i <= nearestDotIndex) {
                mHorizontalPositions[i] = mHorizontalPositions[0] +
                    (mFishEyePositions[0] - mFishEyePositions[i]) * factor;
            } else {
                mHorizontalPositions[i] = mHorizontalPositions[lastIndex] +
                    (mFishEyePositions[i] - mFishEyePositions[lastIndex]) * factor;
            }
        }

        // Reports the nearest dot index after the positions are updated.
        if (mEyeEffectListener != null) {
            mEyeEffectListener.onEyeEffectSelect(nearestDotIndex);
        }

    }

}
