/*
 * A dialog preference that carries card styling. The constructor hands a themed context to super,
 * reads the card attributes and builds a CardEffectPolicy. All card getters and setters delegate
 * to that policy. Setters forward the value and then call notifyChanged so that bound views are
 * refreshed.
 */
package com.hihonor.uikit.hwrecyclerview.card.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.preference.DialogPreference;

import com.hihonor.uikit.hwrecyclerview.R;

import theme.MagicThemeHelper;

public class HnCardDialogPreference extends DialogPreference implements HnPreferenceCardCallBack {
    private static final String TAG = "HnCardDialogPreference";
    @NonNull
    private CardEffectPolicy policy;

    public HnCardDialogPreference(Context context) {
        this(context, null);
    }

    public HnCardDialogPreference(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.hnCardDialogPreferenceStyle);
    }

    public HnCardDialogPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public HnCardDialogPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(applyThemeContext(context, defStyleAttr), attrs, defStyleAttr, defStyleRes);
        // Attributes are read from the context passed in, not from the themed one given to super.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HwCardPreference,
                defStyleAttr, defStyleRes);
        // -1 when unset, which defers the type to the preference's visible position inside a
        // parent card category. Unset paddings give -1 and an unset spacer type gives 0.
        int cardType = a.getInt(R.styleable.HwCardPreference_hnCardType, -1);
        int groupSpacerType = a.getInt(R.styleable.HwCardPreference_hnCardGroupSpacerType,
                0);
        int dividerPaddingStart = a.getDimensionPixelSize(R.styleable.HwCardPreference_hnDividerPaddingStart, -1);
        int dividerPaddingEnd = a.getDimensionPixelSize(R.styleable.HwCardPreference_hnDividerPaddingEnd, -1);
        // All values are already in locals, so the array is released before the policy is built.
        a.recycle();
        policy = new CardEffectPolicy(this, cardType, groupSpacerType, dividerPaddingStart, dividerPaddingEnd);
    }

    private static Context applyThemeContext(Context context, int defStyleAttr) {
        // Gives MagicThemeHelper the style attribute and this class's own theme resource. The
        // result is only used for the super call.
        return MagicThemeHelper.wrapContext(context, defStyleAttr, R.style.Theme_Magic_HnCardDialogPreference);
    }

    public void setCardType(int cardType) {
        policy.setCardType(cardType);
        // Notifies even when the value did not change, because the policy setter returns silently
        // in that case.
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
        // Same result as getCardType, so a stored -1 is also resolved from position here.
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
