/*
 * Draws a speech bubble: a rounded body with an arrow pointing at an anchor view or a fixed point,
 * plus a shadow, optional blur and show/dismiss scale-and-alpha animations. A refresh runs
 * updateBubble: updateDecoRegion, then prepareLayout (window and anchor metrics, safe insets,
 * arrow direction, measuring within the room beside the anchor), then updatePosition, which lays
 * out the body rect, settles the arrow offset, computes bubbleX/bubbleY and the scale pivot, and
 * rebuilds bubblePath for onDraw. The public fields are shared working state passed between these
 * steps, such as anchorCenterX/Y, safeInsets, availableSize, offsetAdjustX/Y and the skew flags,
 * so the steps must run in that order. While isDecoModeActive holds (reflective fold and
 * decoration checks), the decoration region's height or width is also kept free when limiting and
 * placing the bubble. Arrow Bezier offsets, sizes and shadow defaults come from styled attributes
 * and dimension resources read at construction.
 */
package com.hihonor.uikit.hnbubble.widget;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Insets;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.BadParcelableException;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewParent;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import blur.BlurSwitch;
import com.hihonor.dynamicanimation.interpolator.SpringInterpolator;
import com.hihonor.hnanimscene.AnimScene;
import com.hihonor.uikit.hnbubble.R;
import com.hihonor.uikit.hwbutton.widget.HwButton;
import com.hihonor.uikit.hwcolumnsystem.widget.ColumnSystemHelper;
import com.hihonor.uikit.hwcolumnsystem.widget.SafeInsetsUtil;
import com.hihonor.uikit.hwimageview.widget.HwImageView;
import com.hihonor.uikit.hwtextview.widget.HwTextView;
import app.logging.HnLogger;
import reflect.ReflectUtil;
import anim.scene.AnimSceneException;
import shape.ClipDrawUtils;
import theme.MagicThemeHelper;

/**
 * Each HnBubbleStyle setter returns this same bubble, so configuration calls can be chained before
 * updateBubble is run.
 */
public class HnBubbleFrameLayout extends FrameLayout implements HnBubbleStyle {
    /**
     * bubbleRectLeft/Top/Right/Bottom bound the rounded body inside the view; updateBubbleRect
     * derives them from the measured size, leaving arrowHeight free on the arrow side, and every
     * arrow builder starts from them.
     */
    public int bubbleRectTop;
    public int hTargetY5;
    /**
     * True after setAnchorLocation and false after setAnchorView; while true, anchorLocationX/Y
     * are used in place of the anchor's centre and edges in every limit and placement calculation,
     * and canShow skips the view checks.
     */
    public boolean useAnchorLocation;
    public int bubbleRectRight;
    /**
     * Skew arrow Bezier offsets read by initSkewBezierParams; addSkewTopArrow and
     * addSkewBottomArrow add them from the start corner or subtract them from the end corner.
     */
    public int skewControlX1;
    public boolean blurStatus;
    public int bubbleRectBottom;
    public int skewControlY1;
    public int shadowColor;
    /**
     * Base fill colour; setIsPressed and the blur code change the paint colour, and
     * buildBubblePath and setBubbleColor put this value back.
     */
    public int bubbleColor;
    public int skewControlX2;
    /**
     * setShadowBaseType accepts 0..2; in setShadowParams only the value 1 selects SOLID_CONFIG,
     * every other value BLUR_CONFIG.
     */
    public int shadowBaseType;
    /**
     * Raw reflective results are kept as Object; getDecoMode and getDecoRegion unwrap them and
     * fall back to -1 or an empty Rect when the type does not match, which makes deco height and
     * width 0.
     */
    public Object decoModeResult;
    /**
     * Column metrics and aspect ratio are cached again on every getColumnSuggestWidth call.
     */
    public int totalColumnCount;
    public int skewControlY2;
    public int shadowLevel;
    public Object layoutParamsEx;
    public int singleColumnWidth;
    public int skewControlX3;
    public boolean arrowInCenter;
    public Object displayDecoRegion;
    public int gutter;
    public int skewControlY3;
    public Object decoRegion;
    public float aspectRatio;
    public int skewTargetX1;
    public HwTextView titleView;
    public Object decoSafeInset;
    public int skewTargetY1;
    public HwTextView messageView;
    public WindowManager.LayoutParams windowLayoutParams;
    public int skewTargetX2;
    public HwImageView cancelButtonView;
    public int skewTargetY2;
    public HwImageView imageView;
    public Object foldScreenManager;
    public int columnWindowWidth;
    public int skewTargetX3;
    /**
     * Compared against 256, 512 and 768 to pick button margins, image spacing and a three-column
     * width.
     */
    public int layoutType;
    public int columnWindowHeight;
    public int skewTargetY3;
    public View topSpaceView;
    public float density;
    public int skewTargetX4;
    public View bottomSpaceView;
    public boolean columnEnabled;
    public int skewTargetY4;
    public LinearLayout contentLayout;
    public SpringInterpolator springInterpolator;
    public int skewTargetX5;
    public HwButton firstButton;
    public boolean activityEmbedded;
    public int skewTargetY5;
    public HwButton secondButton;
    public int bubbleRadius;
    public int arrowOffsetLimit;
    public int hotRectPlus;
    public int vControlX1;
    public int skewArrowThreshold;
    public LinearLayout buttonContainer;
    public int vControlY1;
    public int horizontalArrowThreshold;
    public int verticalMinWidth;
    public int vControlX2;
    public int arrowWidth;
    public int horizontalMinWidth;
    public int vControlY2;
    public Rect defaultSafeInsets;
    public int minHeight;
    public int vControlX3;
    public Rect customSafeInsets;
    public int thresholdHeight;
    /**
     * What the caller asked for, possibly AUTO, START or END; arrowDirection holds the side
     * actually used for padding, path and placement.
     */
    public HnBubbleStyle.ArrowDirection arrowDirectionSetting;
    public boolean isRtl;
    public int arrowPointSpace;
    public int nightMode;
    public int bubbleEdgeSpace;
    public int shadowStartColor;
    public int viewWidth;
    public int vControlY3;
    /**
     * Shift of the bubble along the arrow's edge that keeps it inside the available area; set by
     * adjustArrowOffset or updateBubbleOffset, read by the layout*Arrow methods and cleared by
     * resetOffsets after each positioning.
     */
    public int offsetAdjustX;
    public AnimScene animScene;
    public int viewHeight;
    public int vTargetX1;
    public int offsetAdjustY;
    public int clickEffectColor;
    /**
     * Computed position. bubbleLtrX is always measured from the left edge of the available area;
     * in RTL bubbleX is instead the gap from the bubble's right edge to the area's right edge.
     * bubbleY is measured from the top.
     */
    public int bubbleX;
    public int vTargetY1;
    /**
     * Four-element arrays in left, top, right, bottom order: systemInsets hold the unrotated
     * source values, safeInsets the rotated values that limits and placement use.
     */
    public int[] systemInsets;
    public int shadowAlpha;
    public int bubbleY;
    public int vTargetX2;
    public int[] safeInsets;
    public int bubbleLtrX;
    public int vTargetY2;
    /**
     * Index 0 is the usable width and index 1 the usable height, filled by updateAvailableSize.
     */
    public int[] availableSize;
    public int shadowOffsetX;
    public int vTargetX3;
    public boolean isPortrait;
    public int shadowOffsetY;
    public int vTargetY3;
    public int windowWidth;
    public int shadowElevation;
    public int vTargetX4;
    public int windowHeight;
    public FrameLayout parentLayout;
    public int vTargetY4;
    public int rotation;
    public View anchorView;
    public int vTargetX5;
    public int anchorCenterX;
    public boolean supportRtl;
    public int vTargetY5;
    public int anchorCenterY;
    public int hControlX1;
    public ValueAnimator showScaleAnimator;
    public int dismissDuration;
    public int hControlY1;
    public ValueAnimator showAlphaAnimator;
    public int showDuration;
    public int hControlX2;
    public ValueAnimator dismissScaleAnimator;
    public int hControlY2;
    public ValueAnimator dismissAlphaAnimator;
    public boolean customRtl;
    public int hControlX3;
    public float fromAlpha;
    public boolean customPortrait;
    public int hControlY3;
    public float toAlpha;
    public boolean useCustomRtl;
    public int hTargetX1;
    public float fromScale;
    public boolean useCustomPortrait;
    public int hTargetY1;
    public float toScale;
    public RectF anchorWindowRect;
    public int hTargetX2;
    public int longDuration;
    public int hTargetY2;
    public Interpolator scaleExitInterpolator;
    public boolean showShadow;
    public int hTargetX3;
    public Interpolator alphaExitInterpolator;
    public int verticalArrowWidth;
    public int hTargetY3;
    /**
     * Applied shift of the arrow from the middle of its edge in pixels; arrowOffsetSetting is the
     * request, which layoutBubble turns into this value after range checks and RTL mirroring.
     */
    public int arrowOffset;
    public int horizontalArrowWidth;
    public int hTargetX4;
    public int arrowOffsetSetting;
    public int arrowHeight;
    public int hTargetY4;
    /**
     * When non-zero, layoutBubble recomputes arrowOffsetSetting as this fraction of the available
     * range on every pass, overriding any pixel request.
     */
    public float arrowOffsetRatio;
    public int bubbleRectLeft;
    public int hTargetX5;
    public boolean isVerticalArrow;
    public BlurSwitch blurSwitch;
    /**
     * When false, show and dismiss call ValueAnimator.end, which applies the final scale and alpha
     * at once instead of animating.
     */
    public boolean isShowAnim = true;
    public int reservedIndex = -1;
    public RectF anchorScreenRect = new RectF();
    public boolean customBlurGrade = false;
    public HnBubbleStyle.ArrowDirection arrowDirection = HnBubbleStyle.ArrowDirection.BOTTOM;
    public int cutoutMode = 0;
    /**
     * -1 means unset, so onMeasure falls back to the direction's default minimum.
     */
    public int customMinWidth = -1;
    public int customMinHeight = -1;
    /**
     * -1 means unset; when either is set, updateAvailableSize copies both into availableSize and
     * updateSafeInsets zeroes the insets unless setSafeInsets supplied a rect.
     */
    public int customAvailableWidth = -1;
    public int customAvailableHeight = -1;
    /**
     * Caller's width cap, ignored when not positive. defaultWidth is measured exactly only when
     * strictly between the minimum width and the clamped limit.
     */
    public int maxWidth = -1;
    public int defaultWidth = -1;
    public int anchorLocationX = -1;
    public int anchorLocationY = -1;
    /**
     * Caps derived in measureBubble from the room beside the anchor, rebuilt on each measure; a
     * value that is not positive means no cap.
     */
    public int maxWidthLimit = -1;
    public int maxHeightLimit = -1;
    public int bubbleOffsetX = 0;
    public int bubbleOffsetY = 0;
    /**
     * When true, updateAvailableSize uses the window size as reported instead of ordering width
     * and height by orientation.
     */
    public boolean configChangeRebuild = false;
    /**
     * Set when the anchor x lies in a band close to either side, so the arrow is drawn next to a
     * body corner; resetOffsets clears both flags after each positioning.
     */
    public boolean isSkewArrow = false;
    public boolean skewArrowAtStart = false;
    public boolean applySafeInsets = true;
    public boolean hasCustomSafeInsets = false;
    public PorterDuff.Mode colorBlendMode = PorterDuff.Mode.SRC_OVER;
    public Paint shadowPaint = new Paint(1);
    /**
     * -1 until chosen: setBlurGrade accepts 100..107, and setViewBlurEnable otherwise picks 105 at
     * night and 101 by day.
     */
    public int blurGrade = -1;
    public float backgroundAlpha = 0.0F;
    /**
     * Sticky flags set by checkClampedTop and checkClampedBottom; while either holds,
     * adjustArrowOffset keeps the deco height free on that side, and it clears them once the
     * anchor meets its conditions.
     */
    public boolean clampedTop = false;
    public boolean clampedBottom = false;
    public boolean isVerticalInwardFold = false;
    /**
     * The context as passed in, not the theme-wrapped one the superclass holds; window services,
     * AnimScene, density and reflection lookups go through it.
     */
    public Context mContext;
    /**
     * Density handed to the column helper together with the available size; density, read in
     * initAttrs, is used for dp conversions and the fixed-size column path.
     */
    public float displayDensity;
    public Paint bubblePaint;
    public Path arrowPath;
    public Path bubblePath;
    public Path blurPath;
    public ColumnSystemHelper columnHelper;
    /**
     * When true the column grid is built from columnWindowWidth, columnWindowHeight and density
     * rather than the context configuration.
     */
    public boolean useFixedColumnSize;

    public HnBubbleFrameLayout(Context context) {
        this(context, null);
    }

    /**
     * Largest distance the arrow may move from the middle of its edge: half of what the arrow base
     * leaves on that edge, less the corner radius and arrowOffsetLimit. Example: width 200, arrow
     * width 24, radius 16, limit 8 gives 88 - 16 - 8 = 64. A small bubble can make this negative.
     */
    private int getArrowAvailableOffset() {
        int available;
        int limit;
        if (isVerticalArrow) {
            available = (viewWidth - verticalArrowWidth) / 2 - bubbleRadius;
            limit = arrowOffsetLimit;
        } else {
            available = (viewHeight - horizontalArrowWidth) / 2 - bubbleRadius;
            limit = arrowOffsetLimit;
        }
        return available - limit;
    }

    /**
     * Zero whenever getDecoRegion has no Rect, since it then returns an empty one.
     */
    private int getDecoHeight() {
        return getDecoRegion().bottom - getDecoRegion().top;
    }

    /**
     * Returns -1 for any non-Integer result, which keeps isDecoModeActive false.
     */
    private int getDecoMode() {
        Object mode = decoModeResult;
        if (mode instanceof Integer) {
            return (Integer) mode;
        }
        HnLogger.error("HnBubbleFrameLayout", "DecoMode is illegal.");
        return -1;
    }

    private Rect getDecoRegion() {
        Object region = decoRegion;
        if (region instanceof Rect) {
            return (Rect) region;
        }
        HnLogger.error("HnBubbleFrameLayout", "DecoMode is illegal.");
        return new Rect();
    }

    private int getDecoWidth() {
        return getDecoRegion().right - getDecoRegion().left;
    }

    /**
     * Makes a reflective call on every use and returns -1 when the manager is missing or the
     * result is not an Integer.
     */
    private int getDisplayMode() {
        Object manager = foldScreenManager;
        if (manager == null) {
            HnLogger.error("HnBubbleFrameLayout", "mHwFoldScreenManagerEx is null.");
            return -1;
        }
        Object displayMode = ReflectUtil.invokeMethod(manager, "getDisplayMode", null, null,
                "com.hihonor.android.fsm.HwFoldScreenManagerEx");
        if (displayMode instanceof Integer) {
            return (Integer) displayMode;
        }
        HnLogger.error("HnBubbleFrameLayout", "DisplayMode can not instanceof Integer.");
        return -1;
    }

    /**
     * Reads the show/dismiss values from the AnimScene. An AnimSceneException is logged and the
     * fields not yet read keep their defaults, 0 for numbers and null for interpolators;
     * dismissDuration is copied from longDuration only when every read succeeded.
     */
    private void getParameters() {
        try {
            AnimScene scene = this.animScene = new AnimScene(mContext, "anim_bubble_show_and_dismiss");
            AnimScene.TypeValue value = AnimScene.TypeValue.TYPE_FLOAT;
            fromAlpha = (Float) scene.getParameter("bubble", "bubbleAnim", "fromAlpha", value);
            toAlpha = (Float) this.animScene.getParameter("bubble", "bubbleAnim", "toAlpha", value);
            fromScale = (Float) this.animScene.getParameter("bubble", "bubbleAnim", "fromScale", value);
            toScale = (Float) this.animScene.getParameter("bubble", "bubbleAnim", "toScale", value);
            longDuration = (Integer) this.animScene.getParameter("bubble", "bubbleAnim", "longDuration",
                    AnimScene.TypeValue.TYPE_INT);
            AnimScene animScene = this.animScene;
            AnimScene.TypeValue interpolatorType = AnimScene.TypeValue.TYPE_INTERPOLATOR;
            scaleExitInterpolator = (Interpolator) animScene.getParameter("bubble", "bubbleAnim",
                    "scaleExitInterpolator", interpolatorType);
            alphaExitInterpolator = (Interpolator) this.animScene.getParameter("bubble", "bubbleAnim",
                    "alphaExitInterpolator", interpolatorType);
            dismissDuration = longDuration;
        } catch (AnimSceneException e) {
            HnLogger.error("HnBubbleFrameLayout", e.getMessage());
        }
    }

    /**
     * Coordinate on the arrow's edge where the arrow base begins: middle of the view less half the
     * arrow width, plus arrowOffset and the body rect's start. Example: width 200, arrow width 24,
     * offset 20, bubbleRectLeft 0 gives 100 - 12 + 20 = 108. An offset of zero or outside
     * getArrowAvailableOffset is ignored, giving 88.
     */
    private int getReferencePosition() {
        int arrowAvailableOffset = getArrowAvailableOffset();
        if (Math.abs(this.arrowOffset) <= arrowAvailableOffset) {
            int arrowOffset = this.arrowOffset;
            if (arrowOffset != 0) {
                int position;
                int start;
                if (this.isVerticalArrow) {
                    position = viewWidth / 2 - arrowWidth / 2 + arrowOffset;
                    start = this.bubbleRectLeft;
                } else {
                    position = viewHeight / 2 - arrowWidth / 2 + arrowOffset;
                    start = bubbleRectTop;
                }
                return position + start;
            }
        }
        boolean vertical = this.isVerticalArrow;
        return (vertical ? viewWidth : viewHeight) / 2 - arrowWidth / 2 + (vertical ? this.bubbleRectLeft : bubbleRectTop);
    }

    /**
     * Used before super() in the three-argument constructor, so the FrameLayout is built on the
     * context MagicThemeHelper derives from the HnBubble theme style.
     */
    public static Context wrapContext(Context context, int defStyleAttr) {
        return MagicThemeHelper.wrapContext(context, defStyleAttr, R.style.Theme_Magic_HnBubble);
    }

    /**
     * Static accessor for the outline provider set in onDraw, which reads the current bubblePath
     * each time an outline is requested.
     */
    public static Path bubblePathOf(HnBubbleFrameLayout layout) {
        return layout.bubblePath;
    }

    /**
     * Switches between the vertical (TOP/BOTTOM) and horizontal arrow widths and moves the padding
     * to the arrow side so children are laid out clear of it. The path is not rebuilt here;
     * layoutBubble does that.
     */
    private void setArrowDirectionInternal(HnBubbleStyle.ArrowDirection direction) {
        this.arrowDirection = direction;
        if (direction != HnBubbleStyle.ArrowDirection.BOTTOM && direction != HnBubbleStyle.ArrowDirection.TOP) {
            isVerticalArrow = false;
            arrowWidth = horizontalArrowWidth;
        } else {
            isVerticalArrow = true;
            arrowWidth = verticalArrowWidth;
        }
        setArrowPadding(arrowHeight);
    }

    private void setArrowOffsetInternal(int offset) {
        this.arrowOffset = offset;
        buildBubblePath();
        invalidate();
    }

    /**
     * Puts arrowHeight of padding on the arrow side only and zeroes the other three, replacing any
     * padding set earlier; START, END and AUTO get no padding.
     */
    private void setArrowPadding(int padding) {
        switch (arrowDirection) {
            case LEFT:
                setPadding(padding, 0, 0, 0);
                break;
            case TOP:
                setPadding(0, padding, 0, 0);
                break;
            case RIGHT:
                setPadding(0, 0, padding, 0);
                break;
            case BOTTOM:
                setPadding(0, 0, 0, padding);
                break;
            default:
                setPadding(0, 0, 0, 0);
                break;
        }
    }

    /**
     * Applies the contrast setting to each of the four child views that exists; does nothing until
     * a BlurSwitch has been created.
     */
    private void setColorContrastEnhance(boolean enhance) {
        BlurSwitch blurSwitch = this.blurSwitch;
        if (blurSwitch == null) {
            return;
        }
        HwTextView title = titleView;
        if (title != null) {
            blurSwitch.setContrastEnhance(title, enhance);
        }
        HwTextView message = messageView;
        if (message != null) {
            this.blurSwitch.setContrastEnhance(message, enhance);
        }
        HwImageView cancel = cancelButtonView;
        if (cancel != null) {
            this.blurSwitch.setContrastEnhance(cancel, enhance);
        }
        HwImageView image = imageView;
        if (image != null) {
            this.blurSwitch.setContrastEnhance(image, enhance);
        }
    }

    /**
     * Each config row is {offsetY in dp, elevation in dp, colour resource}; base type 1 reads
     * SOLID_CONFIG, all others BLUR_CONFIG. Values are scaled by density and truncated, e.g. 3 dp
     * at 2.75 gives 8 px. Custom offsetY, elevation and colour are overwritten.
     */
    private void setShadowParams(int level) {
        if (shadowBaseType != 1) {
            int[][] config = HnBubbleStyle.BLUR_CONFIG;
            int[] levelConfig = config[level];
            float offset = levelConfig[0];
            float scale = density;
            shadowOffsetY = (int) (offset * scale);
            shadowElevation = (int) (levelConfig[1] * scale);
            shadowColor = getResources().getColor(config[level][2]);
        } else {
            int[][] config = HnBubbleStyle.SOLID_CONFIG;
            int[] levelConfig = config[level];
            float offset = levelConfig[0];
            float scale = density;
            shadowOffsetY = (int) (offset * scale);
            shadowElevation = (int) (levelConfig[1] * scale);
            shadowColor = getResources().getColor(config[level][2]);
        }
        // onDraw draws bubblePath with this paint, so its shadow layer is the visible shadow.
        shadowPaint.setShadowLayer(shadowElevation, shadowOffsetX, shadowOffsetY, shadowColor);
        // The arithmetic shift keeps the sign, so alpha 0xFF yields -1 rather than 255;
        // setBubbleAlpha masks with 0xFF before use. Example: 0x33000000 yields 0x33.
        shadowAlpha = shadowColor >> 24;
    }

    /**
     * Traces the right arrow outward from bubbleRectRight starting at y = position: three
     * quadratic curves joined by two lines, x offsets added to the edge and y offsets added to
     * position, ending back on the edge at position + hTargetY5.
     */
    public final void addRightArrow(int position) {
        arrowPath.moveTo(bubbleRectRight, position);
        Path path = arrowPath;
        int right = bubbleRectRight;
        path.quadTo(right, hControlY1 + position, right + hTargetX1, hTargetY1 + position);
        arrowPath.lineTo(bubbleRectRight + hTargetX2, hTargetY2 + position);
        Path path1 = arrowPath;
        int right1 = bubbleRectRight;
        path1.quadTo(hControlX2 + right1, hControlY2 + position, right1 + hTargetX3, hTargetY3 + position);
        arrowPath.lineTo(bubbleRectRight + hTargetX4, hTargetY4 + position);
        Path path2 = arrowPath;
        int right2 = bubbleRectRight;
        path2.quadTo(hControlX3 + right2, hControlY3 + position, right2, position + hTargetY5);
    }

    /**
     * Values outside 0..2 throw IllegalArgumentException; a valid type re-derives offsetY,
     * elevation and colour from the current level's table row.
     */
    @Override
    public HnBubbleFrameLayout setShadowBaseType(int baseType) {
        if (baseType < 0 || baseType > 2) {
            throw new IllegalArgumentException("BaseType not valid");
        }
        shadowBaseType = baseType;
        setShadowParams(shadowLevel);
        return this;
    }

    /**
     * Rebuilds the column grid from the context's own configuration with column type 16.
     */
    public final void updateColumnDefault(Context context) {
        columnHelper.setColumnType(16);
        columnHelper.updateConfiguration(context);
    }

    /**
     * Unlike setShadowOffsetX/Y, this invalidates so the new colour shows at once, and refreshes
     * shadowAlpha for setBubbleAlpha.
     */
    @Override
    public HnBubbleFrameLayout setShadowColor(int color) {
        shadowColor = color;
        shadowPaint.setShadowLayer(shadowElevation, shadowOffsetX, shadowOffsetY, color);
        shadowAlpha = shadowColor >> 24;
        invalidate();
        return this;
    }

    /**
     * Returns true and sets the sticky clampedTop flag when deco mode is active in rotation 3 or
     * 2, the bubble and anchor sit below the deco height, and the anchor x lies outside [start,
     * end]; adjustArrowOffset then keeps the deco height free above the bubble.
     */
    public final boolean checkClampedTop(int start, int end) {
        if (isDecoModeActive() && getTop() >= getDecoHeight() && this.rotation == 3
                && anchorWindowRect.top - arrowPointSpace >= getDecoHeight()) {
            int centerX = this.anchorCenterX;
            if (centerX < start || centerX > end) {
                clampedTop = true;
                return true;
            }
        }
        if (isDecoModeActive() && getTop() >= getDecoHeight() && this.rotation == 2 && anchorCenterY >= getDecoHeight()) {
            int centerX = this.anchorCenterX;
            if (centerX < start || centerX > end) {
                clampedTop = true;
                return true;
            }
        }
        return false;
    }

    /**
     * Elevation is floored at 1 px, so 0 or a negative value becomes 1.
     */
    @Override
    public HnBubbleFrameLayout setShadowElevation(int elevation) {
        int value = shadowElevation = Math.max(elevation, 1);
        shadowPaint.setShadowLayer(value, shadowOffsetX, shadowOffsetY, shadowColor);
        invalidate();
        return this;
    }

    /**
     * For layout type 512 with a visible image, sizes topSpaceView and bottomSpaceView so the text
     * block sits centred beside a taller image, then measures again because the spacers change the
     * content height.
     */
    public final void adjustImageLayoutSpacing() {
        if (layoutType == 512) {
            View image = imageView;
            if (image != null && image.getVisibility() == 0) {
                int measuredHeight = imageView.getMeasuredHeight();
                View title = titleView;
                int titleHeight = title != null && title.getVisibility() == 0
                        ? titleView.getMeasuredHeight()
                        + getResources().getDimensionPixelSize(R.dimen.hnbubble_text_vertical_margin) : 0;
                View message = messageView;
                int messageHeight = message != null && message.getVisibility() == 0 ? messageView.getMeasuredHeight() : 0;
                View button = firstButton;
                int dimensionPixelSize;
                int buttonHeight;
                if (button != null && button.getVisibility() == 0) {
                    dimensionPixelSize = getResources()
                            .getDimensionPixelSize(R.dimen.hnbubble_button_container_vertical_margin);
                    buttonHeight = firstButton.getMeasuredHeight() - dimensionPixelSize * 2;
                } else {
                    dimensionPixelSize = 0;
                    buttonHeight = 0;
                }
                // Example: image 200, title 30 plus text margin 8, message 40, button 60 with
                // container margin 12: button counts 36, margins 24, content 138, so the top
                // spacer gets (200 - 138 + 24) / 2 = 43 and the bottom one 43 - 24 = 19.
                int totalMargin = dimensionPixelSize * 2;
                int contentHeight = titleHeight + messageHeight + buttonHeight + totalMargin;
                View topSpace;
                // Center the text content against a taller image by sizing the spacer views
                if (contentHeight < measuredHeight && (topSpace = topSpaceView) != null && bottomSpaceView != null) {
                    int spaceHeight = (measuredHeight - contentHeight + totalMargin) / 2;
                    LinearLayout.LayoutParams topParams = (LinearLayout.LayoutParams) topSpace.getLayoutParams();
                    topParams.height = spaceHeight;
                    topSpaceView.setVisibility(View.VISIBLE);
                    topSpaceView.setLayoutParams(topParams);
                    LinearLayout.LayoutParams bottomParams = (LinearLayout.LayoutParams) bottomSpaceView.getLayoutParams();
                    int bottomHeight = spaceHeight - totalMargin;
                    bottomParams.height = bottomHeight <= 0 ? 0 : bottomHeight;
                    bottomSpaceView.setVisibility(View.VISIBLE);
                    bottomSpaceView.setLayoutParams(bottomParams);
                } else {
                    // When the text is at least as tall as the image, both spacers are hidden
                    // rather than sized to zero.
                    View top = topSpaceView;
                    if (top != null && bottomSpaceView != null) {
                        top.setVisibility(View.GONE);
                        bottomSpaceView.setVisibility(View.GONE);
                    }
                }
                measureBubble();
            }
        }
    }

    /**
     * Valid levels are the row indices of BLUR_CONFIG, others throw; like setShadowBaseType this
     * overwrites offsetY, elevation and colour from the table.
     */
    @Override
    public HnBubbleFrameLayout setShadowLevel(int level) {
        if (level < 0 || level >= HnBubbleStyle.BLUR_CONFIG.length) {
            throw new IllegalArgumentException("Level not valid");
        }
        shadowLevel = level;
        setShadowParams(level);
        return this;
    }

    /**
     * Same five-segment outline as addBottomArrow turned upward: y offsets are subtracted from
     * bubbleRectTop, and the base runs along the top edge from position to position + vTargetX5.
     */
    public final void addTopArrow(int position) {
        arrowPath.moveTo(position, bubbleRectTop);
        Path path = arrowPath;
        float control1 = vControlX1 + position;
        int top = bubbleRectTop;
        path.quadTo(control1, top, vTargetX1 + position, top - vTargetY1);
        arrowPath.lineTo(vTargetX2 + position, bubbleRectTop - vTargetY2);
        Path path1 = arrowPath;
        float control2 = vControlX2 + position;
        int top1 = bubbleRectTop;
        path1.quadTo(control2, top1 - vControlY2, vTargetX3 + position, top1 - vTargetY3);
        arrowPath.lineTo(vTargetX4 + position, bubbleRectTop - vTargetY4);
        Path path2 = arrowPath;
        float control3 = vControlX3 + position;
        float top2 = bubbleRectTop;
        path2.quadTo(control3, top2, position + vTargetX5, top2);
    }

    /**
     * Updates only the paint; with no invalidate here, the change shows on the next redraw.
     */
    @Override
    public HnBubbleFrameLayout setShadowOffsetX(int offsetX) {
        this.shadowOffsetX = offsetX;
        shadowPaint.setShadowLayer(shadowElevation, offsetX, shadowOffsetY, shadowColor);
        return this;
    }

    /**
     * Deco variant of the start skew band: the anchor x less the deco width must lie in
     * [lowerBound, upperBound], with rotation 0 and the anchor low enough to meet the deco, or
     * rotation 3 with isOverlappingDeco. The upper bound is the first argument.
     */
    public final boolean isSkewStartInDeco(int upperBound, int lowerBound) {
        if (isDecoModeActive() && this.rotation == 0 && anchorCenterY > windowHeight - getDecoHeight()
                && anchorCenterX - getDecoWidth() >= lowerBound && anchorCenterX - getDecoWidth() <= upperBound) {
            return true;
        }
        return isDecoModeActive() && this.rotation == 3 && isOverlappingDeco()
                && anchorCenterX - getDecoWidth() >= lowerBound && anchorCenterX - getDecoWidth() <= upperBound;
    }

    @Override
    public HnBubbleFrameLayout setShadowOffsetY(int offsetY) {
        this.shadowOffsetY = offsetY;
        shadowPaint.setShadowLayer(shadowElevation, shadowOffsetX, offsetY, shadowColor);
        return this;
    }

    /**
     * Ends any running show animation first so two scale animators never run at once. With
     * animations on, the dismiss pair starts unless already running; with them off, end() applies
     * the final scale and alpha through the update listeners.
     */
    public void startDismissAnim() {
        endShowAnim();
        if (isShowAnim && !isDismissAnimRunning()) {
            dismissScaleAnimator.setDuration(dismissDuration);
            dismissAlphaAnimator.setDuration(dismissDuration);
            dismissScaleAnimator.start();
            dismissAlphaAnimator.start();
        } else if (!isShowAnim) {
            dismissScaleAnimator.end();
            dismissAlphaAnimator.end();
        }
    }

    @Override
    public HnBubbleFrameLayout setShowShadow(boolean show) {
        this.showShadow = show;
        invalidate();
        return this;
    }

    /**
     * Rounds half up for positive input, e.g. 1 dp at density 2.625 gives 3 where dpToPx truncates
     * to 2.
     */
    public int dpToPxRound(int dp, float scale) {
        return (int) (dp * scale + 0.5F);
    }

    @Override
    public HnBubbleFrameLayout setSupportRTL(boolean support) {
        this.supportRtl = support;
        return this;
    }

    public int dpToPx(int dp, float scale) {
        return (int) (dp * scale);
    }

    /**
     * Mirror of startDismissAnim. With animations off it also restores the full shadowColor, since
     * ending the alpha animator ran setBubbleAlpha, which leaves a black shadow with scaled alpha.
     */
    public void startShowAnim() {
        endDismissAnim();
        if (isShowAnim && !isShowAnimRunning()) {
            showScaleAnimator.setDuration(showDuration);
            showAlphaAnimator.setDuration(showDuration);
            showScaleAnimator.start();
            showAlphaAnimator.start();
        } else if (!isShowAnim) {
            showScaleAnimator.end();
            showAlphaAnimator.end();
            shadowPaint.setShadowLayer(shadowElevation, shadowOffsetX, shadowOffsetY, shadowColor);
        }
    }

    /**
     * Chooses the arrow for AUTO. With insets 0, horizontal threshold 20, skew threshold 40 and
     * width 1080: x 30 is in the start skew band [20, 40], x 1050 in the end band [1040, 1060], x
     * 10 gives LEFT and x 1070 RIGHT. Skew and middle cases fall through to pick TOP or BOTTOM.
     */
    public final void computeAutoArrowDirection() {
        int skewThreshold = skewArrowThreshold;
        int[] insets = this.safeInsets;
        int insetStart = insets[0];
        int skewStartMax = skewThreshold + insetStart;
        int horizontalThreshold = horizontalArrowThreshold;
        int skewStartMin = insetStart + horizontalThreshold;
        int availableWidth = availableSize[0];
        int insetEnd = insets[2];
        int skewEndMin = availableWidth - skewThreshold - insetEnd;
        int skewEndMax = availableWidth - horizontalThreshold - insetEnd;
        int centerX = this.anchorCenterX;
        if (centerX >= skewStartMin && centerX <= skewStartMax || isSkewStartInDeco(skewStartMax, skewStartMin)) {
            isSkewArrow = true;
            skewArrowAtStart = true;
        } else {
            int centerX1 = this.anchorCenterX;
            if (centerX1 >= skewEndMin && centerX1 <= skewEndMax || isSkewEndInDeco(skewEndMin, skewEndMax)) {
                isSkewArrow = true;
                skewArrowAtStart = false;
            } else {
                if (this.anchorCenterX < skewStartMin || isStartInDeco(skewStartMin)) {
                    setArrowDirectionInternal(HnBubbleStyle.ArrowDirection.LEFT);
                    return;
                }
                if (this.anchorCenterX > skewEndMax || isEndInDeco(skewEndMax)) {
                    setArrowDirectionInternal(HnBubbleStyle.ArrowDirection.RIGHT);
                    return;
                }
            }
        }
        // On a tall area (at least 480 dp) the choice is by thirds: an anchor in the top third
        // gets TOP, so the bubble opens below it. Example: height 2400, anchor y 700 is under 800,
        // so TOP.
        if (isLargeHeight(availableSize[1])) {
            if (anchorCenterY < availableSize[1] / 3) {
                setArrowDirectionInternal(HnBubbleStyle.ArrowDirection.TOP);
            } else {
                setArrowDirectionInternal(HnBubbleStyle.ArrowDirection.BOTTOM);
            }
        } else {
            // On a shorter area a vertical direction already chosen is the starting point and a
            // horizontal one becomes BOTTOM; the free space above and below then decides.
            if (isVerticalArrow) {
                setArrowDirectionInternal(this.arrowDirection);
            } else {
                setArrowDirectionInternal(HnBubbleStyle.ArrowDirection.BOTTOM);
            }
            RectF rect = this.anchorWindowRect;
            // topSpace is the room above the anchor past the top inset and edge space; bottomSpace
            // the room below within the available height. In deco mode without overlap the deco
            // height also comes off the side it sits on: the top in rotations 3 and 2, the bottom
            // in 0 and 1.
            float topOffset = rect.top - this.safeInsets[1];
            float edgeSpace = bubbleEdgeSpace;
            float topSpace = topOffset - edgeSpace;
            float bottomSpace = availableSize[1] - rect.bottom - edgeSpace;
            if (!isOverlappingDeco() && isDecoModeActive()) {
                int currentRotation = this.rotation;
                if (currentRotation != 3 && currentRotation != 2) {
                    if (currentRotation == 0 || currentRotation == 1) {
                        bottomSpace = availableSize[1] - this.anchorWindowRect.bottom - getDecoHeight() - bubbleEdgeSpace;
                    }
                } else {
                    topSpace = this.anchorWindowRect.top - getDecoHeight() - bubbleEdgeSpace;
                }
            }
            // From BOTTOM the arrow flips to TOP only when there is room above and more room
            // below; from TOP it flips to BOTTOM only when there is room below and at least as
            // much room above. Example: topSpace 300, bottomSpace 900 starting from BOTTOM gives
            // TOP.
            if (topSpace > 0.0F) {
                HnBubbleStyle.ArrowDirection current = this.arrowDirection;
                HnBubbleStyle.ArrowDirection bottom = HnBubbleStyle.ArrowDirection.BOTTOM;
                if (current == bottom) {
                    if (topSpace < bottomSpace) {
                        setArrowDirectionInternal(HnBubbleStyle.ArrowDirection.TOP);
                        return;
                    }
                    setArrowDirectionInternal(bottom);
                    return;
                }
            }
            if (bottomSpace > 0.0F) {
                HnBubbleStyle.ArrowDirection current = this.arrowDirection;
                HnBubbleStyle.ArrowDirection top = HnBubbleStyle.ArrowDirection.TOP;
                if (current == top) {
                    if (topSpace < bottomSpace) {
                        setArrowDirectionInternal(top);
                    } else {
                        setArrowDirectionInternal(HnBubbleStyle.ArrowDirection.BOTTOM);
                    }
                }
            }
        }
    }

    /**
     * True in deco mode when the bubble would meet the decoration region: anchor centre below
     * windowHeight less the deco height in rotations 0 and 1, or in rotations 3 and 2 a BOTTOM
     * arrow without room above for minHeight, a TOP arrow whose anchor ends within the deco
     * height, or a RIGHT arrow when the bubble is taller than the deco or the anchor top is within
     * edge space of it.
     */
    public final boolean isOverlappingDeco() {
        if (isDecoModeActive()) {
            if (anchorCenterY > windowHeight - getDecoHeight()) {
                int currentRotation = this.rotation;
                if (currentRotation == 0 || currentRotation == 1) {
                    return true;
                }
            }
            if (arrowDirection == HnBubbleStyle.ArrowDirection.BOTTOM
                    && anchorWindowRect.top - arrowPointSpace - bubbleEdgeSpace - minHeight < getDecoHeight()) {
                int currentRotation = this.rotation;
                if (currentRotation == 3 || currentRotation == 2) {
                    return true;
                }
            }
            if (arrowDirection == HnBubbleStyle.ArrowDirection.TOP && anchorWindowRect.bottom < getDecoHeight()) {
                int currentRotation = this.rotation;
                if (currentRotation == 3 || currentRotation == 2) {
                    return true;
                }
            }
            if (arrowDirection == HnBubbleStyle.ArrowDirection.RIGHT) {
                int currentRotation = this.rotation;
                if (currentRotation == 3 || currentRotation == 2) {
                    if (getMeasuredHeight() > getDecoHeight()) {
                        return true;
                    }
                    if (anchorWindowRect.top - bubbleEdgeSpace < getDecoHeight()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Applies maxHeightLimit only when positive, then floors at minHeight, so a limit below
     * minHeight still yields minHeight. Example: limit 500, height 2400, minHeight 48 gives 500.
     */
    public final int clampHeight(int height) {
        int limit = this.maxHeightLimit;
        return Math.max(limit > 0 && height > limit ? limit : height, minHeight);
    }

    public final boolean isVerticalInwardFoldDevice() {
        return isVerticalInwardFold;
    }

    /**
     * Maps START and END to physical sides, swapped only when the layout is RTL and RTL support is
     * on; any other setting leaves arrowDirection as it is.
     */
    public final void resolveRelativeDirection() {
        if (isRtl && supportRtl) {
            HnBubbleStyle.ArrowDirection direction = arrowDirectionSetting;
            if (direction == HnBubbleStyle.ArrowDirection.START) {
                setArrowDirectionInternal(HnBubbleStyle.ArrowDirection.RIGHT);
            } else if (direction == HnBubbleStyle.ArrowDirection.END) {
                setArrowDirectionInternal(HnBubbleStyle.ArrowDirection.LEFT);
            }
        } else {
            HnBubbleStyle.ArrowDirection direction = arrowDirectionSetting;
            if (direction == HnBubbleStyle.ArrowDirection.START) {
                setArrowDirectionInternal(HnBubbleStyle.ArrowDirection.LEFT);
            } else if (direction == HnBubbleStyle.ArrowDirection.END) {
                setArrowDirectionInternal(HnBubbleStyle.ArrowDirection.RIGHT);
            }
        }
    }

    /**
     * updateAnchorInfo refreshes window size, rotation, anchor rects and available size;
     * updateSafeInsets rotates the insets; the direction step reads both; measureBubble sizes
     * against the chosen side; and adjustImageLayoutSpacing may measure once more.
     */
    public void prepareLayout() {
        updateAnchorInfo();
        updateSafeInsets();
        // A vertical arrow only checks for the skew bands here; otherwise only START and END are
        // resolved.
        if (arrowDirectionSetting == HnBubbleStyle.ArrowDirection.AUTO) {
            computeAutoArrowDirection();
        } else if (isVerticalArrow) {
            checkSkewArrow();
        } else {
            resolveRelativeDirection();
        }
        measureBubble();
        adjustImageLayoutSpacing();
    }

    /**
     * Narrows width to the column system's suggestion when that is not larger, then to maxWidth
     * and maxWidthLimit when positive. Example: width 1080, suggestion 600, maxWidth 500 gives
     * 500; a negative suggestion is skipped.
     */
    public final int clampWidth(int width) {
        int columnSuggestWidth = getColumnSuggestWidth();
        if (columnSuggestWidth >= 0 && columnSuggestWidth <= width) {
            width = columnSuggestWidth;
        }
        int maxWidth = this.maxWidth;
        if (maxWidth > 0 && width > maxWidth) {
            width = maxWidth;
        }
        int limit = this.maxWidthLimit;
        return limit > 0 && width > limit ? limit : width;
    }

    /**
     * Full refresh: the deco region comes first because prepareLayout's deco checks read it, then
     * measuring, then placement with an optional show animation.
     */
    public void updateBubble(boolean animate) {
        updateDecoRegion();
        prepareLayout();
        updatePosition(animate);
    }

    /**
     * Besides the height, copies an Activity window's cutout mode into cutoutMode, replacing any
     * value from setCutoutMode. Falls back to display metrics when no WindowManager is returned,
     * and returns 0 for a null context.
     */
    public int getWindowHeight(Context context) {
        if (context == null) {
            return 0;
        }
        if (context instanceof Activity) {
            cutoutMode = ((Activity) context).getWindow().getAttributes().layoutInDisplayCutoutMode;
        }
        WindowManager windowManager = (WindowManager) context.getSystemService("window");
        if (windowManager != null) {
            return windowManager.getCurrentWindowMetrics().getBounds().height();
        }
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Works from the size of the last measure. resetOffsets runs after layoutBubble has used the
     * skew flags and offset adjustments, so the next pass starts clear while bubbleX and bubbleY
     * keep their values.
     */
    public void updatePosition(boolean animate) {
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        adjustButtonWidths();
        layoutBubble();
        resetOffsets();
        // When no animation is wanted, end() puts scale and alpha straight on their final values.
        if (animate && isShowAnim) {
            showScaleAnimator.start();
            showAlphaAnimator.start();
        } else {
            showScaleAnimator.end();
            showAlphaAnimator.end();
        }
    }

    public int getWindowWidth(Context context) {
        if (context == null) {
            return 0;
        }
        WindowManager windowManager = (WindowManager) context.getSystemService("window");
        if (windowManager != null) {
            return windowManager.getCurrentWindowMetrics().getBounds().width();
        }
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Same skew bands as computeAutoArrowDirection without the deco variants; it only ever sets
     * the flags, so an anchor outside the bands leaves them as resetOffsets left them.
     */
    public final void checkSkewArrow() {
        int skewThreshold = skewArrowThreshold;
        int[] insets = this.safeInsets;
        int insetStart = insets[0];
        int horizontalThreshold = horizontalArrowThreshold;
        int availableWidth = availableSize[0];
        int insetEnd = insets[2];
        int skewEndMin = availableWidth - skewThreshold - insetEnd;
        int skewEndMax = availableWidth - horizontalThreshold - insetEnd;
        int centerX = this.anchorCenterX;
        if (centerX >= insetStart + horizontalThreshold && centerX <= skewThreshold + insetStart) {
            isSkewArrow = true;
            skewArrowAtStart = true;
        } else if (centerX >= skewEndMin && centerX <= skewEndMax) {
            isSkewArrow = true;
            skewArrowAtStart = false;
        }
    }

    /**
     * Returns the display's rotation as quarter turns 0..3, or 0 without a context or
     * WindowManager.
     */
    public int getDisplayRotation(Context context) {
        if (context != null) {
            WindowManager windowManager = (WindowManager) context.getSystemService("window");
            if (windowManager != null) {
                return windowManager.getDefaultDisplay().getRotation();
            }
        }
        return 0;
    }

    /**
     * Measures against the room beside the anchor. The height cap starts as available height less
     * top and bottom insets and two edge spaces, e.g. 2400 - 100 - 50 - 32 = 2218; LEFT and RIGHT
     * arrows then cap the width by the room beside the anchor, TOP and BOTTOM arrows cap the
     * height by the room below or above it.
     */
    public final void measureBubble() {
        int minWidth = isVerticalArrow ? verticalMinWidth : horizontalMinWidth;
        maxWidthLimit = -1;
        int[] size = this.availableSize;
        int availableHeight = size[1];
        int[] insets = this.safeInsets;
        int heightWithoutInsets = availableHeight - insets[1] - insets[3];
        int edgeSpace = bubbleEdgeSpace;
        this.maxHeightLimit = heightWithoutInsets - edgeSpace * 2;
        HnBubbleStyle.ArrowDirection direction = this.arrowDirection;
        if (direction == HnBubbleStyle.ArrowDirection.LEFT) {
            int anchorEdge;
            if (useAnchorLocation) {
                anchorEdge = this.anchorLocationX;
            } else {
                anchorEdge = (int) anchorScreenRect.right;
            }
            // Room right of the anchor's right edge, less arrow gap, end inset and edge space;
            // these limits use screen coordinates while placement uses window coordinates.
            maxWidthLimit = size[0] - anchorEdge - arrowPointSpace - insets[2] - edgeSpace;
            // With rotation 1 and the anchor low enough to meet the deco, the deco width is
            // reserved as well.
            if (isDecoModeActive() && this.rotation == 1 && anchorCenterY > windowHeight - getDecoHeight()) {
                maxWidthLimit = this.availableSize[0] - anchorEdge - arrowPointSpace - this.safeInsets[2]
                        - bubbleEdgeSpace - getDecoWidth();
            }
        } else if (direction == HnBubbleStyle.ArrowDirection.RIGHT) {
            int anchorEdge;
            if (useAnchorLocation) {
                anchorEdge = this.anchorLocationX;
            } else {
                anchorEdge = (int) anchorScreenRect.left;
            }
            maxWidthLimit = anchorEdge - arrowPointSpace - insets[0] - edgeSpace;
            // Rotation 0 with the anchor near the deco, or rotation 3 with overlap, also reserves
            // the deco width.
            if (isDecoModeActive() && (this.rotation == 0 && anchorCenterY > windowHeight - getDecoHeight()
                    || this.rotation == 3 && isOverlappingDeco())) {
                maxWidthLimit = anchorEdge - arrowPointSpace - this.safeInsets[0] - bubbleEdgeSpace - getDecoWidth();
            }
        }
        HnBubbleStyle.ArrowDirection direction1 = this.arrowDirection;
        if (direction1 == HnBubbleStyle.ArrowDirection.TOP) {
            int anchorEdge;
            if (useAnchorLocation) {
                anchorEdge = this.anchorLocationY;
            } else {
                anchorEdge = (int) anchorScreenRect.bottom;
            }
            // Room below the anchor's bottom for a TOP arrow; in deco mode, rotations 0 and 1 also
            // give up the deco height.
            this.maxHeightLimit = this.availableSize[1] - anchorEdge - arrowPointSpace - this.safeInsets[3] - bubbleEdgeSpace;
            if (isDecoModeActive()) {
                int currentRotation = this.rotation;
                if (currentRotation == 0 || currentRotation == 1) {
                    this.maxHeightLimit = this.availableSize[1] - anchorEdge - arrowPointSpace - this.safeInsets[3]
                            - bubbleEdgeSpace - getDecoHeight();
                }
            }
        } else if (direction1 == HnBubbleStyle.ArrowDirection.BOTTOM) {
            int anchorEdge;
            if (useAnchorLocation) {
                anchorEdge = this.anchorLocationY;
            } else {
                anchorEdge = (int) anchorScreenRect.top;
            }
            // Room above the anchor's top for a BOTTOM arrow; in deco mode, rotations 3 and 2 give
            // up the deco height unless the bubble overlaps the deco.
            this.maxHeightLimit = anchorEdge - arrowPointSpace - this.safeInsets[1] - bubbleEdgeSpace;
            if (isDecoModeActive()) {
                int currentRotation = this.rotation;
                if ((currentRotation == 3 || currentRotation == 2) && !isOverlappingDeco()) {
                    this.maxHeightLimit = anchorEdge - arrowPointSpace - this.safeInsets[1] - bubbleEdgeSpace - getDecoHeight();
                }
            }
        }
        int widthLimit = clampWidth(this.availableSize[0]);
        int heightLimit = clampHeight(this.availableSize[1]);
        int defaultWidth = this.defaultWidth;
        int widthSpec;
        // 1073741824 is the MeasureSpec EXACTLY mode and Integer.MIN_VALUE is AT_MOST, so only a
        // defaultWidth inside the allowed range is forced; otherwise the width may grow up to the
        // limit.
        if (defaultWidth > minWidth && defaultWidth < widthLimit) {
            widthSpec = View.MeasureSpec.makeMeasureSpec(defaultWidth, 1073741824);
        } else {
            widthSpec = View.MeasureSpec.makeMeasureSpec(widthLimit, Integer.MIN_VALUE);
        }
        measure(widthSpec, View.MeasureSpec.makeMeasureSpec(heightLimit, Integer.MIN_VALUE));
        // When the content reached the height cap, it is measured again with the cap as an exact
        // height; a cap that is not positive skips this.
        if (this.maxHeightLimit > 0) {
            int measuredHeight = getMeasuredHeight();
            int maxHeight = this.maxHeightLimit;
            if (measuredHeight >= maxHeight) {
                measure(widthSpec, View.MeasureSpec.makeMeasureSpec(maxHeight, 1073741824));
            }
        }
    }

    /**
     * An empty RectF when no anchor was set, which makes every edge derived from it 0.
     */
    public RectF getScreenRect(View view) {
        if (view == null) {
            HnLogger.error("HnBubbleFrameLayout", "you need set an anchor view");
            return new RectF();
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left;
        return new RectF(left = location[0], location[1], left + view.getWidth(), location[1] + view.getHeight());
    }

    /**
     * Clears per-pass state after positioning so a later pass recomputes skew and shifts from
     * scratch.
     */
    public final void resetOffsets() {
        isSkewArrow = false;
        skewArrowAtStart = false;
        offsetAdjustX = 0;
        offsetAdjustY = 0;
    }

    /**
     * Window-coordinate bounds, the basis for the anchor centres and for bubbleX/bubbleY.
     */
    public RectF getWindowRect(View view) {
        if (view == null) {
            HnLogger.error("HnBubbleFrameLayout", "you need set an anchor view");
            return new RectF();
        }
        int[] location = new int[2];
        view.getLocationInWindow(location);
        int left;
        return new RectF(left = location[0], location[1], left + view.getWidth(), location[1] + view.getHeight());
    }

    /**
     * Centres the bubble on the anchor, shifts it by offsetAdjustX and bubbleOffsetX, and lifts it
     * above the anchor top by its height plus arrowPointSpace. Example: width 1080, anchor x 300,
     * bubble 200 wide: bubbleLtrX is 200 and the RTL bubbleX is 1080 - 300 - 100 = 680, the gap
     * from the right edge.
     */
    public final void layoutBottomArrow() {
        int centerX = this.anchorCenterX;
        int halfWidth = viewWidth / 2;
        int adjustX = this.offsetAdjustX;
        int offsetX = this.bubbleOffsetX;
        int ltrX = bubbleLtrX = centerX - halfWidth + adjustX + offsetX;
        if (isRtl) {
            bubbleX = availableSize[0] - centerX - halfWidth - adjustX + offsetX;
        } else {
            bubbleX = ltrX;
        }
        bubbleY = (useAnchorLocation ? anchorLocationY : (int) anchorWindowRect.top) - viewHeight + offsetAdjustY
                - arrowPointSpace + bubbleOffsetY;
        // Pivot on the bottom edge at the arrow, so show and dismiss scaling grow from the arrow.
        setPivotX(halfWidth + arrowOffset);
        setPivotY(viewHeight);
    }

    /**
     * The arrow for the resolved direction is traced into arrowPath, closed, and appended to a
     * fresh body path that ClipDrawUtils builds for the body rect and bubbleRadius. Setting the
     * paint colour here also drops a pressed colour.
     */
    public final void buildBubblePath() {
        bubblePaint.setColor(bubbleColor);
        arrowPath.reset();
        int referencePosition = getReferencePosition();
        switch (arrowDirection) {
            case LEFT:
                addLeftArrow(referencePosition);
                break;
            case TOP:
                addTopArrow(referencePosition);
                break;
            case RIGHT:
                addRightArrow(referencePosition);
                break;
            case BOTTOM:
                addBottomArrow(referencePosition);
                break;
            default:
                break;
        }
        arrowPath.close();
        RectF rect = new RectF(bubbleRectLeft, bubbleRectTop, bubbleRectRight, bubbleRectBottom);
        (bubblePath = ClipDrawUtils.createBubblePath(mContext, null, ClipDrawUtils.getCornerType(this), rect,
                bubbleRadius)).addPath(arrowPath);
    }

    /**
     * 480 dp in pixels, rounded, e.g. 1320 px at density 2.75.
     */
    public final boolean isLargeHeight(int height) {
        return height >= dpToPxRound(480, mContext.getResources().getDisplayMetrics().density);
    }

    /**
     * Only TOP gets the top corner arrow; every other direction draws the bottom one.
     */
    public final void buildSkewBubblePath() {
        bubblePaint.setColor(bubbleColor);
        arrowPath.reset();
        if (arrowDirection == HnBubbleStyle.ArrowDirection.TOP) {
            addSkewTopArrow();
        } else {
            addSkewBottomArrow();
        }
        arrowPath.close();
        RectF rect = new RectF(bubbleRectLeft, bubbleRectTop, bubbleRectRight, bubbleRectBottom);
        (bubblePath = ClipDrawUtils.createBubblePath(mContext, null, ClipDrawUtils.getCornerType(this), rect,
                bubbleRadius)).addPath(arrowPath);
    }

    /**
     * Deco test for a LEFT arrow: after removing the deco width the anchor x lies before the start
     * band, in rotation 0 with the anchor low or rotation 3 with its centre inside the deco
     * height; the first case compares with < and the second with <=.
     */
    public final boolean isStartInDeco(int limit) {
        if (isDecoModeActive() && rotation == 0 && anchorCenterY > windowHeight - getDecoHeight()
                && anchorCenterX - getDecoWidth() < limit) {
            return true;
        }
        return isDecoModeActive() && rotation == 3 && anchorCenterY < getDecoHeight() && anchorCenterX - getDecoWidth() <= limit;
    }

    /**
     * Ends only running animators; end() delivers the last update, so scale and alpha land on
     * their final values.
     */
    public void endShowAnim() {
        ValueAnimator alphaAnimator = this.showAlphaAnimator;
        if (alphaAnimator != null && alphaAnimator.isRunning()) {
            this.showAlphaAnimator.end();
        }
        ValueAnimator scaleAnimator = this.showScaleAnimator;
        if (scaleAnimator != null && scaleAnimator.isRunning()) {
            this.showScaleAnimator.end();
        }
    }

    public void endDismissAnim() {
        ValueAnimator alphaAnimator = this.dismissAlphaAnimator;
        if (alphaAnimator != null && alphaAnimator.isRunning()) {
            this.dismissAlphaAnimator.end();
        }
        ValueAnimator scaleAnimator = this.dismissScaleAnimator;
        if (scaleAnimator != null && scaleAnimator.isRunning()) {
            this.dismissScaleAnimator.end();
        }
    }

    /**
     * A fixed location always passes; otherwise the anchor must exist, be visible and be attached
     * to a window, else an error is logged.
     */
    public boolean canShow() {
        if (useAnchorLocation) {
            return true;
        }
        View anchor = this.anchorView;
        if (anchor != null && anchor.getVisibility() == 0 && this.anchorView.isAttachedToWindow()) {
            return true;
        }
        HnLogger.error("HnBubbleFrameLayout", "anchor view is null or view is gone,do not show bubble");
        return false;
    }

    /**
     * Dereferences both animators, so initAnimators must have run first.
     */
    public boolean isDismissAnimRunning() {
        return dismissAlphaAnimator.isRunning() || dismissScaleAnimator.isRunning();
    }

    /**
     * Places the bubble right of the anchor's right edge by arrowPointSpace, centred on the anchor
     * vertically and shifted by offsetAdjustY and bubbleOffsetY; in RTL bubbleX is the gap from
     * the bubble's right edge to the right side of the area.
     */
    public final void layoutLeftArrow() {
        int anchorEdge;
        if (useAnchorLocation) {
            anchorEdge = this.anchorLocationX;
        } else {
            anchorEdge = (int) anchorWindowRect.right;
        }
        int adjustX = this.offsetAdjustX;
        int pointSpace = arrowPointSpace;
        int offsetX = this.bubbleOffsetX;
        int ltrX = bubbleLtrX = anchorEdge + adjustX + pointSpace + offsetX;
        if (isRtl) {
            bubbleX = availableSize[0] - anchorEdge - viewWidth - adjustX - pointSpace + offsetX;
        } else {
            bubbleX = ltrX;
        }
        bubbleY = anchorCenterY - viewHeight / 2 + offsetAdjustY + bubbleOffsetY;
        // Pivot on the left edge at the arrow's height, so scaling grows from the arrow.
        setPivotX(0.0F);
        setPivotY(viewHeight / 2 + arrowOffset);
    }

    /**
     * An embedded activity judges by its window's proportions, a square counting as portrait;
     * otherwise rotation 0 or 2 counts as portrait.
     */
    public boolean isPortraitMode() {
        boolean embedded = activityEmbedded;
        boolean result = false;
        if (embedded) {
            return windowWidth <= windowHeight ? true : result;
        }
        int currentRotation = this.rotation;
        return currentRotation == 0 || currentRotation == 2 ? true : result;
    }

    /**
     * Mirror of layoutLeftArrow: the bubble's right edge sits arrowPointSpace left of the anchor.
     * Example: anchor left 800, width 200, gap 8 gives bubbleLtrX 592; in RTL on 1080 px, bubbleX
     * is 1080 - 800 + 8 = 288.
     */
    public final void layoutRightArrow() {
        int anchorEdge;
        if (useAnchorLocation) {
            anchorEdge = this.anchorLocationX;
        } else {
            anchorEdge = (int) anchorWindowRect.left;
        }
        int width = viewWidth;
        int adjustX = this.offsetAdjustX;
        int pointSpace = arrowPointSpace;
        int offsetX = this.bubbleOffsetX;
        int ltrX = bubbleLtrX = anchorEdge - width + adjustX - pointSpace + offsetX;
        if (isRtl) {
            bubbleX = availableSize[0] - anchorEdge - adjustX + pointSpace + offsetX;
        } else {
            bubbleX = ltrX;
        }
        bubbleY = anchorCenterY - viewHeight / 2 + offsetAdjustY + bubbleOffsetY;
        setPivotX(width);
        setPivotY(viewHeight / 2 + arrowOffset);
    }

    public boolean isShowAnimRunning() {
        return showAlphaAnimator.isRunning() || showScaleAnimator.isRunning();
    }

    /**
     * As layoutBottomArrow, but the bubble starts arrowPointSpace below the anchor's bottom and
     * scales from its top edge.
     */
    public final void layoutTopArrow() {
        int centerX = this.anchorCenterX;
        int halfWidth = viewWidth / 2;
        int adjustX = this.offsetAdjustX;
        int offsetX = this.bubbleOffsetX;
        int ltrX = bubbleLtrX = centerX - halfWidth + adjustX + offsetX;
        if (isRtl) {
            bubbleX = availableSize[0] - centerX - halfWidth - adjustX + offsetX;
        } else {
            bubbleX = ltrX;
        }
        bubbleY = (useAnchorLocation ? anchorLocationY : (int) anchorWindowRect.bottom) + offsetAdjustY
                + arrowPointSpace + bubbleOffsetY;
        setPivotX(halfWidth + arrowOffset);
        setPivotY(0.0F);
    }

    /**
     * Starts the corner arrow bubbleRadius in from the start or end corner of the bottom edge;
     * from the start corner offsets are added, from the end corner x offsets are subtracted, so
     * the same resource values give a mirrored shape.
     */
    public final void addSkewBottomArrow() {
        if (skewArrowAtStart) {
            int start = bubbleRectLeft + bubbleRadius;
            arrowPath.moveTo(start, bubbleRectBottom);
            Path path = arrowPath;
            float control1 = skewControlX1 + start;
            int bottom = bubbleRectBottom;
            path.quadTo(control1, bottom, skewTargetX1 + start, bottom + skewTargetY1);
            arrowPath.lineTo(skewTargetX2 + start, bubbleRectBottom + skewTargetY2);
            Path path1 = arrowPath;
            float control2 = skewControlX2 + start;
            int bottom1 = bubbleRectBottom;
            path1.quadTo(control2, skewControlY2 + bottom1, skewTargetX3 + start, bottom1 + skewTargetY3);
            arrowPath.lineTo(skewTargetX4 + start, bubbleRectBottom + skewTargetY4);
            Path path2 = arrowPath;
            float control3 = skewControlX3 + start;
            float bottom2 = bubbleRectBottom;
            path2.quadTo(control3, bottom2, start + skewTargetX5, bottom2);
        } else {
            int end = bubbleRectRight - bubbleRadius;
            arrowPath.moveTo(end, bubbleRectBottom);
            Path path = arrowPath;
            float control1 = end - skewControlX1;
            int bottom = bubbleRectBottom;
            path.quadTo(control1, bottom, end - skewTargetX1, bottom + skewTargetY1);
            arrowPath.lineTo(end - skewTargetX2, bubbleRectBottom + skewTargetY2);
            Path path1 = arrowPath;
            float control2 = end - skewControlX2;
            int bottom1 = bubbleRectBottom;
            path1.quadTo(control2, skewControlY2 + bottom1, end - skewTargetX3, bottom1 + skewTargetY3);
            arrowPath.lineTo(end - skewTargetX4, bubbleRectBottom + skewTargetY4);
            Path path2 = arrowPath;
            float control3 = end - skewControlX3;
            float bottom2 = bubbleRectBottom;
            path2.quadTo(control3, bottom2, end - skewTargetX5, bottom2);
        }
    }

    /**
     * Turns the measured size into the final outline and position. Skew arrows skip the offset
     * logic. Otherwise a request larger than the range, including the Integer.MAX_VALUE attribute
     * default, goes to adjustArrowOffset, which keeps the bubble on screen; a smaller one is
     * applied, mirrored for vertical arrows in RTL.
     */
    @RequiresApi(api = 21)
    public final void layoutBubble() {
        updateBubbleRect();
        if (isSkewArrow) {
            layoutSkewBubble();
            buildSkewBubblePath();
            return;
        }
        int arrowAvailableOffset = getArrowAvailableOffset();
        // A ratio overrides the pixel request, e.g. 0.5 with a range of 64 gives 32.
        if (Float.compare(arrowOffsetRatio, 0.0F) != 0) {
            arrowOffsetSetting = (int) (arrowOffsetRatio * arrowAvailableOffset);
        }
        if (Math.abs(arrowOffsetSetting) > arrowAvailableOffset) {
            adjustArrowOffset();
        } else {
            int offset;
            if (isRtl && supportRtl && isVerticalArrow) {
                offset = -arrowOffsetSetting;
            } else {
                offset = arrowOffsetSetting;
            }
            // A non-zero offset moves the arrow first, then updateBubbleOffset shifts the bubble
            // so the arrow tip still lands on the anchor.
            if (offset != 0) {
                setArrowOffsetInternal(offset);
                updateBubbleOffset();
            } else {
                // With offset 0 the bubble shift is computed first, from the arrowOffset still in
                // the field, and the arrow is drawn moved back by that shift so it keeps pointing
                // at the anchor; the field is then set to 0 without rebuilding the path. Example:
                // shift 56 draws the arrow at -56.
                updateBubbleOffset();
                setArrowOffsetInternal(offset - (isVerticalArrow ? offsetAdjustX : offsetAdjustY));
                arrowOffset = offset;
            }
        }
        switch (arrowDirection) {
            case LEFT:
                layoutLeftArrow();
                break;
            case TOP:
                layoutTopArrow();
                break;
            case RIGHT:
                layoutRightArrow();
                break;
            case BOTTOM:
                layoutBottomArrow();
                break;
            default:
                break;
        }
    }

    /**
     * Deco test for a RIGHT arrow: rotation 1 with the anchor low, or rotation 2 with its centre
     * inside the deco height, and the anchor x at or past limit less the deco width.
     */
    public final boolean isEndInDeco(int limit) {
        if (isDecoModeActive() && rotation == 1 && anchorCenterY > windowHeight - getDecoHeight()
                && anchorCenterX >= limit - getDecoWidth()) {
            return true;
        }
        return isDecoModeActive() && rotation == 2 && anchorCenterY < getDecoHeight() && anchorCenterX >= limit - getDecoWidth();
    }

    /**
     * When two visible buttons both show and either has an ellipsized last line, shares the row
     * between them. The first is hidden while the container is measured at its width less margins,
     * revealing how wide the second is alone, then shown again.
     */
    public final void adjustButtonWidths() {
        View first = firstButton;
        if (first != null && secondButton != null && first.getVisibility() != 8 && secondButton.getVisibility() != 8) {
            boolean firstEllipsized = isEllipsized(firstButton);
            boolean secondEllipsized = isEllipsized(secondButton);
            if (firstEllipsized || secondEllipsized) {
                int firstWidth = firstButton.getMeasuredWidth();
                firstButton.setVisibility(View.GONE);
                int type = layoutType;
                int containerWidth;
                int dimensionPixelSize;
                if (type == 512) {
                    containerWidth = contentLayout.getMeasuredWidth();
                    dimensionPixelSize = getResources()
                            .getDimensionPixelSize(R.dimen.hnbubble_button_total_margin_horizontal);
                } else if (type == 256) {
                    containerWidth = viewWidth;
                    dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.hnbubble_button_total_margin);
                } else {
                    View cancel = cancelButtonView;
                    if (cancel != null && cancel.getVisibility() == 0) {
                        containerWidth = viewWidth;
                        dimensionPixelSize = getResources()
                                .getDimensionPixelSize(R.dimen.hnbubble_button_total_margin_vertical2);
                    } else {
                        containerWidth = viewWidth;
                        dimensionPixelSize = getResources()
                                .getDimensionPixelSize(R.dimen.hnbubble_button_total_margin_vertical);
                    }
                }
                int widthSpec = View.MeasureSpec.makeMeasureSpec(containerWidth - dimensionPixelSize, 1073741824);
                int heightSpec = View.MeasureSpec.makeMeasureSpec(buttonContainer.getMeasuredHeight(), 1073741824);
                buttonContainer.measure(widthSpec, heightSpec);
                boolean secondAloneEllipsized = isEllipsized(secondButton);
                int secondWidth = secondButton.getMeasuredWidth();
                firstButton.setVisibility(View.VISIBLE);
                int containerMeasuredWidth = buttonContainer.getMeasuredWidth();
                int halfWidth = containerMeasuredWidth / 2;
                // Both too wide, or both still ellipsized, gives each half; otherwise the narrower
                // keeps its width and the other gets the rest. Example: row 300, first 100, second
                // 250: halves are 150, so the second is capped at 200.
                if (firstEllipsized && secondAloneEllipsized || firstWidth >= halfWidth && secondWidth >= halfWidth) {
                    secondButton.setMaxWidth(halfWidth);
                    firstButton.setMaxWidth(halfWidth);
                } else if (firstWidth < secondWidth) {
                    secondButton.setMaxWidth(containerMeasuredWidth - firstWidth);
                } else {
                    firstButton.setMaxWidth(containerMeasuredWidth - secondWidth);
                }
            }
        }
    }

    /**
     * Top-edge counterpart of addSkewBottomArrow, with y offsets subtracted from bubbleRectTop.
     */
    public final void addSkewTopArrow() {
        if (skewArrowAtStart) {
            int start = bubbleRectLeft + bubbleRadius;
            arrowPath.moveTo(start, bubbleRectTop);
            Path path = arrowPath;
            float control1 = skewControlX1 + start;
            int top = bubbleRectTop;
            path.quadTo(control1, top, skewTargetX1 + start, top - skewTargetY1);
            arrowPath.lineTo(skewTargetX2 + start, bubbleRectTop - skewTargetY2);
            Path path1 = arrowPath;
            float control2 = skewControlX2 + start;
            int top1 = bubbleRectTop;
            path1.quadTo(control2, top1 - skewControlY2, skewTargetX3 + start, top1 - skewTargetY3);
            arrowPath.lineTo(skewTargetX4 + start, bubbleRectTop - skewTargetY4);
            Path path2 = arrowPath;
            float control3 = skewControlX3 + start;
            float top2 = bubbleRectTop;
            path2.quadTo(control3, top2, start + skewTargetX5, top2);
        } else {
            int end = bubbleRectRight - bubbleRadius;
            arrowPath.moveTo(end, bubbleRectTop);
            Path path = arrowPath;
            float control1 = end - skewControlX1;
            int top = bubbleRectTop;
            path.quadTo(control1, top, end - skewTargetX1, top - skewTargetY1);
            arrowPath.lineTo(end - skewTargetX2, bubbleRectTop - skewTargetY2);
            Path path1 = arrowPath;
            float control2 = end - skewControlX2;
            int top1 = bubbleRectTop;
            path1.quadTo(control2, top1 - skewControlY2, end - skewTargetX3, top1 - skewTargetY3);
            arrowPath.lineTo(end - skewTargetX4, bubbleRectTop - skewTargetY4);
            Path path2 = arrowPath;
            float control3 = end - skewControlX3;
            float top2 = bubbleRectTop;
            path2.quadTo(control3, top2, end - skewTargetX5, top2);
        }
    }

    /**
     * Priority: a rect from setSafeInsets, then the system insets rotated to the display, then
     * zeros when safe insets are switched off or a custom available size is set.
     */
    public final void updateSafeInsets() {
        if (hasCustomSafeInsets) {
            Rect rect = customSafeInsets;
            if (rect != null) {
                int[] insets = this.safeInsets;
                insets[0] = rect.left;
                insets[1] = rect.top;
                insets[2] = rect.right;
                insets[3] = rect.bottom;
                return;
            }
        }
        if (applySafeInsets && customAvailableWidth == -1 && this.customAvailableHeight == -1) {
            // Rotate the system insets (left, top, right, bottom) to match the display rotation
            int currentRotation = this.rotation;
            // Rotation 1 shifts by one, so left takes top, top takes right, right takes bottom and
            // bottom takes left; 2 shifts by two and 3 by three. The side where the original top
            // inset lands is zeroed in rotations 1 and 3 for cutout modes other than 1 and 3, and
            // in rotations 0 and 2 for cutout mode 2.
            if (currentRotation != 0) {
                if (currentRotation != 1) {
                    if (currentRotation != 2) {
                        if (currentRotation == 3) {
                            for (int i = 0; i < 4; i++) {
                                this.safeInsets[i] = this.systemInsets[(i + 3) % 4];
                            }
                            int mode = this.cutoutMode;
                            if (mode != 3 && mode != 1) {
                                this.safeInsets[2] = 0;
                            }
                        }
                    } else {
                        for (int i = 0; i < 4; i++) {
                            this.safeInsets[i] = this.systemInsets[(i + 2) % 4];
                        }
                        if (this.cutoutMode == 2) {
                            this.safeInsets[3] = 0;
                        }
                    }
                } else {
                    int next;
                    for (int i = 0; i < 4; i = next) {
                        int[] insets = this.safeInsets;
                        int[] system = this.systemInsets;
                        next = i + 1;
                        insets[i] = system[next % 4];
                    }
                    int mode = this.cutoutMode;
                    if (mode != 3 && mode != 1) {
                        this.safeInsets[0] = 0;
                    }
                }
            } else {
                for (int i = 0; i < 4; i++) {
                    this.safeInsets[i] = this.systemInsets[i];
                }
                if (this.cutoutMode == 2) {
                    this.safeInsets[1] = 0;
                }
            }
            return;
        }
        for (int i = 0; i < 4; i++) {
            this.safeInsets[i] = 0;
        }
    }

    /**
     * Builds four animators: show scale and alpha share a SpringInterpolator whose duration
     * becomes showDuration, and dismiss runs the same ranges backwards with the exit interpolators
     * and dismissDuration from getParameters. Scale listeners set both axes; alpha listeners go
     * through setBubbleAlpha and post a redraw, since fill and shadow are painted in onDraw.
     */
    public final void initAnimators() {
        getParameters();
        showDuration = (int) (springInterpolator = new SpringInterpolator(600.0F, 36.0F)).getDuration();
        (showScaleAnimator = ValueAnimator.ofFloat(fromScale, toScale)).setDuration(showDuration);
        showScaleAnimator.setInterpolator(springInterpolator);
        showScaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float floatValue = (Float) animator.getAnimatedValue();
                HnBubbleFrameLayout.this.setScaleX(floatValue);
                HnBubbleFrameLayout.this.setScaleY(floatValue);
            }
        });
        (showAlphaAnimator = ValueAnimator.ofFloat(fromAlpha, toAlpha)).setDuration(showDuration);
        showAlphaAnimator.setInterpolator(springInterpolator);
        showAlphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float floatValue = (Float) animator.getAnimatedValue();
                HnBubbleFrameLayout.this.setBubbleAlpha(floatValue);
                HnBubbleFrameLayout.this.postInvalidate();
            }
        });
        (dismissScaleAnimator = ValueAnimator.ofFloat(toScale, fromScale)).setDuration(dismissDuration);
        dismissScaleAnimator.setInterpolator(scaleExitInterpolator);
        dismissScaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float floatValue = (Float) animator.getAnimatedValue();
                HnBubbleFrameLayout.this.setScaleX(floatValue);
                HnBubbleFrameLayout.this.setScaleY(floatValue);
            }
        });
        (dismissAlphaAnimator = ValueAnimator.ofFloat(toAlpha, fromAlpha)).setDuration(dismissDuration);
        dismissAlphaAnimator.setInterpolator(alphaExitInterpolator);
        dismissAlphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float floatValue = (Float) animator.getAnimatedValue();
                HnBubbleFrameLayout.this.setBubbleAlpha(floatValue);
                HnBubbleFrameLayout.this.postInvalidate();
            }
        });
    }

    /**
     * Without a custom size, the window size is ordered by orientation, portrait making width the
     * smaller value. Example: a 2400 x 1080 window in portrait gives 1080 x 2400.
     * configChangeRebuild keeps the size as reported.
     */
    public final void updateAvailableSize() {
        int customWidth = this.customAvailableWidth;
        if (customWidth == -1 && customAvailableHeight == -1) {
            if (configChangeRebuild) {
                int[] size = this.availableSize;
                size[0] = windowWidth;
                size[1] = windowHeight;
            } else if (isPortrait) {
                this.availableSize[0] = Math.min(windowWidth, windowHeight);
                this.availableSize[1] = Math.max(windowWidth, windowHeight);
            } else {
                this.availableSize[0] = Math.max(windowWidth, windowHeight);
                this.availableSize[1] = Math.min(windowWidth, windowHeight);
            }
            // Cutout mode 2 takes the top safe inset off the height in portrait or off the width
            // in landscape; mode 0 does so in landscape only. The width cut is skipped when
            // isVerticalInwardFoldDevice and display mode 2 both hold. safeInsets still hold the
            // previous pass's values here, since prepareLayout updates them afterwards.
            int mode = this.cutoutMode;
            if (mode == 2) {
                if (isPortrait) {
                    this.availableSize[1] -= safeInsets[1];
                } else if (!isVerticalInwardFoldDevice() || getDisplayMode() != 2) {
                    this.availableSize[0] -= safeInsets[1];
                }
            } else if (mode == 0 && !isPortrait && (!isVerticalInwardFoldDevice() || getDisplayMode() != 2)) {
                this.availableSize[0] -= safeInsets[1];
            }
            return;
        }
        // When either custom size is set both are copied, so one left unset stays -1.
        int[] size = this.availableSize;
        size[0] = customWidth;
        size[1] = customAvailableHeight;
    }

    /**
     * Example: a 200 x 100 view with a BOTTOM arrow and arrowHeight 10 gives a body from (0, 0) to
     * (200, 90), matching the bottom padding from setArrowPadding.
     */
    public final void updateBubbleRect() {
        HnBubbleStyle.ArrowDirection direction = this.arrowDirection;
        bubbleRectLeft = direction == HnBubbleStyle.ArrowDirection.LEFT ? arrowHeight : 0;
        bubbleRectTop = direction == HnBubbleStyle.ArrowDirection.TOP ? arrowHeight : 0;
        bubbleRectRight = viewWidth - (direction == HnBubbleStyle.ArrowDirection.RIGHT ? arrowHeight : 0);
        bubbleRectBottom = viewHeight - (direction == HnBubbleStyle.ArrowDirection.BOTTOM ? arrowHeight : 0);
    }

    @Override
    public View getAnchorView() {
        return anchorView;
    }

    /**
     * Reports the dismiss duration taken from AnimScene, not the spring-based showDuration.
     */
    @Override
    public int getAnimDuration() {
        return dismissDuration;
    }

    @Override
    public HnBubbleStyle.ArrowDirection getArrowDirection() {
        return arrowDirection;
    }

    @Override
    public int getArrowOffset() {
        return arrowOffset;
    }

    public int getArrowPointSpace() {
        return arrowPointSpace;
    }

    public boolean getBlurStatus() {
        return blurStatus;
    }

    public BlurSwitch getBlurSwitch() {
        return blurSwitch;
    }

    @Override
    public int getBubbleColor() {
        return bubbleColor;
    }

    public HwImageView getBubbleImageView() {
        return imageView;
    }

    public HwTextView getBubbleMessageView() {
        return messageView;
    }

    @Override
    public int getBubbleOffsetX() {
        return bubbleOffsetX;
    }

    @Override
    public int getBubbleOffsetY() {
        return bubbleOffsetY;
    }

    public Path getBubblePath() {
        return bubblePath;
    }

    @Override
    public int getBubbleRadius() {
        return bubbleRadius;
    }

    public HwTextView getBubbleTitleView() {
        return titleView;
    }

    public HwImageView getCancelButtonView() {
        return cancelButtonView;
    }

    /**
     * Also caches aspect ratio and column metrics. With 8 columns, ratio over 1.33 and layout type
     * 768, the width is three columns and two gutters, e.g. 3 x 100 + 2 x 24 = 348, read before
     * the helper is reconfigured. Otherwise the helper is reconfigured for the available size,
     * less the deco width when overlapping, and its suggestion returned.
     */
    @Override
    public int getColumnSuggestWidth() {
        int[] size = this.availableSize;
        aspectRatio = (float) size[0] / size[1];
        totalColumnCount = columnHelper.getTotalColumnCount();
        gutter = columnHelper.getGutter();
        int columnWidth = singleColumnWidth = (int) columnHelper.getSingleColumnWidth();
        if (totalColumnCount == 8 && aspectRatio > 1.33F && layoutType == 768) {
            return columnWidth * 3 + gutter * 2;
        }
        if (isOverlappingDeco()) {
            columnHelper.updateConfiguration(getContext(), this.availableSize[0] - getDecoWidth(), this.availableSize[1],
                    displayDensity);
        } else {
            ColumnSystemHelper helper = columnHelper;
            Context context = getContext();
            int[] size1 = this.availableSize;
            helper.updateConfiguration(context, size1[0], size1[1], displayDensity);
        }
        return columnHelper.getSuggestWidth();
    }

    public int getCutoutMode() {
        return cutoutMode;
    }

    public HwButton getFirstButton() {
        return firstButton;
    }

    public String getHonorWidgetName() {
        return HnBubbleFrameLayout.class.getName();
    }

    @Override
    public int getMinHeight() {
        return minHeight;
    }

    @Override
    public int getMinWidth() {
        return isVerticalArrow ? verticalMinWidth : horizontalMinWidth;
    }

    public HwButton getSecondButton() {
        return secondButton;
    }

    @Override
    public int getShadowElevation() {
        return shadowElevation;
    }

    @Override
    public int getShadowOffsetX() {
        return shadowOffsetX;
    }

    @Override
    public int getShadowOffsetY() {
        return shadowOffsetY;
    }

    /**
     * Reads the decoration region through reflective calls on the wrapped window params, using the
     * current window insets. When no region comes back, decoRegion, decoSafeInset and
     * decoModeResult keep their earlier values. In deco mode the top and bottom system insets are
     * refreshed from the same insets.
     */
    public final void updateDecoRegion() {
        WindowInsets windowInsets = ((WindowManager) mContext.getSystemService("window")).getCurrentWindowMetrics()
                .getWindowInsets();
        Object region = ReflectUtil.invokeMethod(layoutParamsEx, "getDisplayDecoRegion", new Class[]{WindowInsets.class},
                new Object[]{windowInsets}, "com.hihonor.android.view.WindowManagerEx$LayoutParamsEx");
        displayDecoRegion = region;
        if (region == null) {
            return;
        }
        decoRegion = ReflectUtil.invokeMethod(region, "getDecoRegion", null, null,
                "com.hihonor.android.view.DisplayDecoRegionEx");
        decoSafeInset = ReflectUtil.invokeMethod(displayDecoRegion, "getDecoSafeInset", null, null,
                "com.hihonor.android.view.DisplayDecoRegionEx");
        decoModeResult = ReflectUtil.invokeMethod(null, "getDisplayDecoMode", new Class[]{View.class},
                new Object[]{anchorView}, "com.hihonor.android.view.WindowManagerEx$LayoutParamsEx");
        if (isDecoModeActive() && windowInsets != null) {
            updateSystemInsets(windowInsets);
        }
    }

    /**
     * Wraps an Activity's window params, or null for other contexts, in the reflective params
     * object updateDecoRegion uses, and creates the fold-screen manager; isVerticalInwardFold
     * stays false when either step yields nothing usable.
     */
    public final void initReflection() {
        Context context = mContext;
        if (context instanceof Activity) {
            windowLayoutParams = ((Activity) context).getWindow().getAttributes();
        }
        layoutParamsEx = ReflectUtil.newInstance("com.hihonor.android.view.WindowManagerEx$LayoutParamsEx",
                new Class[]{WindowManager.LayoutParams.class}, new Object[]{windowLayoutParams});
        Object manager = ReflectUtil.newInstance("com.hihonor.android.fsm.HwFoldScreenManagerEx", null, null);
        foldScreenManager = manager;
        if (manager != null) {
            Object result = ReflectUtil.invokeMethod(manager, "isVerticalInwardFoldDevice", null, null,
                    "com.hihonor.android.fsm.HwFoldScreenManagerEx");
            if (result instanceof Boolean) {
                isVerticalInwardFold = (Boolean) result;
            } else {
                isVerticalInwardFold = false;
                HnLogger.error("HnBubbleFrameLayout", " No reflection successful.");
            }
        }
    }

    /**
     * Refreshes everything derived from the window and anchor; custom RTL and portrait values
     * override detection. The float sum is truncated before halving, e.g. left 100 and right 301
     * give 401 / 2 = 200.
     */
    public final void updateAnchorInfo() {
        windowWidth = getWindowWidth(mContext);
        windowHeight = getWindowHeight(mContext);
        rotation = getDisplayRotation(mContext);
        this.anchorWindowRect = getWindowRect(anchorView);
        anchorScreenRect = getScreenRect(anchorView);
        isRtl = useCustomRtl ? customRtl : isLayoutRtl();
        isPortrait = useCustomPortrait ? customPortrait : isPortraitMode();
        boolean useLocation = useAnchorLocation;
        int centerX;
        if (useLocation) {
            centerX = this.anchorLocationX;
        } else {
            RectF rect = this.anchorWindowRect;
            centerX = (int) (rect.right + rect.left) / 2;
        }
        anchorCenterX = centerX;
        int centerY;
        if (useLocation) {
            centerY = this.anchorLocationY;
        } else {
            RectF rect = this.anchorWindowRect;
            centerY = (int) (rect.bottom + rect.top) / 2;
        }
        anchorCenterY = centerY;
        // Runs last because it reads isPortrait and the cutoutMode just taken from the window.
        updateAvailableSize();
    }

    /**
     * Seeds systemInsets from SafeInsetsUtil's default insets in left, top, right, bottom order;
     * safeInsets and availableSize stay zero until the first layout pass.
     */
    public final void initInsets() {
        Rect rect = SafeInsetsUtil.getDefaultSafeInsets();
        defaultSafeInsets = rect;
        int[] insets = new int[4];
        systemInsets = insets;
        safeInsets = new int[4];
        availableSize = new int[2];
        insets[0] = rect.left;
        insets[1] = rect.top;
        insets[2] = rect.right;
        insets[3] = rect.bottom;
    }

    @Override
    public boolean isShowShadow() {
        return showShadow;
    }

    /**
     * Draws the base colour and then the overlay with the paint's default source-over compositing
     * into a 1 x 1 bitmap, draws that bitmap onto itself through a PorterDuff filter of colour 0
     * in the given mode, and returns the resulting ARGB pixel.
     */
    public final int blendColor(int color, int overlayColor, PorterDuff.Mode mode) {
        Paint paint = new Paint();
        Paint overlayPaint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        overlayPaint.setColor(overlayColor);
        overlayPaint.setStyle(Paint.Style.FILL);
        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        Canvas canvas;
        Canvas bitmapCanvas = canvas = new Canvas(bitmap);
        canvas.drawRect(0.0F, 0.0F, 1.0F, 1.0F, paint);
        canvas.drawRect(0.0F, 0.0F, 1.0F, 1.0F, overlayPaint);
        paint.setColorFilter(new PorterDuffColorFilter(0, mode));
        bitmapCanvas.drawBitmap(bitmap, 0.0F, 0.0F, paint);
        return bitmap.getPixel(0, 0);
    }

    /**
     * Follows parentLayout's direction when one is set, else this view's own; 1 is
     * View.LAYOUT_DIRECTION_RTL.
     */
    public final boolean isLayoutRtl() {
        View parent = this.parentLayout;
        boolean result = false;
        if (parent != null) {
            return parent.getLayoutDirection() == 1 ? true : result;
        }
        return parent == null && getLayoutDirection() == 1 ? true : result;
    }

    /**
     * Tells adjustArrowOffset to keep the deco width free on the start side: rotation 0 with the
     * anchor low enough to meet the deco, or rotation 3 with overlap.
     */
    public final boolean isStartDecoSide() {
        if (isDecoModeActive() && anchorCenterY > windowHeight - getDecoHeight() && rotation == 0) {
            return true;
        }
        return isDecoModeActive() && rotation == 3 && isOverlappingDeco();
    }

    /**
     * End-side counterpart: rotation 1 with the anchor low enough to meet the deco, or rotation 2
     * with overlap.
     */
    public final boolean isEndDecoSide() {
        if (isDecoModeActive() && rotation == 1 && anchorCenterY > windowHeight - getDecoHeight()) {
            return true;
        }
        return isDecoModeActive() && rotation == 2 && isOverlappingDeco();
    }

    /**
     * Keeps the bubble inside the area when the offset is automatic. The overrun of a centred
     * bubble past either side becomes the bubble shift, and the arrow moves the other way as far
     * as the range allows. Example: startSpace -30 with range 64 shifts the bubble 30 toward the
     * end and the arrow 30 toward the start; with -100 the arrow stops at -64.
     */
    public final void adjustArrowOffset() {
        int arrowAvailableOffset = getArrowAvailableOffset();
        if (isVerticalArrow) {
            int centerX = this.anchorCenterX;
            int halfWidth = viewWidth / 2;
            int[] insets = this.safeInsets;
            int startWithInset = centerX - halfWidth - insets[0];
            int edgeSpace = bubbleEdgeSpace;
            int startSpace = startWithInset - edgeSpace;
            int endSpace = this.availableSize[0] - centerX - halfWidth - insets[2] - edgeSpace;
            // Deco on the start or end side replaces that side's room with one that also excludes
            // the deco width.
            if (isStartDecoSide()) {
                startSpace = this.anchorCenterX - (getDecoRegion().right - getDecoRegion().left) - viewWidth / 2
                        - this.safeInsets[0] - bubbleEdgeSpace;
            } else if (isEndDecoSide()) {
                endSpace = this.availableSize[0] - this.anchorCenterX - viewWidth / 2 - this.safeInsets[2] - bubbleEdgeSpace
                        - (getDecoRegion().right - getDecoRegion().left);
            }
            if (startSpace < 0) {
                if (startSpace + arrowAvailableOffset >= 0) {
                    setArrowOffsetInternal(startSpace);
                } else {
                    setArrowOffsetInternal(-arrowAvailableOffset);
                }
                offsetAdjustX = -startSpace;
            } else if (endSpace < 0) {
                if (endSpace + arrowAvailableOffset >= 0) {
                    setArrowOffsetInternal(-endSpace);
                } else {
                    setArrowOffsetInternal(arrowAvailableOffset);
                }
                offsetAdjustX = endSpace;
            } else {
                setArrowOffsetInternal(0);
                offsetAdjustX = 0;
            }
        } else {
            int centerY = this.anchorCenterY;
            int halfHeight = viewHeight / 2;
            int[] insets = this.safeInsets;
            int topWithInset = centerY - halfHeight - insets[1];
            int edgeSpace = bubbleEdgeSpace;
            int topSpace = topWithInset - edgeSpace;
            int[] size = this.availableSize;
            int bottomSpace = size[1] - centerY - halfHeight - insets[3] - edgeSpace;
            int threshold = horizontalArrowThreshold;
            // While a clamped flag holds, the deco height comes off the bottom or top room. Each
            // flag is cleared when the anchor itself reaches into the deco and its x passes either
            // threshold test.
            if (checkClampedBottom(insets[0] + threshold, size[0] - threshold - insets[2]) || clampedBottom) {
                bottomSpace = this.availableSize[1] - this.anchorCenterY - viewHeight / 2 - this.safeInsets[3]
                        - bubbleEdgeSpace - getDecoHeight();
                if (this.anchorCenterY > windowHeight - getDecoHeight()
                        && this.anchorCenterX >= horizontalArrowThreshold + this.safeInsets[0]) {
                    clampedBottom = false;
                }
                if (this.anchorCenterY > windowHeight - getDecoHeight()
                        && this.anchorCenterX <= this.availableSize[0] - horizontalArrowThreshold - this.safeInsets[2]) {
                    clampedBottom = false;
                }
            }
            int threshold1 = horizontalArrowThreshold;
            int[] insets1 = this.safeInsets;
            if (checkClampedTop(insets1[0] + threshold1, this.availableSize[0] - threshold1 - insets1[2]) || clampedTop) {
                topSpace = this.anchorCenterY - viewHeight / 2 - this.safeInsets[1] - bubbleEdgeSpace - getDecoHeight();
                if (anchorWindowRect.top - arrowPointSpace < getDecoHeight()
                        && this.anchorCenterX >= horizontalArrowThreshold + this.safeInsets[0]) {
                    clampedTop = false;
                }
                if (anchorWindowRect.top - arrowPointSpace < getDecoHeight()
                        && this.anchorCenterX <= this.availableSize[0] - horizontalArrowThreshold - this.safeInsets[2]) {
                    clampedTop = false;
                }
            }
            if (topSpace < 0) {
                if (topSpace + arrowAvailableOffset >= 0) {
                    setArrowOffsetInternal(topSpace);
                } else {
                    setArrowOffsetInternal(-arrowAvailableOffset);
                }
                offsetAdjustY = -topSpace;
            } else if (bottomSpace < 0) {
                if (bottomSpace + arrowAvailableOffset >= 0) {
                    setArrowOffsetInternal(-bottomSpace);
                } else {
                    setArrowOffsetInternal(arrowAvailableOffset);
                }
                offsetAdjustY = bottomSpace;
            } else {
                setArrowOffsetInternal(0);
                offsetAdjustY = 0;
            }
        }
    }

    /**
     * Needs all three: the fold device flag, display mode 2 and deco mode 1; the display mode is
     * fetched by reflection on every call.
     */
    public final boolean isDecoModeActive() {
        return isVerticalInwardFoldDevice() && getDisplayMode() == 2 && getDecoMode() == 1;
    }

    /**
     * Traces the arrow below bubbleRectBottom: a curve out of the edge, a line, a curved tip, a
     * line back and a curve into the edge at position + vTargetX5; x offsets are added to position
     * and y offsets to the bottom edge.
     */
    public final void addBottomArrow(int position) {
        arrowPath.moveTo(position, bubbleRectBottom);
        Path path = arrowPath;
        float control1 = vControlX1 + position;
        int bottom = bubbleRectBottom;
        path.quadTo(control1, bottom, vTargetX1 + position, bottom + vTargetY1);
        arrowPath.lineTo(vTargetX2 + position, bubbleRectBottom + vTargetY2);
        Path path1 = arrowPath;
        float control2 = vControlX2 + position;
        int bottom1 = bubbleRectBottom;
        path1.quadTo(control2, vControlY2 + bottom1, vTargetX3 + position, bottom1 + vTargetY3);
        arrowPath.lineTo(vTargetX4 + position, bubbleRectBottom + vTargetY4);
        Path path2 = arrowPath;
        float control3 = vControlX3 + position;
        float bottom2 = bubbleRectBottom;
        path2.quadTo(control3, bottom2, position + vTargetX5, bottom2);
    }

    /**
     * The same coordinates stand for window positions in placement and for screen positions in
     * measureBubble's limits, and stay in use until setAnchorView.
     */
    @Override
    public HnBubbleFrameLayout setAnchorLocation(int x, int y) {
        useAnchorLocation = true;
        this.anchorLocationX = x;
        this.anchorLocationY = y;
        return this;
    }

    public final void updateColumn(Context context) {
        if (useFixedColumnSize) {
            updateColumnWithSize(context);
        } else {
            updateColumnDefault(context);
        }
    }

    /**
     * Switches back from a fixed location; the view's bounds are read again on each
     * updateAnchorInfo.
     */
    @Override
    public HnBubbleFrameLayout setAnchorView(View view) {
        this.anchorView = view;
        useAnchorLocation = false;
        return this;
    }

    /**
     * Rebuilds the column grid the same way updateColumn does, with column type 16.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        if (useFixedColumnSize) {
            columnHelper.setColumnType(16);
            columnHelper.updateConfiguration(mContext, columnWindowWidth, columnWindowHeight, density);
        } else {
            columnHelper.setColumnType(16);
            columnHelper.updateConfiguration(mContext);
        }
    }

    /**
     * super.onDraw runs first, then the shadow, then the filled bubble, all behind the children.
     * With blur on, the shadow is drawn with the body clipped out so only its part outside the
     * outline shows. The outline provider follows bubblePath.
     */
    @Override
    public void onDraw(Canvas canvas) {
        if (canvas == null) {
            return;
        }
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                if (outline != null) {
                    outline.setPath(HnBubbleFrameLayout.bubblePathOf(HnBubbleFrameLayout.this));
                }
            }
        });
        super.onDraw(canvas);
        boolean show = this.showShadow;
        if (show && blurPath != null && blurStatus) {
            canvas.save();
            canvas.clipOutPath(bubblePath);
            canvas.drawPath(bubblePath, shadowPaint);
            canvas.restore();
        } else if (show) {
            canvas.drawPath(bubblePath, shadowPaint);
        }
        bubblePaint.setStrokeWidth(0.1F);
        bubblePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        canvas.drawPath(bubblePath, bubblePaint);
    }

    /**
     * Turns off clipping on the parent so the shadow and a scaled bubble can draw past this view's
     * bounds.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            group.setClipChildren(false);
            group.setClipToPadding(false);
        }
    }

    /**
     * With columns on, the incoming sizes are clamped first. The measured size is then raised to
     * the minimums, and minHeight takes customMinHeight once one is set.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (columnEnabled) {
            updateColumn(mContext);
            int size = View.MeasureSpec.getSize(widthMeasureSpec);
            int mode = View.MeasureSpec.getMode(widthMeasureSpec);
            int widthSpec = View.MeasureSpec.makeMeasureSpec(clampWidth(size), mode);
            int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
            int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
            super.onMeasure(widthSpec, View.MeasureSpec.makeMeasureSpec(clampHeight(heightSize), heightMode));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        int minWidth;
        if (this.isVerticalArrow) {
            minWidth = verticalMinWidth;
        } else {
            minWidth = horizontalMinWidth;
        }
        int customWidth = this.customMinWidth;
        if (customWidth != -1) {
            minWidth = customWidth;
        }
        int minHeight = this.customMinHeight;
        if (minHeight == -1) {
            minHeight = this.minHeight;
        }
        this.minHeight = minHeight;
        if (measuredWidth < minWidth || measuredHeight < minHeight) {
            boolean vertical = this.isVerticalArrow;
            // Re-centres the arrow only when the dimension along its edge was raised: width for
            // vertical arrows, height for horizontal ones.
            boolean recentre = vertical && measuredWidth < minWidth || !vertical && measuredHeight < this.minHeight;
            if (measuredWidth < minWidth) {
                measuredWidth = minWidth;
            }
            if (measuredHeight < minHeight) {
                measuredHeight = minHeight;
            }
            setMeasuredDimension(measuredWidth, measuredHeight);
            if (recentre) {
                setArrowOffsetInternal(0);
            }
        }
    }

    /**
     * Reads the Bundle from onSaveInstanceState; arrow_position restores arrowOffset without
     * rebuilding the path, and a BadParcelableException is logged and skips the rest.
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            try {
                if (bundle.containsKey("arrow_position")) {
                    arrowOffset = bundle.getInt("arrow_position", -1);
                }
                Parcelable superState = bundle.getParcelable("instanceState");
                if (superState != null) {
                    super.onRestoreInstanceState(superState);
                }
            } catch (BadParcelableException e) {
                HnLogger.error("HnBubbleFrameLayout", "Parcelable, onRestoreInstanceState error");
            }
            return;
        }
        super.onRestoreInstanceState(state);
    }

    /**
     * Wraps the superclass state and the current arrowOffset in a Bundle; a failure is logged and
     * the partly filled Bundle returned.
     */
    @Override
    public Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        try {
            bundle.putParcelable("instanceState", super.onSaveInstanceState());
            bundle.putInt("arrow_position", arrowOffset);
        } catch (BadParcelableException e) {
            HnLogger.error("HnBubbleFrameLayout", "Parcelable, onSaveInstanceState error");
        }
        return bundle;
    }

    /**
     * Reads styled attributes with Widget_Magic_HnBubble as the default style, then fixed
     * dimensions. The Integer.MAX_VALUE offset default means no pixel offset, which sends
     * layoutBubble down the automatic path.
     */
    public final void initAttrs(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.HnBubble, defStyleAttr,
                R.style.Widget_Magic_HnBubble);
        Resources resources = getResources();
        shadowStartColor = resources.getColor(R.color.shadow_paint_start_color);
        density = resources.getDisplayMetrics().density;
        arrowDirectionSetting = HnBubbleStyle.ArrowDirection.getDirection(array.getInt(R.styleable.HnBubble_hnArrowDirection,
                HnBubbleStyle.ArrowDirection.AUTO.value));
        arrowOffsetSetting = array.getDimensionPixelOffset(R.styleable.HnBubble_hnArrowOffset, Integer.MAX_VALUE);
        arrowOffsetRatio = array.getFloat(R.styleable.HnBubble_hnArrowOffsetRatio, 0.0F);
        bubbleColor = array.getColor(R.styleable.HnBubble_hnBubbleColor, resources.getColor(R.color.magic_color_tooltips_bg));
        maxWidth = array.getDimensionPixelOffset(R.styleable.HnBubble_hnBubbleMaxWidth, -1);
        defaultWidth = array.getDimensionPixelOffset(R.styleable.HnBubble_hnBubbleDefaultWidth, -1);
        arrowInCenter = array.getBoolean(R.styleable.HnBubble_hnArrowInCenter, false);
        arrowPointSpace = array.getDimensionPixelSize(R.styleable.HnBubble_hnArrowPointSpace,
                resources.getDimensionPixelSize(R.dimen.hnbubble_arrow_point_space));
        // Runs after the offset attribute is read, so centring wins over a pixel offset.
        if (arrowInCenter) {
            setArrowOffset(0);
        }
        columnEnabled = array.getBoolean(R.styleable.HnBubble_hnColumnEnabled, true);
        supportRtl = array.getBoolean(R.styleable.HnBubble_hnSupportRTL, true);
        showShadow = array.getBoolean(R.styleable.HnBubble_hnShadowEnabled, true);
        shadowLevel = array.getInt(R.styleable.HnBubble_hnShadowLevel, 2);
        shadowBaseType = array.getInt(R.styleable.HnBubble_hnShadowBaseType, 0);
        int elevationIndex = R.styleable.HnBubble_hnShadowElevation;
        int[][] config = HnBubbleStyle.BLUR_CONFIG;
        // Shadow defaults come from row 2 of BLUR_CONFIG, matching the default level 2: elevation
        // from column 1, offsetY from column 0, in dp truncated to pixels.
        shadowElevation = array.getDimensionPixelOffset(elevationIndex, dpToPx(config[2][1], density));
        shadowOffsetX = array.getDimensionPixelOffset(R.styleable.HnBubble_hnShadowOffsetX, 0);
        shadowOffsetY = array.getDimensionPixelOffset(R.styleable.HnBubble_hnShadowOffsetY, dpToPx(config[2][0], density));
        shadowAlpha = (shadowColor = array.getColor(R.styleable.HnBubble_hnShadowColor, resources.getColor(config[2][2]))) >> 24;
        array.recycle();
        bubbleRadius = resources.getDimensionPixelOffset(R.dimen.hnbubble_bubble_radius);
        arrowOffsetLimit = resources.getDimensionPixelSize(R.dimen.hnbubble_arrow_offset_limit_value);
        skewArrowThreshold = resources.getDimensionPixelSize(R.dimen.hnbubble_bubble_offset_limit_value);
        horizontalArrowThreshold = resources.getDimensionPixelSize(R.dimen.hnbubble_skew_bubble_offset_limit_value);
        verticalArrowWidth = resources.getDimensionPixelSize(R.dimen.hnbubble_vertical_arrow_width);
        horizontalArrowWidth = resources.getDimensionPixelSize(R.dimen.hnbubble_horizontal_arrow_width);
        arrowHeight = resources.getDimensionPixelSize(R.dimen.hnbubble_default_arrow_height);
        bubbleEdgeSpace = resources.getDimensionPixelSize(R.dimen.hnbubble_bubble_edge_space);
        verticalMinWidth = resources.getDimensionPixelSize(R.dimen.hnbubble_vertical_min_width);
        horizontalMinWidth = resources.getDimensionPixelSize(R.dimen.hnbubble_horizontal_min_width);
        minHeight = resources.getDimensionPixelSize(R.dimen.hnbubble_min_height);
        thresholdHeight = resources.getDimensionPixelSize(R.dimen.hnbubble_threshold_height);
        hotRectPlus = resources.getDimensionPixelSize(R.dimen.hnbubble_hot_rect_plus);
        clickEffectColor = resources.getColor(R.color.magic_clickeffic_default_color);
        initBezierParams(resources);
        initSkewBezierParams(resources);
    }

    /**
     * Null is ignored. AUTO is only recorded and resolved in prepareLayout; any other value is
     * applied at once, START and END getting horizontal sizes and no padding until
     * resolveRelativeDirection maps them.
     */
    @Override
    public HnBubbleFrameLayout setArrowDirection(HnBubbleStyle.ArrowDirection direction) {
        if (direction == null) {
            return this;
        }
        arrowDirectionSetting = direction;
        if (direction != HnBubbleStyle.ArrowDirection.AUTO) {
            setArrowDirectionInternal(direction);
        }
        return this;
    }

    // Bezier control and target offsets of the straight (vertical and horizontal) arrows
    public final void initBezierParams(Resources resources) {
        vControlX1 = resources.getDimensionPixelSize(R.dimen.hnbubble_vertical_bezier_control_offset_x1);
        vControlY1 = resources.getDimensionPixelSize(R.dimen.hnbubble_vertical_bezier_control_offset_y1);
        vControlX2 = resources.getDimensionPixelSize(R.dimen.hnbubble_vertical_bezier_control_offset_x2);
        vControlY2 = resources.getDimensionPixelSize(R.dimen.hnbubble_vertical_bezier_control_offset_y2);
        vControlX3 = resources.getDimensionPixelSize(R.dimen.hnbubble_vertical_bezier_control_offset_x3);
        vControlY3 = resources.getDimensionPixelSize(R.dimen.hnbubble_vertical_bezier_control_offset_y3);
        vTargetX1 = resources.getDimensionPixelSize(R.dimen.hnbubble_vertical_bezier_target_offset_x1);
        vTargetY1 = resources.getDimensionPixelSize(R.dimen.hnbubble_vertical_bezier_target_offset_y1);
        vTargetX2 = resources.getDimensionPixelSize(R.dimen.hnbubble_vertical_bezier_target_offset_x2);
        vTargetY2 = resources.getDimensionPixelSize(R.dimen.hnbubble_vertical_bezier_target_offset_y2);
        vTargetX3 = resources.getDimensionPixelSize(R.dimen.hnbubble_vertical_bezier_target_offset_x3);
        vTargetY3 = resources.getDimensionPixelSize(R.dimen.hnbubble_vertical_bezier_target_offset_y3);
        vTargetX4 = resources.getDimensionPixelSize(R.dimen.hnbubble_vertical_bezier_target_offset_x4);
        vTargetY4 = resources.getDimensionPixelSize(R.dimen.hnbubble_vertical_bezier_target_offset_y4);
        vTargetX5 = resources.getDimensionPixelSize(R.dimen.hnbubble_vertical_bezier_target_offset_x5);
        vTargetY5 = resources.getDimensionPixelSize(R.dimen.hnbubble_vertical_bezier_target_offset_y5);
        hControlX1 = resources.getDimensionPixelSize(R.dimen.hnbubble_horizontal_bezier_control_offset_x1);
        hControlY1 = resources.getDimensionPixelSize(R.dimen.hnbubble_horizontal_bezier_control_offset_y1);
        hControlX2 = resources.getDimensionPixelSize(R.dimen.hnbubble_horizontal_bezier_control_offset_x2);
        hControlY2 = resources.getDimensionPixelSize(R.dimen.hnbubble_horizontal_bezier_control_offset_y2);
        hControlX3 = resources.getDimensionPixelSize(R.dimen.hnbubble_horizontal_bezier_control_offset_x3);
        hControlY3 = resources.getDimensionPixelSize(R.dimen.hnbubble_horizontal_bezier_control_offset_y3);
        hTargetX1 = resources.getDimensionPixelSize(R.dimen.hnbubble_horizontal_bezier_target_offset_x1);
        hTargetY1 = resources.getDimensionPixelSize(R.dimen.hnbubble_horizontal_bezier_target_offset_y1);
        hTargetX2 = resources.getDimensionPixelSize(R.dimen.hnbubble_horizontal_bezier_target_offset_x2);
        hTargetY2 = resources.getDimensionPixelSize(R.dimen.hnbubble_horizontal_bezier_target_offset_y2);
        hTargetX3 = resources.getDimensionPixelSize(R.dimen.hnbubble_horizontal_bezier_target_offset_x3);
        hTargetY3 = resources.getDimensionPixelSize(R.dimen.hnbubble_horizontal_bezier_target_offset_y3);
        hTargetX4 = resources.getDimensionPixelSize(R.dimen.hnbubble_horizontal_bezier_target_offset_x4);
        hTargetY4 = resources.getDimensionPixelSize(R.dimen.hnbubble_horizontal_bezier_target_offset_y4);
        hTargetX5 = resources.getDimensionPixelSize(R.dimen.hnbubble_horizontal_bezier_target_offset_x5);
        hTargetY5 = resources.getDimensionPixelSize(R.dimen.hnbubble_horizontal_bezier_target_offset_y5);
    }

    /**
     * Negated for vertical arrows in RTL, so a positive offset moves toward the end side in both
     * directions; isRtl is the value from the last updateAnchorInfo.
     */
    @Override
    public HnBubbleFrameLayout setArrowOffset(int offset) {
        this.arrowOffsetSetting = offset;
        setArrowOffsetInternal(isRtl && supportRtl && isVerticalArrow ? -offset : offset);
        return this;
    }

    public final void updateSystemInsets(WindowInsets insets) {
        // Updates only the top and bottom entries: the top is the largest of the system window top
        // and status bar top, plus the cutout top in rotations 0 and 2; the bottom is the
        // navigation bar bottom.
        Insets statusBars = insets.getInsets(WindowInsets.Type.statusBars());
        Insets navigationBars = insets.getInsets(WindowInsets.Type.navigationBars());
        Insets displayCutout = insets.getInsets(WindowInsets.Type.displayCutout());
        Insets systemWindowInsets = insets.getSystemWindowInsets();
        Context context = mContext;
        WindowManager windowManager;
        int displayRotation;
        if (context != null && (windowManager = (WindowManager) context.getSystemService("window")) != null) {
            displayRotation = windowManager.getDefaultDisplay().getRotation();
        } else {
            displayRotation = 0;
        }
        if (displayRotation != 0 && displayRotation != 2) {
            if (displayRotation == 1) {
                systemInsets[1] = Math.max(systemWindowInsets.top, statusBars.top);
                systemInsets[3] = navigationBars.bottom;
            } else if (displayRotation == 3) {
                systemInsets[1] = Math.max(systemWindowInsets.top, statusBars.top);
                systemInsets[3] = navigationBars.bottom;
            }
        } else {
            systemInsets[1] = Math.max(systemWindowInsets.top, Math.max(statusBars.top, displayCutout.top));
            systemInsets[3] = navigationBars.bottom;
        }
    }

    /**
     * Clears the pixel request and applies the ratio against the current range, e.g. 0.5 of 64 is
     * 32; layoutBubble recomputes it from the new size later.
     */
    @Override
    public HnBubbleFrameLayout setArrowOffsetRatio(float ratio) {
        this.arrowOffsetRatio = ratio;
        arrowOffsetSetting = 0;
        int offset = (int) (getArrowAvailableOffset() * ratio);
        setArrowOffsetInternal(isRtl && supportRtl && isVerticalArrow ? -offset : offset);
        return this;
    }

    /**
     * End-side counterpart of isSkewStartInDeco, with both bounds shifted by the deco width and
     * rotations 1 and 2.
     */
    public final boolean isSkewEndInDeco(int lowerBound, int upperBound) {
        if (isDecoModeActive() && this.rotation == 1 && anchorCenterY > windowHeight - getDecoHeight()
                && anchorCenterX >= lowerBound - getDecoWidth() && anchorCenterX <= upperBound - getDecoWidth()) {
            return true;
        }
        return isDecoModeActive() && this.rotation == 2 && isOverlappingDeco()
                && anchorCenterX >= lowerBound - getDecoWidth() && anchorCenterX <= upperBound - getDecoWidth();
    }

    public HnBubbleFrameLayout setArrowPointSpace(int space) {
        arrowPointSpace = space;
        return this;
    }

    public void setActivityIsEmbedded(boolean embedded) {
        activityEmbedded = embedded;
    }

    public void setApplySafeInsets(boolean apply) {
        this.applySafeInsets = apply;
    }

    public void setArrowInCenter(boolean inCenter) {
        if (inCenter) {
            setArrowOffset(0);
        }
    }

    public void setBackgroundAlpha(float alpha) {
        backgroundAlpha = alpha;
    }

    /**
     * Only 100..107 are accepted; an accepted grade builds a new BlurSwitch and reapplies the
     * current blur status, anything else resets to -1 and leaves the switch alone.
     */
    public void setBlurGrade(int grade) {
        if (100 <= grade && grade <= 107) {
            this.blurGrade = grade;
            blurSwitch = new BlurSwitch(getContext(), this, this.blurGrade);
            customBlurGrade = true;
            setViewBlurEnable(getBlurStatus());
            return;
        }
        this.blurGrade = -1;
    }

    public void setBlurPaintPercentage(float percentage) {}

    public void setBlurStatus(boolean status) {
        blurStatus = status;
    }

    public void setBluredPressPaintPercentage(float percentage) {}

    /**
     * Fill alpha is capped at 229 when nightMode is 32 and 255 otherwise, and scaled by
     * backgroundAlpha while blurring. Example: 0.5 by day without blur gives 127. The shadow
     * becomes black with scaled alpha, e.g. 0x33 x 0.5 gives 0x19000000, and every child takes the
     * same alpha.
     */
    public void setBubbleAlpha(float alpha) {
        int maxAlpha;
        if (nightMode == 32) {
            maxAlpha = 229;
        } else {
            maxAlpha = 255;
        }
        int computedAlpha = (int) (maxAlpha * alpha * (getBlurStatus() ? backgroundAlpha : 1.0F));
        int paintAlpha = computedAlpha < maxAlpha ? computedAlpha : maxAlpha;
        bubblePaint.setAlpha(paintAlpha);
        shadowPaint.setShadowLayer(shadowElevation, shadowOffsetX, shadowOffsetY, (int) ((shadowAlpha & 0xFF) * alpha) << 24);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setAlpha(alpha);
        }
    }

    public void setClickEffectColor(int color) {
        this.clickEffectColor = color;
    }

    public void setColorBlendMode(PorterDuff.Mode mode) {
        this.colorBlendMode = mode;
    }

    public void setConfigChangeWhetherRebuild(boolean rebuild) {
        this.configChangeRebuild = rebuild;
    }

    public void setCutoutMode(int mode) {
        this.cutoutMode = mode;
    }

    public void setHorizontalArrowThreshold(int threshold) {
        horizontalArrowThreshold = threshold;
    }

    /**
     * Without blur, pressing fills with bubbleColor blended with clickEffectColor; with blur,
     * pressing sets clickEffectColor at alpha 12 and releasing sets the fill alpha to 0.
     */
    public void setIsPressed(boolean pressed) {
        if (!blurStatus) {
            if (pressed) {
                int blended = blendColor(bubbleColor, clickEffectColor, colorBlendMode);
                bubblePaint.setColor(blended);
            } else {
                bubblePaint.setColor(bubbleColor);
            }
        } else if (pressed) {
            bubblePaint.setColor(clickEffectColor);
            bubblePaint.setAlpha(12);
        } else {
            bubblePaint.setAlpha(0);
        }
        invalidate();
    }

    public void setMinHeight(int height) {
        this.customMinHeight = height;
    }

    public void setMinWidth(int width) {
        this.customMinWidth = width;
    }

    public void setSafeInsets(Rect rect) {
        hasCustomSafeInsets = true;
        customSafeInsets = rect;
    }

    public void setSkewArrowThreshold(int threshold) {
        skewArrowThreshold = threshold;
    }

    /**
     * Does nothing unless blur is supported and BlurOutlineEx has setAlpha(float). Records the
     * status, picks a default grade by night mode (uiMode & 0x30 equal to 32) when none is set,
     * creates the BlurSwitch on first use, and on enabling disables the overlay, enables the blur
     * mask and sets the tooltip colour unless setBlurGrade chose the grade.
     */
    public void setViewBlurEnable(boolean enable) {
        if (!BlurSwitch.isBlurSupported(getContext())) {
            return;
        }
        if (!ReflectUtil.hasMethod("setAlpha", new Class[]{float.class}, "com.hihonor.android.graphics.BlurOutlineEx")) {
            return;
        }
        setBlurStatus(enable);
        int uiMode = getContext().getResources().getConfiguration().uiMode;
        getContext().getResources().getConfiguration();
        int nightModeFlags = uiMode & 0x30;
        if (blurGrade == -1) {
            if (nightModeFlags == 32) {
                blurGrade = 105;
            } else {
                blurGrade = 101;
            }
        }
        if (blurSwitch == null) {
            blurSwitch = new BlurSwitch(getContext(), this, blurGrade);
        }
        if (enable) {
            blurSwitch.setOverlayEnabled(false);
            blurSwitch.setBlurMaskEnabled(true);
            if (!customBlurGrade) {
                blurSwitch.setBlurColor(mContext.getResources().getColor(R.color.magic_color_tooltips_bg));
            }
        }
        blurSwitch.setBlurEnabled(enable);
        setColorContrastEnhance(enable);
    }

    public void setWhetherPortrait(boolean portrait) {
        useCustomPortrait = true;
        this.customPortrait = portrait;
    }

    /**
     * Looks only at the last line's ellipsis count; a view without a Layout yet reports false.
     */
    public final boolean isEllipsized(TextView view) {
        Layout layout = view.getLayout();
        boolean ellipsized = false;
        if (layout != null) {
            int lineCount = layout.getLineCount();
            if (lineCount > 0 && layout.getEllipsisCount(lineCount - 1) > 0) {
                ellipsized = true;
            }
        }
        return ellipsized;
    }

    @Override
    public HnBubbleFrameLayout setBubbleColor(int color) {
        bubbleColor = color;
        bubblePaint.setColor(color);
        invalidate();
        return this;
    }

    /**
     * Puts the corner arrow, drawn at bubbleRadius from the bubble side, on the anchor centre. The
     * bubble is kept at least bubbleEdgeSpace plus the inset from the screen side. Unless a
     * point is in use, the anchor window rect is used.
     */
    public final void layoutSkewBubble() {
        if (skewArrowAtStart) {
            // Example: anchor x 40, radius 16, edge space 16, inset 0 gives max(24, 16) = 24.
            int startX = Math.max(anchorCenterX - bubbleRadius, bubbleEdgeSpace + safeInsets[0]);
            bubbleLtrX = startX;
            if (isRtl) {
                bubbleX = availableSize[0] - startX - viewWidth;
            } else {
                bubbleX = startX;
            }
            setPivotX(bubbleRadius);
        } else {
            int availableWidth = availableSize[0];
            // Room right of the corner arrow, kept at least minEndSpace; in RTL that room itself
            // is bubbleX.
            int endSpace = availableWidth - anchorCenterX - bubbleRadius;
            int minEndSpace = bubbleEdgeSpace + safeInsets[2];
            int ltrX = bubbleLtrX = availableWidth - Math.max(endSpace, minEndSpace) - viewWidth;
            if (isRtl) {
                bubbleX = Math.max(endSpace, minEndSpace);
            } else {
                bubbleX = ltrX;
            }
            setPivotX(viewWidth - bubbleRadius);
        }
        // Unlike the straight layouts, neither offsetAdjustX/Y nor bubbleOffsetX/Y enter this
        // placement.
        if (arrowDirection == HnBubbleStyle.ArrowDirection.TOP) {
            int locationY = this.anchorLocationY;
            bubbleY = (useAnchorLocation ? locationY : (int) anchorWindowRect.bottom) + arrowPointSpace;
            setPivotY(0.0F);
        } else {
            int locationY = this.anchorLocationY;
            int anchorTop = useAnchorLocation ? locationY : (int) anchorWindowRect.top;
            int height = viewHeight;
            bubbleY = anchorTop - height - arrowPointSpace;
            setPivotY(height);
        }
    }

    @Override
    public HnBubbleFrameLayout setBubbleOffsetX(int offsetX) {
        this.bubbleOffsetX = offsetX;
        return this;
    }

    /**
     * Mirror of addRightArrow, leftward from bubbleRectLeft with x offsets subtracted.
     */
    public final void addLeftArrow(int position) {
        arrowPath.moveTo(this.bubbleRectLeft, position);
        Path path = arrowPath;
        int left = this.bubbleRectLeft;
        path.quadTo(left, hControlY1 + position, left - hTargetX1, hTargetY1 + position);
        arrowPath.lineTo(this.bubbleRectLeft - hTargetX2, hTargetY2 + position);
        Path path1 = arrowPath;
        int left1 = this.bubbleRectLeft;
        path1.quadTo(left1 - hControlX2, hControlY2 + position, left1 - hTargetX3, hTargetY3 + position);
        arrowPath.lineTo(this.bubbleRectLeft - hTargetX4, hTargetY4 + position);
        Path path2 = arrowPath;
        int left2 = this.bubbleRectLeft;
        path2.quadTo(left2 - hControlX3, hControlY3 + position, left2, position + hTargetY5);
    }

    @Override
    public HnBubbleFrameLayout setBubbleOffsetY(int offsetY) {
        this.bubbleOffsetY = offsetY;
        return this;
    }

    /**
     * Fixed-size path: the grid comes from columnWindowWidth, columnWindowHeight and density.
     */
    public final void updateColumnWithSize(Context context) {
        columnHelper.setColumnType(16);
        columnHelper.updateConfiguration(context, columnWindowWidth, columnWindowHeight, density);
    }

    @Override
    public HnBubbleFrameLayout setDefaultWidth(int width) {
        this.defaultWidth = width;
        return this;
    }

    // Bezier control and target offsets of the skewed arrow near the bubble corners
    public final void initSkewBezierParams(Resources resources) {
        skewControlX1 = resources.getDimensionPixelSize(R.dimen.hnbubble_skew_vertical_bezier_control_offset_x1);
        skewControlY1 = resources.getDimensionPixelSize(R.dimen.hnbubble_skew_vertical_bezier_control_offset_y1);
        skewControlX2 = resources.getDimensionPixelSize(R.dimen.hnbubble_skew_vertical_bezier_control_offset_x2);
        skewControlY2 = resources.getDimensionPixelSize(R.dimen.hnbubble_skew_vertical_bezier_control_offset_y2);
        skewControlX3 = resources.getDimensionPixelSize(R.dimen.hnbubble_skew_vertical_bezier_control_offset_x3);
        skewControlY3 = resources.getDimensionPixelSize(R.dimen.hnbubble_skew_vertical_bezier_control_offset_y3);
        skewTargetX1 = resources.getDimensionPixelSize(R.dimen.hnbubble_skew_vertical_bezier_target_offset_x1);
        skewTargetY1 = resources.getDimensionPixelSize(R.dimen.hnbubble_skew_vertical_bezier_target_offset_y1);
        skewTargetX2 = resources.getDimensionPixelSize(R.dimen.hnbubble_skew_vertical_bezier_target_offset_x2);
        skewTargetY2 = resources.getDimensionPixelSize(R.dimen.hnbubble_skew_vertical_bezier_target_offset_y2);
        skewTargetX3 = resources.getDimensionPixelSize(R.dimen.hnbubble_skew_vertical_bezier_target_offset_x3);
        skewTargetY3 = resources.getDimensionPixelSize(R.dimen.hnbubble_skew_vertical_bezier_target_offset_y3);
        skewTargetX4 = resources.getDimensionPixelSize(R.dimen.hnbubble_skew_vertical_bezier_target_offset_x4);
        skewTargetY4 = resources.getDimensionPixelSize(R.dimen.hnbubble_skew_vertical_bezier_target_offset_y4);
        skewTargetX5 = resources.getDimensionPixelSize(R.dimen.hnbubble_skew_vertical_bezier_target_offset_x5);
        skewTargetY5 = resources.getDimensionPixelSize(R.dimen.hnbubble_skew_vertical_bezier_target_offset_y5);
    }

    @Override
    public HnBubbleFrameLayout setIsShowAnim(boolean show) {
        this.isShowAnim = show;
        return this;
    }

    /**
     * Sets the sticky clampedBottom flag in deco mode, rotations 0 and 1, when the bubble's bottom
     * reaches the deco while the anchor centre is above it and the anchor x lies outside [start,
     * end].
     */
    public final boolean checkClampedBottom(int start, int end) {
        if (isDecoModeActive() && getBottom() >= windowHeight - getDecoHeight() && this.rotation == 0
                && anchorCenterY <= windowHeight - getDecoHeight()) {
            int centerX = this.anchorCenterX;
            if (centerX < start || centerX > end) {
                clampedBottom = true;
                return true;
            }
        }
        if (isDecoModeActive() && getBottom() >= windowHeight - getDecoHeight() && this.rotation == 1
                && anchorCenterY <= windowHeight - getDecoHeight()) {
            int centerX = this.anchorCenterX;
            if (centerX < start || centerX > end) {
                clampedBottom = true;
                return true;
            }
        }
        return false;
    }

    @Override
    public HnBubbleFrameLayout setMaxWidth(int width) {
        this.maxWidth = width;
        return this;
    }

    /**
     * Shifts the bubble so the arrow, drawn at the middle plus arrowOffset, lands on the anchor,
     * then pushes it back inside the edge spaces. Example: width 200, offset 0, anchor x 60, inset
     * 0, edge 16: startSpace is 60 - 100 - 16 = -56, so offsetAdjustX becomes 56 and the left edge
     * lands at 16.
     */
    public final void updateBubbleOffset() {
        if (isVerticalArrow) {
            int width = viewWidth;
            int halfWidth = width / 2;
            int offset = this.arrowOffset;
            int arrowX = halfWidth + offset;
            int centerX = this.anchorCenterX;
            int[] insets = this.safeInsets;
            int startWithInset = centerX - arrowX - insets[0];
            int edgeSpace = bubbleEdgeSpace;
            int startSpace = startWithInset - edgeSpace;
            int endSpace = availableSize[0] - centerX - (width - arrowX) - insets[2] - edgeSpace;
            int adjust = -offset;
            this.offsetAdjustX = adjust;
            if (startSpace < 0) {
                this.offsetAdjustX = adjust + -startSpace;
            } else if (endSpace < 0) {
                this.offsetAdjustX = adjust + endSpace;
            }
        } else {
            // Same calculation along y for horizontal arrows, writing offsetAdjustY.
            int height = viewHeight;
            int halfHeight = height / 2;
            int offset = this.arrowOffset;
            int arrowY = halfHeight + offset;
            int centerY = this.anchorCenterY;
            int[] insets = this.safeInsets;
            int topWithInset = centerY - arrowY - insets[1];
            int edgeSpace = bubbleEdgeSpace;
            int topSpace = topWithInset - edgeSpace;
            int bottomSpace = availableSize[1] - centerY - (height - arrowY) - insets[3] - edgeSpace;
            if (topSpace < 0) {
                this.offsetAdjustY = -topSpace - offset;
            } else if (bottomSpace < 0) {
                this.offsetAdjustY = bottomSpace - offset;
            } else {
                this.offsetAdjustY = -offset;
            }
        }
    }

    @Override
    public HnBubbleFrameLayout setMessageColor(int color) {
        TextView view = messageView;
        if (view != null) {
            view.setTextColor(color);
        }
        return this;
    }

    public HnBubbleFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.hnBubbleStyle);
    }

    /**
     * The superclass gets the themed context; paths and the column helper exist before initAttrs
     * may call setArrowOffset; attributes set bubbleColor before the paint takes it; the shadow
     * starts with shadowStartColor; insets, animators and reflection are set up last.
     */
    public HnBubbleFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(wrapContext(context, defStyleAttr), attrs, defStyleAttr);
        mContext = context;
        displayDensity = getResources().getDisplayMetrics().density;
        bubblePaint = new Paint(5);
        arrowPath = new Path();
        bubblePath = new Path();
        blurPath = new Path();
        (columnHelper = new ColumnSystemHelper(context)).setColumnType(16);
        useFixedColumnSize = false;
        columnHelper.updateConfiguration(context);
        setWillNotDraw(false);
        initAttrs(context, attrs, defStyleAttr);
        bubblePaint.setStyle(Paint.Style.FILL);
        bubblePaint.setColor(bubbleColor);
        shadowPaint.setColor(0);
        shadowPaint.setShadowLayer(shadowElevation, shadowOffsetX, shadowOffsetY, shadowStartColor);
        initInsets();
        initAnimators();
        initReflection();
    }
}
