// Stand-in for the maker's UI widget kit HnAbsCardAdapter, which can't be had here.
package com.hihonor.uikit.hwrecyclerview.card.adapter;

import android.widget.SectionIndexer;

import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.uikit.hwrecyclerview.card.utils.HnCardEffectUtils;

/**
 * Adapter of a list shown as cards. Rows of one group id form one card; the card type of a row
 * (see HnCardEffectUtils) follows from the group ids of its neighbours unless getCardType gives
 * it. onBindViewHolder draws the card background when the card effect is on. Without sections of
 * its own the list has none.
 *
 * @param <VH> view holder type
 */
public abstract class HnAbsCardAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>
        implements SectionIndexer {
    private static final Object[] NO_SECTIONS = new Object[0];

    /**
     * Group of the row; rows with equal group ids in a row form one card. A negative id makes the
     * row a card on its own.
     */
    public int getGroupId(int position) {
        return -1;
    }

    /**
     * Card type of the row, or -1 to take it from the group ids.
     */
    public int getCardType(int position) {
        return -1;
    }

    public int getDividerPaddingStart(int position) {
        return 0;
    }

    public int getDividerPaddingEnd(int position) {
        return 0;
    }

    public boolean isCardEffectEnable() {
        return true;
    }

    /**
     * Whether the card background is filled with the card colour.
     */
    public boolean isNeedSetInterfaceColor() {
        return true;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        if (isCardEffectEnable()) {
            HnCardEffectUtils.drawCardBackground(holder.itemView, 0, this, position, 0);
        }
    }

    @Override
    public Object[] getSections() {
        return NO_SECTIONS;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }
}
