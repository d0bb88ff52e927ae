// Stand-in for the maker's UI widget kit HnPreferenceCardCallBack, which can't be had here.
package com.hihonor.uikit.hwrecyclerview.card.preference;

/**
 * A preference shown as (part of) a card: its card type (see HnCardEffectUtils), its group spacing
 * type and the insets of its divider.
 */
public interface HnPreferenceCardCallBack {
    int getCardType();

    int getGroupType();

    int getDividerPaddingStart();

    int getDividerPaddingEnd();
}
