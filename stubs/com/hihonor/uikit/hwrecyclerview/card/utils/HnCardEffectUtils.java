// Stand-in for the maker's UI widget kit HnCardEffectUtils, which can't be had here.
package com.hihonor.uikit.hwrecyclerview.card.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.hihonor.uikit.hwrecyclerview.card.adapter.HnAbsCardAdapter;

/**
 * Card look of list rows: consecutive rows of one group form one card with rounded outer corners.
 * Card types: 0 a row that is a card on its own, 1 the first row of a card, 2 a middle row, 3 the
 * last row.
 */
public final class HnCardEffectUtils {
    public static final int CARD_TYPE_SINGLE = 0;
    public static final int CARD_TYPE_TOP = 1;
    public static final int CARD_TYPE_MIDDLE = 2;
    public static final int CARD_TYPE_BOTTOM = 3;
    private static final float DEFAULT_CORNER_RADIUS_DP = 16f;

    private HnCardEffectUtils() {
    }

    /**
     * Gives the row at the position the card background of its place in its group.
     *
     * @param itemView row view
     * @param cornerRadius corner radius in pixels, or 0 for the default
     * @param adapter adapter of the list
     * @param position adapter position of the row
     * @param cardDrawableId drawable resource of the card background (an Integer), or 0 for a
     *     plain card in the theme's card colour
     */
    public static void drawCardBackground(View itemView, int cornerRadius, HnAbsCardAdapter adapter,
            int position, Object cardDrawableId) {
        if (itemView == null || adapter == null || !adapter.isNeedSetInterfaceColor()) {
            return;
        }
        int cardType = adapter.getCardType(position);
        if (cardType < CARD_TYPE_SINGLE || cardType > CARD_TYPE_BOTTOM) {
            cardType = resolveCardType(adapter, position);
        }
        int drawableId = cardDrawableId instanceof Integer ? (Integer) cardDrawableId : 0;
        itemView.setBackground(createCardBackground(itemView.getContext(), cardType, cornerRadius, drawableId));
    }

    /**
     * Card background of the given card type.
     */
    public static Drawable createCardBackground(Context context, int cardType, int cornerRadius, int drawableId) {
        float radius = cornerRadius > 0 ? cornerRadius
                : DEFAULT_CORNER_RADIUS_DP * context.getResources().getDisplayMetrics().density;
        float top = cardType == CARD_TYPE_SINGLE || cardType == CARD_TYPE_TOP ? radius : 0f;
        float bottom = cardType == CARD_TYPE_SINGLE || cardType == CARD_TYPE_BOTTOM ? radius : 0f;
        float[] radii = {top, top, top, top, bottom, bottom, bottom, bottom};
        if (drawableId != 0) {
            Drawable drawable = context.getDrawable(drawableId);
            if (drawable instanceof GradientDrawable) {
                GradientDrawable shaped = (GradientDrawable) drawable.mutate();
                shaped.setCornerRadii(radii);
                return shaped;
            }
            if (drawable != null) {
                return drawable;
            }
        }
        GradientDrawable card = new GradientDrawable();
        card.setCornerRadii(radii);
        TypedArray array = context.obtainStyledAttributes(new int[] {android.R.attr.colorBackgroundFloating});
        card.setColor(array.getColor(0, 0xFFFFFFFF));
        array.recycle();
        return card;
    }

    private static int resolveCardType(HnAbsCardAdapter adapter, int position) {
        int group = adapter.getGroupId(position);
        if (group < 0) {
            return CARD_TYPE_SINGLE;
        }
        boolean samePrevious = position > 0 && adapter.getGroupId(position - 1) == group;
        boolean sameNext = position + 1 < adapter.getItemCount() && adapter.getGroupId(position + 1) == group;
        if (samePrevious && sameNext) {
            return CARD_TYPE_MIDDLE;
        }
        if (samePrevious) {
            return CARD_TYPE_BOTTOM;
        }
        if (sameNext) {
            return CARD_TYPE_TOP;
        }
        return CARD_TYPE_SINGLE;
    }
}
