// Stand-in for the maker's UI widget kit HnCardPreferenceGroupAdapter, which can't be had here.
package com.hihonor.uikit.hwrecyclerview.card.adapter;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceGroupAdapter;
import androidx.preference.PreferenceViewHolder;

import com.hihonor.uikit.hwrecyclerview.card.preference.HnPreferenceCardCallBack;
import com.hihonor.uikit.hwrecyclerview.card.utils.HnCardEffectUtils;

/**
 * Preference list shown as cards: a card preference gets the card background of its card type.
 */
public class HnCardPreferenceGroupAdapter extends PreferenceGroupAdapter {
    public HnCardPreferenceGroupAdapter(PreferenceGroup preferenceGroup) {
        super(preferenceGroup);
    }

    /**
     * Whether the card background is filled with the card colour.
     */
    public boolean isNeedSetInterfaceColor() {
        return true;
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        Preference preference = getItem(position);
        if (isNeedSetInterfaceColor() && preference instanceof HnPreferenceCardCallBack) {
            int cardType = ((HnPreferenceCardCallBack) preference).getCardType();
            holder.itemView.setBackground(
                    HnCardEffectUtils.createCardBackground(holder.itemView.getContext(), cardType, 0, 0));
        }
    }
}
