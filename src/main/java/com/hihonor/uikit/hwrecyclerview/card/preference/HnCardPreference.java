/*
 * A plain preference that carries card styling. The constructor passes a themed context to super,
 * reads the card attributes and builds a CardEffectPolicy. The card getters read from that policy,
 * and each setter writes to it and then calls notifyChanged so the bound view is refreshed.
 */
package com.hihonor.uikit.hwrecyclerview.card.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.preference.Preference;

import com.hihonor.uikit.hwrecyclerview.R;

import theme.MagicThemeHelper;

public class HnCardPreference extends Preference implements HnPreferenceCardCallBack {
    private static final String TAG = "HnCardPreference";
    @NonNull
    private CardEffectPolicy policy;

    public HnCardPreference(Context context) {
        this(context, null);
    }

    public HnCardPreference(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.hnCardPreferenceStyle);
    }

    public HnCardPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public HnCardPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(applyThemeContext(context, defStyleAttr), attrs, defStyleAttr, defStyleRes);
        // Reads from the context passed in, not the wrapped context given to super.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HwCardPreference,
                defStyleAttr, defStyleRes);
        // -1 when the attribute is missing, so the type follows the visible position in a parent
        // card category. Paddings fall back to -1 and the spacer type to 0.
        int cardType = a.getInt(R.styleable.HwCardPreference_hnCardType, -1);
        int groupSpacerType = a.getInt(R.styleable.HwCardPreference_hnCardGroupSpacerType,
                0);
        int dividerPaddingStart = a.getDimensionPixelSize(R.styleable.HwCardPreference_hnDividerPaddingStart, -1);
        int dividerPaddingEnd = a.getDimensionPixelSize(R.styleable.HwCardPreference_hnDividerPaddingEnd, -1);
        // Released after all reads and before the policy is created.
        a.recycle();
        policy = new CardEffectPolicy(this, cardType, groupSpacerType, dividerPaddingStart, dividerPaddingEnd);
    }

    private static Context applyThemeContext(Context context, int defStyleAttr) {
        // Gives MagicThemeHelper the style attribute and this class's theme resource. The result
        // goes to super.
        return MagicThemeHelper.wrapContext(context, defStyleAttr, R.style.Theme_Magic_HnCardPreference);
    }

    public void setCardType(int cardType) {
        policy.setCardType(cardType);
        // Notifies unconditionally, including when the policy kept the same value.
        notifyChanged();
    }

    public void setDividerPaddingStart(int dividerPaddingStart) {
        policy.setDividerPaddingStart(dividerPaddingStart);
        notifyChanged();
    }

    @Override
    public final int getCardType() {
        return policy.getCardType();
    }

    @Override
    public int getGroupType() {
        // Same value as getCardType, including when it is derived from position.
        return policy.getCardType();
    }

    @Override
    public final int getDividerPaddingStart() {
        return policy.getDividerPaddingStart();
    }

    @Override
    public final int getDividerPaddingEnd() {
        return policy.getDividerPaddingEnd();
    }

    public void setDividerPaddingEnd(int dividerPaddingEnd) {
        policy.setDividerPaddingEnd(dividerPaddingEnd);
        notifyChanged();
    }
}
