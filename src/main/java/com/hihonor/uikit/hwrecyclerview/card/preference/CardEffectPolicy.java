/*
 * Holds the card styling values for one card preference: card type, group spacer type and the
 * start and end divider paddings. It also works out a card type from the owner's place among its
 * visible siblings when the stored type is -1. Each card preference in this package builds one
 * instance in its constructor from styled attributes, then forwards its card getters and setters
 * to it. The type is only worked out from position when the parent is an HnCardPreferenceCategory
 * and the owner implements HnPreferenceCardCallBack. Otherwise the result is 0.
 */
package com.hihonor.uikit.hwrecyclerview.card.preference;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;

import app.logging.HnLogger;

/**
 * 实现卡片的策略
 */
final class CardEffectPolicy {
    private static final String TAG = "HnCardEffectPreferencePolicy";
    @NonNull
    private Preference preference;
    /**
     * Stored as given. The value -1 makes getCardType compute a type on each call instead of
     * returning this field.
     */
    private int cardType;
    private int groupSpacerType;
    private int dividerPaddingStart;
    private int dividerPaddingEnd;

    public CardEffectPolicy(@NonNull Preference preference, int cardType, int groupSpacerType, int dividerPaddingStart, int dividerPaddingEnd) {
        this.preference = preference;
        this.cardType = cardType;
        this.groupSpacerType = groupSpacerType;
        this.dividerPaddingStart = dividerPaddingStart;
        this.dividerPaddingEnd = dividerPaddingEnd;

        HnLogger.debug(TAG, "card type = " + this.cardType);
    }

    /**
     * Setters here only store the value. The owning preference calls notifyChanged itself after
     * delegating, even when this early return leaves the field unchanged.
     */
    public void setCardType(int cardType) {
        if (this.cardType == cardType) {
            return;
        }

        this.cardType = cardType;
    }

    public int getCardType() {
        // Logs the stored value on every call. Because -1 is recomputed from current sibling
        // visibility, the result can change between calls without any setter being used.
        HnLogger.debug(TAG, "mCardType = " + cardType);

        // -1 means the card type is derived from the position inside the parent category
        if (cardType == -1) {
            return resolveCardType();
        }

        return cardType;
    }

    public void setDividerPaddingStart(int dividerPaddingStart) {
        if (this.dividerPaddingStart == dividerPaddingStart) {
            return;
        }

        this.dividerPaddingStart = dividerPaddingStart;
    }

    public void setGroupSpacerType(int groupSpacerType) {
        if (this.groupSpacerType == groupSpacerType) {
            return;
        }

        this.groupSpacerType = groupSpacerType;
    }

    /**
     * 获取间隔器类型
     * @return 间隔器类型
     */
    public int getGroupSpacerType() {
        return groupSpacerType;
    }

    private int resolveCardType() {
        // getParent gives null while the preference is not attached to a group. The instanceof
        // test then fails and 0 is returned.
        PreferenceGroup parent = preference.getParent();

        if (parent instanceof HnCardPreferenceCategory
                && preference instanceof HnPreferenceCardCallBack) {
            HnCardPreferenceCategory category = (HnCardPreferenceCategory) parent;

            return resolveGroupPosition(category);
        }

        return 0;
    }

    public int getDividerPaddingEnd() {
        return dividerPaddingEnd;
    }

    public int getDividerPaddingStart() {
        return dividerPaddingStart;
    }

    public void setDividerPaddingEnd(int dividerPaddingEnd) {
        if (this.dividerPaddingEnd == dividerPaddingEnd) {
            return;
        }

        this.dividerPaddingEnd = dividerPaddingEnd;
    }

    /**
     * Compares by identity against the first and last visible children. Under a parent of type 4,
     * visible children A, B and C give A 1, B 2 and C 3, and a single visible child gives 0. Under
     * a parent of type 1 only the last-child check applies, so A and B both give 2 and C gives 3.
     * Any other parent type logs an error and gives 0.
     */
    private int resolveGroupPosition(@NonNull HnCardPreferenceCategory parent) {
        // Both scans run on every call. With no visible children, both are null and no identity
        // test matches, so either known parent type falls through to 2.
        Preference first = findFirstVisiblePreference(parent);
        Preference last = findLastVisiblePreference(parent);

        // parent.getCardType() is resolved through the category's own policy. A category stored as
        // -1 is therefore first placed within its own parent, and only a result of 4 or 1 avoids
        // the error branch.
        if (parent.getCardType() == 4) {

            if (preference == first && preference == last) {
                return 0;
            }

            if (preference == first) {
                return 1;
            }

            if (preference == last) {
                return 3;
            }

            return 2;
        } else if (parent.getCardType() == 1) {
            if (preference == last) {
                return 3;
            } else {
                return 2;
            }
        } else {
            HnLogger.error(TAG, "HnCardPreferenceCategory card type is wrong.");
            return 0;
        }

    }


    /**
     * Finds the last preference who's {@link Preference#isVisible()} is {@code true} in a {@link PreferenceGroup}.
     * @param preferenceGroup PreferenceGroup
     * @return Preference the last preference in a PreferenceGroup
     */
    @Nullable
    public Preference findLastVisiblePreference(@NonNull PreferenceGroup preferenceGroup) {
        int count = preferenceGroup.getPreferenceCount();
        // Walks from the end, so the first visible match is the last visible child. Returns null
        // when the group is empty or every child is hidden.
        for (int i = (count - 1); i >= 0; i--) {
            Preference preference = preferenceGroup.getPreference(i);
            if (preference.isVisible()) {
                return preference;
            }
        }

        return null;
    }

    /**
     * Finds the first preference who's {@link Preference#isVisible()} is {@code true} in a {@link PreferenceGroup}.
     * @param preferenceGroup PreferenceGroup
     * @return Preference the first preference in a PreferenceGroup
     */
    @Nullable
    public Preference findFirstVisiblePreference(@NonNull PreferenceGroup preferenceGroup) {
        int count = preferenceGroup.getPreferenceCount();
        // Forward scan. Returns null for an empty group or when no child is visible.
        for (int i = 0; i < count; i++) {
            Preference preference = preferenceGroup.getPreference(i);
            if (preference.isVisible()) {
                return preference;
            }
        }

        return null;
    }


}
