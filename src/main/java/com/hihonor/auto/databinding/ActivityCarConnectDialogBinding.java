/*
 * Binds the activity_car_connect_dialog layout to a MagicLinkConnectViewModel. The abstract class
 * holds one final reference per view plus the bindable view model. Every static bind and inflate
 * factory ends in ViewDataBinding.bind or ViewDataBinding.inflateInternal with
 * R.layout.activity_car_connect_dialog, and the concrete subclass supplies setViewModel.
 */
package com.hihonor.auto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.hihonor.auto.R;
import com.hihonor.auto.smartcabin.connect.MagicLinkConnectViewModel;
import com.hihonor.auto.widget.AuthCodeInputView;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwprogressbar.widget.HwProgressBar;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

public abstract class ActivityCarConnectDialogBinding extends ViewDataBinding {
    @NonNull
    public final AuthCodeInputView authcodeLayout;

    @NonNull
    public final HwTextView connectMessage;

    @NonNull
    public final HwTextView connecting;

    @NonNull
    public final LinearLayout icceSelect;

    @NonNull
    public final HwImageView loading;

    @NonNull
    public final HwProgressBar progressbarRefreshing;

    @NonNull
    public final LinearLayout relativelayoutConnecting;

    @NonNull
    public final RelativeLayout relativelayoutTitle;

    @NonNull
    public final HwTextView startShow;

    @NonNull
    public final HwTextView textviewDeviceMessage;

    @NonNull
    public final HwTextView textviewTitle;

    @NonNull
    public final RelativeLayout titleLayout;

    @NonNull
    public final View topMarginView;

    /**
     * Starts null, since the constructor never assigns it; getViewModel returns whatever
     * setViewModel last stored.
     */
    @Bindable
    protected MagicLinkConnectViewModel mViewModel;

    /**
     * Passes root and localFieldCount to ViewDataBinding, then stores each view argument in the
     * field of the same name. The subclass supplies the views in this exact parameter order, so
     * reordering the HwTextView parameters would silently bind the wrong views.
     */
    public ActivityCarConnectDialogBinding(Object bindingComponent, View root, int localFieldCount, AuthCodeInputView authcodeLayout, HwTextView connectMessage, HwTextView connecting, LinearLayout icceSelect, HwImageView loading, HwProgressBar progressbarRefreshing, LinearLayout relativelayoutConnecting, RelativeLayout relativelayoutTitle, HwTextView startShow, HwTextView textviewDeviceMessage, HwTextView textviewTitle, RelativeLayout titleLayout, View topMarginView) {
        super(bindingComponent, root, localFieldCount);
        this.authcodeLayout = authcodeLayout;
        this.connectMessage = connectMessage;
        this.connecting = connecting;
        this.icceSelect = icceSelect;
        this.loading = loading;
        this.progressbarRefreshing = progressbarRefreshing;
        this.relativelayoutConnecting = relativelayoutConnecting;
        this.relativelayoutTitle = relativelayoutTitle;
        this.startShow = startShow;
        this.textviewDeviceMessage = textviewDeviceMessage;
        this.textviewTitle = textviewTitle;
        this.titleLayout = titleLayout;
        this.topMarginView = topMarginView;
    }

    public static ActivityCarConnectDialogBinding bind(@NonNull View view) {
        // Uses whatever default DataBindingComponent DataBindingUtil holds, then delegates to the
        // two-argument bind below.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityCarConnectDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true the inflated layout is added to root, which must then be
        // non-null; with false, root only supplies layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Nullable
    public MagicLinkConnectViewModel getViewModel() {
        return this.mViewModel;
    }

    /**
     * Implemented by the subclass; ActivityCarConnectDialogBindingImpl only stores the value and
     * does not request a rebind.
     */
    public abstract void setViewModel(@Nullable MagicLinkConnectViewModel magicLinkConnectViewModel);

    @Deprecated
    public static ActivityCarConnectDialogBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast relies on the binding created for this layout id being an
        // ActivityCarConnectDialogBinding subclass.
        return (ActivityCarConnectDialogBinding) ViewDataBinding.bind(component, view, R.layout.activity_car_connect_dialog);
    }

    @Deprecated
    @NonNull
    public static ActivityCarConnectDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (ActivityCarConnectDialogBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_car_connect_dialog, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityCarConnectDialogBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Inflates with no parent and no attachment, because the overload below passes null and
        // false to inflateInternal.
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityCarConnectDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (ActivityCarConnectDialogBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_car_connect_dialog, null, false, component);
    }
}
