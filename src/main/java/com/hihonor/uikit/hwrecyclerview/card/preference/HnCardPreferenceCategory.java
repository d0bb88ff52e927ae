/*
 * A preference category that takes part in card styling and also tracks its first and last visible
 * children. Its own card type defaults to 1 when the attribute is absent, and CardEffectPolicy
 * reads that value when placing the children. Whenever the hierarchy changes, a sync is posted to
 * a handler. The sync rescans the children for the visible endpoints and keeps the previous pair
 * in the mOld fields.
 */
package com.hihonor.uikit.hwrecyclerview.card.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;

import com.hihonor.uikit.hwrecyclerview.R;

import theme.MagicThemeHelper;

/**
 * 卡片效果和PreferenceCategory
 * 1.设置卡片类型
 */
public class HnCardPreferenceCategory extends PreferenceCategory implements HnPreferenceCardCallBack {
    private static final String TAG = "HnCardPreferenceCategory";

    /**
     * Created with the constructing thread's Looper, so the category must be built on a thread
     * that has one. Posted syncs run on that thread.
     */
    public Handler mHandler = new Handler();

    /**
     * A single shared instance, so removeCallbacks can find and cancel an earlier pending post of
     * it.
     */
    public Runnable mSyncRunnable = new Runnable() {
        @Override
        public void run() {
            syncVisiblePreferences(HnCardPreferenceCategory.this);
        }
    };

    /**
     * Refreshed only when the posted sync runs, so they lag a hierarchy change until the handler
     * gets to it. They are null when no child is visible.
     */
    public Preference mFirstVisiblePreference;
    public Preference mLastVisiblePreference;

    /**
     * Hold the pair from before the latest sync. Both are still null after the first sync and only
     * get values from the second one on.
     */
    public Preference mOldFirstVisiblePreference;
    public Preference mOldLastVisiblePreference;

    @NonNull
    private CardEffectPolicy policy;

    public HnCardPreferenceCategory(Context context) {
        this(context, null);
    }

    public HnCardPreferenceCategory(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.hnCardPreferenceCategoryStyle);
    }

    public HnCardPreferenceCategory(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public HnCardPreferenceCategory(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(applyThemeContext(context, defStyleAttr), attrs, defStyleAttr, defStyleRes);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HwCardPreference,
                defStyleAttr, defStyleRes);
        // Unlike the child preferences, an absent card type gives 1 here rather than -1, so the
        // category has a fixed type unless it is set otherwise.
        int cardType = a.getInt(R.styleable.HwCardPreference_hnCardType, 1);
        int groupSpacerType = a.getInt(R.styleable.HwCardPreference_hnCardGroupSpacerType,
                0);
        // Both paddings default to -1 when unset, and the spacer type defaults to 0.
        int dividerPaddingStart = a.getDimensionPixelSize(R.styleable.HwCardPreference_hnDividerPaddingStart, -1);
        int dividerPaddingEnd = a.getDimensionPixelSize(R.styleable.HwCardPreference_hnDividerPaddingEnd, -1);
        // Released once all values have been copied into locals.
        a.recycle();
        policy = new CardEffectPolicy(this, cardType, groupSpacerType, dividerPaddingStart, dividerPaddingEnd);
    }

    private static Context applyThemeContext(Context context, int defStyleAttr) {
        return MagicThemeHelper.wrapContext(context, defStyleAttr, R.style.Theme_Magic_HnCardPreferenceCategory);
    }

    public void setCardType(int cardType) {
        policy.setCardType(cardType);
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

    private void updateVisiblePreferences() {
        // The current pair must be copied before the scans below overwrite it, or the previous
        // endpoints would be lost.
        mOldFirstVisiblePreference = mFirstVisiblePreference;
        mOldLastVisiblePreference = mLastVisiblePreference;

        // Uses this category's own policy to scan its children, which works for children of any
        // preference type.
        mFirstVisiblePreference = policy.findFirstVisiblePreference(this);
        mLastVisiblePreference = policy.findLastVisiblePreference(this);
    }

    public static void syncVisiblePreferences(HnCardPreferenceCategory cardPreferenceCategory) {
        // Public static entry used by the runnable. It only runs the private update on the given
        // category.
        cardPreferenceCategory.updateVisiblePreferences();
    }

    @Override
    public void notifyHierarchyChanged() {
        // Refresh the first/last visible children once the hierarchy change has been applied
        mHandler.removeCallbacks(mSyncRunnable);
        // Cancelling first coalesces a burst of changes into one pending scan. The posted run does
        // not happen inside this call.
        mHandler.post(mSyncRunnable);
        super.notifyHierarchyChanged();
    }
}
