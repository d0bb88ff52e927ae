/*
 * Keeps the airplane and no-SIM flags from the network callbacks and passes both together to
 * applySignalStatus after each airplane, no-SIM, subscription or mobile data update. Child views
 * are looked up once after inflation. A new network controller is created on each attach and
 * released on detach, and this view is registered with it as a signal callback in between. Extra
 * SIM data goes straight to updateExtData without a status reapply.
 */
package com.hihonor.auto.carlifeplus.carui.statusbar.signal;

import android.content.Context;
import android.telephony.SubscriptionInfo;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.carlifeplus.carui.statusbar.policy.NetworkController;
import com.hihonor.auto.carlifeplus.carui.statusbar.policy.NetworkControllerManager;

import java.util.List;

/**
 * Status bar area with the SIM signals, the airplane icon and the battery. While attached it is a
 * signal callback of its own network controller and turns each update into the cluster calls its
 * subclass implements.
 */
public abstract class SignalClusterView extends LinearLayout
        implements SignalClusterInterface, NetworkController.SignalCallback {
    protected ViewGroup mFirstMobileSignal;

    protected ViewGroup mSecondMobileSignal;

    protected ViewGroup mBatteryLayout;

    protected ViewGroup mSecondBatteryLayout;

    protected View mBatteryView;

    protected ImageView mAirplane;

    /**
     * Both flags are cached so that a change to one can reapply the pair; each stays false until
     * its first callback.
     */
    private boolean mIsAirplaneMode = false;

    private boolean mHasNoSims = false;

    private NetworkController mNetworkController;

    public SignalClusterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        mFirstMobileSignal = findViewById(R.id.first_sim_signal_layout);
        mSecondMobileSignal = findViewById(R.id.second_sim_signal_layout);
        mBatteryLayout = findViewById(R.id.car_battery_layout);
        mSecondBatteryLayout = findViewById(R.id.second_signal_battery_layout);
        mBatteryView = findViewById(R.id.car_status_bar_battery_layout);
        mAirplane = findViewById(R.id.airplane_mode);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new controller is built on every attach, and onDetachedFromWindow destroys it, so the
        // field only holds the controller of the current attachment.
        mNetworkController = new NetworkControllerManager(getContext());
        mNetworkController.addCallback(this);
    }

    @Override
    public void onDetachedFromWindow() {
        // The callback is removed before the controller is destroyed, the reverse of the order
        // used in onAttachedToWindow.
        mNetworkController.removeCallback(this);
        mNetworkController.onDestroy();
        super.onDetachedFromWindow();
    }

    @Override
    public void setIsAirplaneMode(NetworkController.SignalIconState signalIconState) {
        // A null state counts as airplane mode off; otherwise the icon's visibility is taken as
        // the flag.
        mIsAirplaneMode = signalIconState != null && signalIconState.getVisible();
        applySignalStatus(mHasNoSims, mIsAirplaneMode);
    }

    @Override
    public void setNoSims(boolean noSims) {
        mHasNoSims = noSims;
        applySignalStatus(mHasNoSims, mIsAirplaneMode);
    }

    @Override
    public void setSubs(List<SubscriptionInfo> subInfos) {
        // Null lists and lists that hasCorrectSubs accepts return early, so neither updateSubs nor
        // the status reapply runs for them.
        if (subInfos == null || hasCorrectSubs(subInfos)) {
            return;
        }
        updateSubs(subInfos);
        applySignalStatus(mHasNoSims, mIsAirplaneMode);
    }

    @Override
    public void setMobileDataIndicators(NetworkController.SignalIconState signalIconState, int honorAutoTypeIcon,
            int simSlotIndex, int subscriptionId) {
        // A null state is dropped before any view update, and the cached flags stay as they were.
        if (signalIconState == null) {
            return;
        }
        updateMobileDataIndicators(signalIconState.getVisible(), signalIconState.getIconId(), honorAutoTypeIcon,
                simSlotIndex, subscriptionId);
        applySignalStatus(mHasNoSims, mIsAirplaneMode);
    }

    @Override
    public void setExtData(int subId, int slotIndex, int callState, int[] levels) {
        // The argument order changes here: slotIndex goes first and subId second, the reverse of
        // this callback's own parameters.
        updateExtData(slotIndex, subId, callState, levels);
    }
}
