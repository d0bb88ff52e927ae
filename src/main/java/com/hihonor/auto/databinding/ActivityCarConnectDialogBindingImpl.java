/*
 * Concrete binding for the car connect dialog layout. The first constructor maps the view tree
 * into a 14-slot array, and the second casts those slots into the parent's view fields. Dirty
 * state lives in mDirtyFlags under the instance lock: invalidateAll sets it and requests a rebind,
 * executeBindings clears it, and hasPendingBindings reports it.
 */
package com.hihonor.auto.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hihonor.auto.R;
import com.hihonor.auto.smartcabin.connect.MagicLinkConnectViewModel;
import com.hihonor.auto.widget.AuthCodeInputView;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwprogressbar.widget.HwProgressBar;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

public class ActivityCarConnectDialogBindingImpl extends ActivityCarConnectDialogBinding {

    /**
     * Maps a view key to its slot in the array mapBindings fills; for example, slot 13 is cast to
     * AuthCodeInputView as authcodeLayout, and slot 0 is the root.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final LinearLayout rootView;
    public long mDirtyFlags;

    static {
        sViewsWithIds.put(R.id.relativelayout_title, 1);
        sViewsWithIds.put(R.id.titleLayout, 2);
        sViewsWithIds.put(R.id.textview_title, 3);
        sViewsWithIds.put(2131297806, 4);
        sViewsWithIds.put(R.id.icce_select, 5);
        sViewsWithIds.put(R.id.relativelayout_connecting, 6);
        sViewsWithIds.put(2131297840, 7);
        sViewsWithIds.put(R.id.loading, 8);
        sViewsWithIds.put(R.id.progressbar_refreshing, 9);
        sViewsWithIds.put(R.id.connecting, 10);
        sViewsWithIds.put(2131296631, 11);
        sViewsWithIds.put(2131297718, 12);
        sViewsWithIds.put(2131296403, 13);
    }

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    public ActivityCarConnectDialogBindingImpl(@Nullable DataBindingComponent component, @NonNull View view) {
        // Fourteen slots cover the root at index 0 plus the thirteen views put into sViewsWithIds.
        this(component, view, mapBindings(component, view, 14, includedLayouts, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only variable id 1 is accepted; any other id returns false so the caller knows nothing
        // was bound.
        if (1 != variableId) {
            return false;
        }
        setViewModel((MagicLinkConnectViewModel) variable);
        return true;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Clears every dirty bit under the lock, so hasPendingBindings returns false
            // afterwards.
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites the flags rather than adding to them; requestRebind then asks the base
            // class to schedule executeBindings.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, because the constructor passes 0 as
        // localFieldCount, so no field change triggers a rebind.
        return false;
    }

    @Override
    public void setViewModel(@Nullable MagicLinkConnectViewModel mViewModel) {
        // Stores the value only; no dirty bit is set and no rebind is requested.
        this.mViewModel = mViewModel;
    }

    public ActivityCarConnectDialogBindingImpl(DataBindingComponent component, View view, Object[] objects) {
        super(component, view, 0, (AuthCodeInputView) objects[13], (HwTextView) objects[11], (HwTextView) objects[10], (LinearLayout) objects[5], (HwImageView) objects[8], (HwProgressBar) objects[9], (LinearLayout) objects[6], (RelativeLayout) objects[1], (HwTextView) objects[12], (HwTextView) objects[4], (HwTextView) objects[3], (RelativeLayout) objects[2], (View) objects[7]);
        // -1 sets every bit; invalidateAll below replaces it with 2, which leaves a pending
        // binding.
        this.mDirtyFlags = -1;
        this.rootView = (LinearLayout) objects[0];
        // The root's tag is cleared, and setRootTag then records this binding on view.
        this.rootView.setTag(null);
        setRootTag(view);
        invalidateAll();
    }
}
