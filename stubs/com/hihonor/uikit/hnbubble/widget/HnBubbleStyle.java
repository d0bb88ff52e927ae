// Stand-in for the maker's UI widget kit HnBubbleStyle, which can't be had here.
package com.hihonor.uikit.hnbubble.widget;

import android.view.View;

import com.hihonor.uikit.hnbubble.R;

/**
 * Settings of a bubble (a pop-up hint with an arrow pointing at an anchor view).
 */
public interface HnBubbleStyle {
    /**
     * Shadow of each level on a blurred background: vertical offset in dp, elevation in dp and
     * colour resource.
     */
    int[][] BLUR_CONFIG = {
        {0, 0, R.color.shadow_paint_start_color},
        {1, 4, R.color.shadow_paint_start_color},
        {2, 8, R.color.shadow_paint_start_color},
        {4, 16, R.color.shadow_paint_start_color},
        {8, 24, R.color.shadow_paint_start_color}
    };

    /**
     * Shadow of each level on a solid background, in the same form as BLUR_CONFIG.
     */
    int[][] SOLID_CONFIG = {
        {0, 0, R.color.shadow_paint_start_color},
        {1, 2, R.color.shadow_paint_start_color},
        {2, 6, R.color.shadow_paint_start_color},
        {4, 12, R.color.shadow_paint_start_color},
        {8, 20, R.color.shadow_paint_start_color}
    };

    /**
     * Side of the bubble the arrow points out of. START and END follow the layout direction; AUTO
     * picks the side with room.
     */
    enum ArrowDirection {
        AUTO(0),
        TOP(1),
        BOTTOM(2),
        LEFT(3),
        RIGHT(4),
        START(5),
        END(6);

        public final int value;

        ArrowDirection(int value) {
            this.value = value;
        }

        /**
         * Direction of the given attribute value; unknown values give AUTO.
         */
        public static ArrowDirection getDirection(int value) {
            for (ArrowDirection direction : values()) {
                if (direction.value == value) {
                    return direction;
                }
            }
            return AUTO;
        }
    }

    View getAnchorView();

    HnBubbleStyle setAnchorView(View view);

    HnBubbleStyle setAnchorLocation(int x, int y);

    int getAnimDuration();

    HnBubbleStyle setIsShowAnim(boolean show);

    ArrowDirection getArrowDirection();

    HnBubbleStyle setArrowDirection(ArrowDirection direction);

    int getArrowOffset();

    HnBubbleStyle setArrowOffset(int offset);

    HnBubbleStyle setArrowOffsetRatio(float ratio);

    int getBubbleColor();

    HnBubbleStyle setBubbleColor(int color);

    int getBubbleOffsetX();

    HnBubbleStyle setBubbleOffsetX(int offsetX);

    int getBubbleOffsetY();

    HnBubbleStyle setBubbleOffsetY(int offsetY);

    int getBubbleRadius();

    int getColumnSuggestWidth();

    int getMinHeight();

    int getMinWidth();

    HnBubbleStyle setDefaultWidth(int width);

    HnBubbleStyle setMaxWidth(int width);

    HnBubbleStyle setMessageColor(int color);

    HnBubbleStyle setShadowBaseType(int baseType);

    HnBubbleStyle setShadowColor(int color);

    int getShadowElevation();

    HnBubbleStyle setShadowElevation(int elevation);

    HnBubbleStyle setShadowLevel(int level);

    int getShadowOffsetX();

    HnBubbleStyle setShadowOffsetX(int offsetX);

    int getShadowOffsetY();

    HnBubbleStyle setShadowOffsetY(int offsetY);

    boolean isShowShadow();

    HnBubbleStyle setShowShadow(boolean show);

    HnBubbleStyle setSupportRTL(boolean support);
}
