/*
 * Keeps a car status-bar signal cluster in step with the phone's SIM subscriptions. It shows one
 * of four exclusive states: no SIM, airplane mode, no signal, or one or two mobile signal groups.
 * updateSubs(List) rebuilds phoneStates from SubscriptionInfo entries, inflating one
 * HonorAutoPhoneState view per subscription and attaching it to the first or second signal
 * container. When two subscriptions sit in slots 0 and 1, per-slot states from HwTelephonyManager
 * then pick the visible groups through updateSubs(int, int) on the main thread. Indicator and
 * extended-data updates are matched by slot and subscription id and stored on that state, and
 * applySignalStatus picks the top-level state and pushes stored icons into each signal view.
 */
package com.hihonor.auto.carlifeplus.carui.statusbar.signal;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.telephony.SubscriptionInfo;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.core.content.res.ResourcesCompat;

import com.hihonor.android.telephony.HwTelephonyManager;
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.carlifeplus.carui.wallpaper.CarWallPaperManager;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.uikit.hniconvectordrawable.widget.HnIconVectorDrawable;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import app.navi.AutoDisplayUtils;

import app.theme.ThemeConfigManager;

import app.util.StatusBarUtils;

public class HonorAutoSignalClusterView extends SignalClusterView {
    public HwImageView noSimCardView;

    public HwImageView noSignalImageView;

    /**
     * Read by every phone state's applyMobileSignalData; when true, each signal view draws the
     * no-SIM icon instead of its stored strength and type icons.
     */
    public boolean isShowTwoNoneSimCards = false;

    /**
     * Last value of isShowTwoNoneSimCards seen by applySignalStatus, updated through
     * setOldShowTwoCards only when the two differ.
     */
    public boolean isOldShowTwoNoneSimCards = false;

    /**
     * Set from TelephonyManager.isDataCapable() in the constructor only when StatusBarUtils
     * reports a multi-card device; otherwise it stays true.
     */
    public boolean dataCapable = true;

    /**
     * Created lazily on the first setViewVisibility call and reused each time the battery view is
     * re-added to either battery layout.
     */
    public WindowManager.LayoutParams batteryLayoutParams;

    /**
     * Set by updateSubs(int, int): true only when both slot states are 0. applySignalStatus uses
     * it to choose the no-signal view over the first signal view.
     */
    public boolean showNoSignal = false;

    /**
     * One entry per subscription, in the order the subscription list gave them; lookups match on
     * slot index plus subscription id.
     */
    public List<HonorAutoPhoneState> phoneStates = new ArrayList<>(8);

    /**
     * Set when the only subscription has a slot index above 1; while true, applySignalStatus does
     * not show the no-SIM view even when told there are no subs. Reset by each updateSubs(List).
     */
    public boolean isOnlyVirSim = false;

    public HonorAutoSignalClusterView(Context context) {
        this(context, null);
    }

    public HonorAutoSignalClusterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * HonorAutoSignalClusterView 构造方法
     */
    public HonorAutoSignalClusterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LogUtils.info("HonorAutoSignalCluster_View: ", "HonorAutoSignalClusterView init");
        // Data capability is queried only for multi-card devices; if the service is not a
        // TelephonyManager, it just logs and dataCapable keeps its default.
        if (StatusBarUtils.isMultiCard(getContext())) {
            Object service = getContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (service instanceof TelephonyManager) {
                TelephonyManager telephonyManager = (TelephonyManager) service;
                dataCapable = telephonyManager.isDataCapable();
            } else {
                LogUtils.warn("HonorAutoSignalCluster_View: ",
                        "HonorAutoSignalClusterView init, telephonyManager is null");
            }
        }
    }

    public static boolean isShowTwoNoneSimCards(HonorAutoSignalClusterView signalClusterview) {
        return signalClusterview.isShowTwoNoneSimCards;
    }

    // conditionType: 0 shows only sim two, 1 shows only sim one, 2 hides both, 3 shows both
    public final void handleSubUpdateCondition(HonorAutoPhoneState honorPhoneState0,
            HonorAutoPhoneState honorPhoneState1,
            int conditionType) {
        LogUtils.info("HonorAutoSignalCluster_View: ", "handleSubUpdateCondition, conditionType: " + conditionType);
        // Cases 0 and 1 empty the first container and move one state's mobile group into it,
        // detaching the group from any current parent first, since Android throws when adding a
        // view that already has a parent. Case 2 only hides both groups without moving them; case
        // 3 shows both and re-parents them into the first and second containers via showTwoSim.
        switch (conditionType) {
            case 1:
                if (mFirstMobileSignal != null) {
                    mFirstMobileSignal.removeAllViews();
                    if (HonorAutoPhoneState.getMobileGroup(honorPhoneState0).getParent()
                            instanceof ViewGroup) {
                        ((ViewGroup) (HonorAutoPhoneState.getMobileGroup(honorPhoneState0)
                                .getParent())).removeView(HonorAutoPhoneState.getMobileGroup(honorPhoneState0));
                    }
                    mFirstMobileSignal.addView(HonorAutoPhoneState.getMobileGroup(honorPhoneState0));
                    HonorAutoPhoneState.getMobileGroup(honorPhoneState0)
                            .setVisibility(View.VISIBLE);
                }
                break;
            case 0:
                if (mFirstMobileSignal != null) {
                    mFirstMobileSignal.removeAllViews();
                    if (HonorAutoPhoneState.getMobileGroup(honorPhoneState1).getParent()
                            instanceof ViewGroup) {
                        ((ViewGroup) (HonorAutoPhoneState.getMobileGroup(honorPhoneState1)
                                .getParent())).removeView(HonorAutoPhoneState.getMobileGroup(honorPhoneState1));
                    }
                    mFirstMobileSignal.addView(HonorAutoPhoneState.getMobileGroup(honorPhoneState1));
                    HonorAutoPhoneState.getMobileGroup(honorPhoneState1)
                            .setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                HonorAutoPhoneState.getMobileGroup(honorPhoneState0).setVisibility(View.GONE);
                HonorAutoPhoneState.getMobileGroup(honorPhoneState1).setVisibility(View.GONE);
                break;
            case 3:
                HonorAutoPhoneState.getMobileGroup(honorPhoneState0).setVisibility(View.VISIBLE);
                HonorAutoPhoneState.getMobileGroup(honorPhoneState1).setVisibility(View.VISIBLE);
                showTwoSim(HonorAutoPhoneState.getMobileGroup(honorPhoneState0),
                        HonorAutoPhoneState.getMobileGroup(honorPhoneState1));
                break;
            default:
                break;
        }
    }

    @Override
    public boolean hasCorrectSubs(List<SubscriptionInfo> listInfos) {
        // A null list never matches. Otherwise the sizes must be equal and each position must
        // agree on slot index and subscription id, so the same subscriptions in another order
        // count as a mismatch.
        if (listInfos == null) {
            return false;
        }
        if (phoneStates.size() != listInfos.size()) {
            return false;
        }
        for (HonorAutoPhoneState phoneState : phoneStates) {
            int index = phoneStates.indexOf(phoneState);
            if (HonorAutoPhoneState.getSlotIndex(phoneState) != listInfos.get(index)
                    .getSimSlotIndex()
                    || HonorAutoPhoneState.getSubId(phoneState)
                            != listInfos.get(index).getSubscriptionId()) {
                return false;
            }
        }
        return true;
    }

    public final void initPhoneStates(List<SubscriptionInfo> subsInfoList) {
        // Switches to the double or single layout before any mobile group is attached.
        setViewVisibility(hasTwoValidSubs(subsInfoList));
        LogUtils.info("HonorAutoSignalCluster_View: ", "initPhoneStates start, size: " + subsInfoList.size());
        // Each subscription gets a new state, and the list size decides placement in
        // addPhoneState; for example, two subs in slots 0 and 1 go to the first and second
        // containers.
        for (SubscriptionInfo info : subsInfoList) {
            addPhoneState(subsInfoList.size(), info.getSimSlotIndex(), info.getSubscriptionId());
        }
        if (hasTwoValidSubs(subsInfoList)) {
            // Slot states are read for slot 0 and slot 1 and applied through updateSubs(int, int).
            // View changes must run on the main thread, so from another thread the update is
            // posted to the main handler, and without a handler the update is skipped.
            int sub1State = HwTelephonyManager.getDefault().getSubState(0L);
            int sub2State = HwTelephonyManager.getDefault()
                    .getSubState(1L);
            if (Looper.myLooper() != Looper.getMainLooper()) {
                Handler mainHandler = AppExecutors.getInstance().getMainHandler();
                if (mainHandler == null) {
                    LogUtils.warn("HonorAutoSignalCluster_View: ", "mainHandler is null");
                    return;
                }
                mainHandler.post(() -> updateSubsInMain(sub1State, sub2State));
            } else {
                updateSubs(sub1State, sub2State);
            }
        } else {
            // A single subscription in a slot above 1 sets isOnlyVirSim; any other case without
            // two valid slots, such as one sub in slot 0, only logs.
            if (subsInfoList.size() == 1 && subsInfoList.get(0)
                    .getSimSlotIndex() > 1) {
                LogUtils.info("HonorAutoSignalCluster_View: ",
                        "initPhoneStates::mIsOnlyVirSim=" + isOnlyVirSim + ", subId="
                                + subsInfoList.get(0).getSimSlotIndex());
                isOnlyVirSim = true;
            } else {
                LogUtils.info("HonorAutoSignalCluster_View: ", "it is single card");
            }
        }
    }

    public final boolean hasTwoValidSubs(List<SubscriptionInfo> subsInfoList) {
        // Counts non-null entries in slot 0 or 1 and requires exactly two: slots [0, 1] and [0, 1,
        // 2] give true, [0] gives false, and [0, 0, 1] counts 3 and gives false.
        int cnt = 0;
        for (SubscriptionInfo subscriptionInfo : subsInfoList) {
            if (subscriptionInfo == null) {
                continue;
            }
            if (subscriptionInfo.getSimSlotIndex() == 0
                    || subscriptionInfo.getSimSlotIndex() == 1) {
                cnt++;
            }
        }
        return cnt == 2;
    }

    public final void addPhoneState(int simCardSize, int slotId, int subId) {
        LogUtils.info("HonorAutoSignalCluster_View: ",
                "addPhoneState, slotIndex: " + slotId + " subId: " + subId);
        // Constructing the state inflates its signal view at once, so each call creates a new
        // view.
        HonorAutoPhoneState phoneState = new HonorAutoPhoneState(slotId, subId);
        // With two subscriptions the slot decides the container: slot 0 goes to the first, slot 1
        // to the second, any other slot to neither. With one subscription the first container is
        // used whatever the slot. Any other size leaves the group unattached, though the state is
        // still stored below.
        if (simCardSize == 2) {
            showFirstSignalView();
            if (slotId == 0) {
                if (mFirstMobileSignal != null) {
                    mFirstMobileSignal.addView(HonorAutoPhoneState.getMobileGroup(phoneState));
                }
            }
            if (slotId == 1) {
                if (mSecondMobileSignal != null) {
                    mSecondMobileSignal.addView(HonorAutoPhoneState.getMobileGroup(phoneState));
                }
            }
        } else if (simCardSize == 1) {
            showFirstSignalView();
            if (mFirstMobileSignal != null) {
                mFirstMobileSignal.addView(HonorAutoPhoneState.getMobileGroup(phoneState));
            }
        } else {
            LogUtils.warn("HonorAutoSignalCluster_View: ",
                    "addPhoneState, wrong simCardSize: " + simCardSize);
        }
        phoneStates.add(phoneState);
    }

    /**
     * 校验sim卡是否可用
     *
     * @param phoneStates 传入sim卡信息
     * @return 返回校验结果
     */
    public final boolean checkValidPhoneStates(List<HonorAutoPhoneState> phoneStates) {
        for (HonorAutoPhoneState phoneState : phoneStates) {
            // Returns false at the first null entry or null mobile group, which happens when the
            // inflated layout was not a SignalUnitNormalView; an empty list returns true.
            if (phoneState != null && HonorAutoPhoneState.getMobileGroup(phoneState) != null) {
                continue;
            }
            LogUtils.info("HonorAutoSignalCluster_View: ",
                    "checkValidPhoneStates, phoneStates or phoneState.mMobileGroup is null");
            return false;
        }
        return true;
    }

    private void setViewVisibility(boolean showDoubleSignal) {
        LogUtils.info("HonorAutoSignalCluster_View: ",
                "setViewVisibility, show the second signal view: " + showDoubleSignal);
        // The double layout shows the second signal container and the main battery layout; the
        // single layout hides both and shows the second battery layout. For example, false gives
        // second signal GONE, second battery VISIBLE, battery GONE.
        mSecondMobileSignal.setVisibility(showDoubleSignal ? View.VISIBLE : View.GONE);
        mSecondBatteryLayout.setVisibility(showDoubleSignal ? View.GONE : View.VISIBLE);
        mBatteryLayout.setVisibility(!showDoubleSignal ? View.GONE : View.VISIBLE);
        if (batteryLayoutParams == null) {
            batteryLayoutParams = createBatteryLayoutParams();
        }
        // The one battery view is moved into whichever battery layout is visible, detached from
        // its current parent first because a view can have only one parent.
        if (mSecondBatteryLayout.getVisibility() == View.VISIBLE) {
            mSecondBatteryLayout.removeAllViews();
            if (mBatteryView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mBatteryView.getParent()).removeView(mBatteryView);
            }
            mSecondBatteryLayout.addView(mBatteryView, batteryLayoutParams);
        }
        if (mBatteryLayout.getVisibility() == View.VISIBLE) {
            mBatteryLayout.removeAllViews();
            if (mBatteryView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mBatteryView.getParent()).removeView(mBatteryView);
            }
            mBatteryLayout.addView(mBatteryView, batteryLayoutParams);
        }
    }

    public final WindowManager.LayoutParams createBatteryLayoutParams() {
        // Width and height come from the dock battery dimensions, and the view is centered in its
        // layout.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.width = getResources().getDimensionPixelSize(R.dimen.dock_status_battery_layout_width);
        lp.height = getResources().getDimensionPixelSize(R.dimen.dock_status_battery_layout_height);
        lp.gravity = Gravity.CENTER;
        return lp;
    }

    public final void showNoSignalView() {
        LogUtils.info("HonorAutoSignalCluster_View: ", "showNoSignalView");
        // Nothing changes when no auto display context is present; otherwise the no-signal icon
        // replaces the no-SIM, airplane and first signal views.
        Optional<Context> carContext = AutoDisplayUtils.getAutoDisplayContext();
        if (!carContext.isPresent()) {
            LogUtils.warn("HonorAutoSignalCluster_View: ", "showNoSignalView, car context is null");
            return;
        }
        noSimCardView.setVisibility(View.GONE);
        mAirplane.setVisibility(View.GONE);
        noSignalImageView.setVisibility(View.VISIBLE);
        // The drawable is set only after the view is made visible, because setNoSignalDrawable
        // skips a hidden view.
        setNoSignalDrawable(StatusBarUtils.isBackToGarveMex());
        mFirstMobileSignal.setVisibility(View.GONE);
    }

    public final void showNoSimView(Context context) {
        LogUtils.info("HonorAutoSignalCluster_View: ", "showNoSimView");
        noSimCardView.setVisibility(View.VISIBLE);
        // Visibility is set before updateNoSimIcon, which recolors the icon only while the view is
        // visible.
        updateNoSimIcon(context, StatusBarUtils.isBackToGarveMex());
        mAirplane.setVisibility(View.GONE);
        noSignalImageView.setVisibility(View.GONE);
        mFirstMobileSignal.setVisibility(View.GONE);
    }

    /**
     * Shows the first signal container and hides the three other indicators; used when states are
     * added and whenever signal is present.
     */
    public final void showFirstSignalView() {
        LogUtils.info("HonorAutoSignalCluster_View: ", "showFirstSignalView");
        noSimCardView.setVisibility(View.GONE);
        mAirplane.setVisibility(View.GONE);
        noSignalImageView.setVisibility(View.GONE);
        mFirstMobileSignal.setVisibility(View.VISIBLE);
    }

    public final void showAirPlaneView(Context context) {
        LogUtils.info("HonorAutoSignalCluster_View: ", "showAirPlaneView");
        noSimCardView.setVisibility(View.GONE);
        mAirplane.setVisibility(View.VISIBLE);
        // Called after the airplane view is made visible, because updateAirplaneIcon skips a
        // hidden view.
        updateAirplaneIcon(context, StatusBarUtils.isBackToGarveMex());
        noSignalImageView.setVisibility(View.GONE);
        mFirstMobileSignal.setVisibility(View.GONE);
    }

    public final void updateAirplaneIcon(Context context, boolean isDarkFlag) {
        // Does nothing unless the airplane view is visible and the loaded drawable is an
        // HnIconVectorDrawable. When the flag is true the color follows the wallpaper, dark or
        // light status-bar color via CarWallPaperManager; when false a fixed primary color is
        // used. Only layer 1 of the icon is recolored.
        if (mAirplane != null && mAirplane.getVisibility() == View.VISIBLE) {
            Drawable drawable = ResourcesCompat.getDrawable(context.getResources(),
                    R.drawable.icsvg_hnstatusbar_airplanemode, null);
            if (!(drawable instanceof HnIconVectorDrawable)) {
                return;
            }
            HnIconVectorDrawable hnIconVectorDrawable = (HnIconVectorDrawable) drawable;
            if (isDarkFlag) {
                if (CarWallPaperManager.getInstance().isDarkModeWallpaper()) {
                    hnIconVectorDrawable.setLayerColor(context.getColor(R.color.car_status_bar_dark_color),
                            1);
                } else {
                    hnIconVectorDrawable.setLayerColor(context.getColor(R.color.car_status_bar_light_color),
                            1);
                }
            } else {
                hnIconVectorDrawable.setLayerColor(context.getColor(R.color.magic_color_primary),
                        1);
            }
            mAirplane.setImageDrawable(hnIconVectorDrawable);
        }
    }

    public final void updateNoSimIcon(Context context, boolean isDarkFlag) {
        // Same coloring rules as updateAirplaneIcon, applied to the no-SIM icon only while that
        // view is visible.
        if (noSimCardView != null && noSimCardView.getVisibility() == View.VISIBLE) {
            Drawable drawable = ResourcesCompat.getDrawable(context.getResources(),
                    R.drawable.icsvg_hnstatusbar_nosim, null);
            if (!(drawable instanceof HnIconVectorDrawable)) {
                return;
            }
            HnIconVectorDrawable hnIconVectorDrawable = (HnIconVectorDrawable) drawable;
            if (isDarkFlag) {
                if (CarWallPaperManager.getInstance().isDarkModeWallpaper()) {
                    hnIconVectorDrawable.setLayerColor(context.getColor(R.color.car_status_bar_dark_color),
                            1);
                } else {
                    hnIconVectorDrawable.setLayerColor(context.getColor(R.color.car_status_bar_light_color),
                            1);
                }
            } else {
                hnIconVectorDrawable.setLayerColor(context.getColor(R.color.magic_color_primary),
                        1);
            }
            noSimCardView.setImageDrawable(hnIconVectorDrawable);
        }
    }

    /**
     * Clears both containers and re-parents each group after detaching it from its current parent,
     * so the first group ends in the first container and the second in the second; a null
     * container is skipped.
     */
    public final void showTwoSim(ViewGroup firstMobileGroup, ViewGroup secondMobileGroup) {
        LogUtils.info("HonorAutoSignalCluster_View: ", "showTwoSim");
        if (mFirstMobileSignal != null) {
            mFirstMobileSignal.removeAllViews();
            if (firstMobileGroup.getParent() instanceof ViewGroup) {
                ((ViewGroup) (firstMobileGroup.getParent())).removeView(firstMobileGroup);
            }
            mFirstMobileSignal.addView(firstMobileGroup);
        }
        if (mSecondMobileSignal != null) {
            mSecondMobileSignal.removeAllViews();
            if (secondMobileGroup.getParent() instanceof ViewGroup) {
                ((ViewGroup) (secondMobileGroup.getParent())).removeView(secondMobileGroup);
            }
            mSecondMobileSignal.addView(secondMobileGroup);
        }
    }

    private void setOldShowTwoCards(boolean isTwoCards) {
        isOldShowTwoNoneSimCards = isTwoCards;
        LogUtils.info("HonorAutoSignalCluster_View: ",
                "mIsOldShowTwoNoneSimCards: " + isOldShowTwoNoneSimCards);
    }

    /**
     * Acts only while the view is visible. The drawables swap between branches: with the flag
     * true, a dark wallpaper picks the dark drawable, but with it false, a dark theme picks the
     * light drawable and a light theme the dark one.
     */
    private void setNoSignalDrawable(boolean isStatusBar) {
        if (noSignalImageView != null && noSignalImageView.getVisibility() == View.VISIBLE) {
            LogUtils.info("HonorAutoSignalCluster_View: ",
                    "setNoSignalDrawable, isBackToGarveMex: " + isStatusBar);
            Drawable drawable;
            if (isStatusBar) {
                if (CarWallPaperManager.getInstance().isDarkModeWallpaper()) {
                    drawable = ResourcesCompat.getDrawable(getResources(),
                            R.drawable.icsvg_hnstatusbar_signal_none_dark, null);
                    noSignalImageView.setImageDrawable(drawable);
                } else {
                    drawable = ResourcesCompat.getDrawable(getResources(),
                            R.drawable.icsvg_hnstatusbar_signal_none_light, null);
                    noSignalImageView.setImageDrawable(drawable);
                }
            } else {
                if (ThemeConfigManager.getInstance().isDarkMode()) {
                    drawable = ResourcesCompat.getDrawable(getResources(),
                            R.drawable.icsvg_hnstatusbar_signal_none_light, null);
                    noSignalImageView.setImageDrawable(drawable);
                } else {
                    drawable = ResourcesCompat.getDrawable(getResources(),
                            R.drawable.icsvg_hnstatusbar_signal_none_dark, null);
                    noSignalImageView.setImageDrawable(drawable);
                }
            }
        }
    }

    @Override
    public void applySignalStatus(boolean hasNoSubs, boolean isAirplaneMode) {
        // Stops before changing anything, including the per-state icons, when no auto display
        // context exists.
        Optional<Context> carContext = AutoDisplayUtils.getAutoDisplayContext();
        if (!carContext.isPresent()) {
            LogUtils.warn("HonorAutoSignalCluster_View: ", "applySignalStatus, car context is null");
            return;
        }
        if (isOldShowTwoNoneSimCards != isShowTwoNoneSimCards) {
            setOldShowTwoCards(isShowTwoNoneSimCards);
        }
        // Priority: no SIM without airplane mode shows the no-SIM view; airplane mode shows the
        // airplane view and forces the single layout; otherwise showNoSignal from the last
        // slot-state update picks no-signal or the first signal view. For example, hasNoSubs true
        // with isOnlyVirSim true and no airplane mode falls through to the signal branch.
        boolean isNoSimCards = hasNoSubs && !isOnlyVirSim;
        if (isNoSimCards && !isAirplaneMode) {
            LogUtils.info("HonorAutoSignalCluster_View: ", " applySignalStatus, show no sim card view");
            showNoSimView(carContext.get());
        } else {
            if (isAirplaneMode) {
                showAirPlaneView(carContext.get());
                setViewVisibility(false);
            } else {
                if (showNoSignal) {
                    showNoSignalView();
                } else {
                    showFirstSignalView();
                }
            }
        }
        // Every state then draws its stored icons; in airplane mode the signal views are left
        // unchanged.
        for (HonorAutoPhoneState phoneState : phoneStates) {
            phoneState.applyMobileSignalData(isAirplaneMode);
        }
    }

    @Override
    public void updateExtData(int slotId, int subId, int type, int[] data) {
        // Extended data reaches only a state already in phoneStates; a missing state or null array
        // just logs. The array is cloned, so later changes by the caller do not reach the view.
        HonorAutoPhoneState honorAutoPhoneState = getOrInflateState(slotId, subId).orElse(null);
        if (null == honorAutoPhoneState || null == data) {
            LogUtils.info("HonorAutoSignalCluster_View: ",
                    "setExtData honorAutoPhoneState == null and return null !!! sub:" + subId);
            return;
        }
        if (HonorAutoPhoneState.getSignalView(honorAutoPhoneState) != null) {
            HonorAutoPhoneState.getSignalView(honorAutoPhoneState)
                    .setExtData(slotId, subId, type, data.clone());
        }
    }

    private void updateSubsInMain(int subOneState, int subTwoState) {
        updateSubs(subOneState, subTwoState);
    }

    /**
     * Only searches existing states and never creates one; a match needs both slot index and
     * subscription id, and no match gives an empty Optional.
     */
    public final Optional<HonorAutoPhoneState> getOrInflateState(int slotId, int subId) {
        for (HonorAutoPhoneState phoneState : phoneStates) {
            if (HonorAutoPhoneState.getSlotIndex(phoneState) == slotId
                    && HonorAutoPhoneState.getSubId(phoneState) == subId) {
                return Optional.of(phoneState);
            }
        }
        LogUtils.info("HonorAutoSignalCluster_View: ",
                "getOrInflateState subId:" + subId + " NOT in mHonorAutoPhoneStates and return null!");
        return Optional.empty();
    }

    @Override
    public void updateMobileDataIndicators(boolean isVisible, int strengthIcon, int typeIcon,
            int slotId, int subId) {
        HonorAutoPhoneState honorAutoPhoneState = getOrInflateState(slotId, subId).orElse(null);
        if (honorAutoPhoneState == null) {
            LogUtils.info("HonorAutoSignalCluster_View: ",
                    " honorAutoPhoneState == null is null and return !! subId:" + subId);
            return;
        }
        LogUtils.info("HonorAutoSignalCluster_View: ",
                "updateMobileDataIndicators, isVisible: " + isVisible + " strengthIcon: "
                        + strengthIcon + " typeIconId: " + typeIcon + " slotIndex: " + slotId);
        // Values are only stored here; they reach the signal view on the next applySignalStatus
        // through applyMobileSignalData.
        HonorAutoPhoneState.setMobileDataVisible(honorAutoPhoneState, isVisible);
        HonorAutoPhoneState.setStrengthIcon(honorAutoPhoneState, strengthIcon);
        HonorAutoPhoneState.setTypeIcon(honorAutoPhoneState, typeIcon);
    }

    /**
     * 更新SubsInfo
     *
     * @param list sub list
     */
    @Override
    public void updateSubs(List<SubscriptionInfo> list) {
        if (list == null) {
            LogUtils.warn("HonorAutoSignalCluster_View: ", "updateSubs subs is null");
            return;
        }
        // All states and attached mobile groups are dropped and isOnlyVirSim is reset before
        // rebuilding, so nothing from the previous subscription set survives.
        phoneStates.clear();
        if (mFirstMobileSignal != null) {
            mFirstMobileSignal.removeAllViews();
        }
        if (mSecondMobileSignal != null) {
            mSecondMobileSignal.removeAllViews();
        }
        isOnlyVirSim = false;
        initPhoneStates(list);
    }

    /**
     * 更新Sub状态
     *
     * @param subOneState sub one状态
     * @param subTwoState sub two状态
     */
    @Override
    public void updateSubs(int subOneState, int subTwoState) {
        if (phoneStates == null || phoneStates.size() == 0) {
            LogUtils.debug("HonorAutoSignalCluster_View: ", "updateSubs mHonorAutoPhoneStates == null");
            return;
        }
        LogUtils.info("HonorAutoSignalCluster_View: ",
                "updateSubs, subOneState: " + subOneState + " subTwoState: " + subTwoState);
        if (!checkValidPhoneStates(phoneStates)) {
            return;
        }

        // The first two entries of phoneStates are taken as the states for the two slots.
        HonorAutoPhoneState phoneState0 = phoneStates.get(0);
        HonorAutoPhoneState phoneState1 = phoneStates.get(1);
        // Each slot-state pair maps to one condition: (0, 1) shows only the second state's group
        // in the first container, (1, 0) only the first state's, (0, 0) hides both and shows the
        // no-signal view, and (1, 1) shows both with the double layout. Any other pair only logs
        // and leaves views and showNoSignal unchanged.
        if (subOneState == 0 && subTwoState == 1) {
            showFirstSignalView();
            handleSubUpdateCondition(phoneState0, phoneState1,
                    0);
            showNoSignal = false;
            setViewVisibility(false);
        } else if (subOneState == 1 && subTwoState == 0) {
            showFirstSignalView();
            handleSubUpdateCondition(phoneState0, phoneState1,
                    1);
            showNoSignal = false;
            setViewVisibility(false);
        } else if (subOneState == 0 && subTwoState == 0) {
            handleSubUpdateCondition(phoneState0, phoneState1,
                    2);
            showNoSignal = true;
            showNoSignalView();
            setViewVisibility(false);
        } else if (subOneState == 1 && subTwoState == 1) {
            showFirstSignalView();
            handleSubUpdateCondition(phoneState0, phoneState1,
                    3);
            showNoSignal = false;
            setViewVisibility(true);
        } else {
            LogUtils.warn("HonorAutoSignalCluster_View: ",
                    "updateSubs, unKnown condition, subOneState: " + subOneState + " subTwoState: "
                            + subTwoState);
        }
    }

    /**
     * 获取NoSignalImageView
     *
     * @return ImageView
     */
    public ImageView getNoSignalImageView() {
        return noSignalImageView;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Child views exist only after inflation, so the two indicator views are looked up here.
        noSimCardView = findViewById(R.id.no_sim_card);
        noSignalImageView = findViewById(R.id.no_signal_mode);
        LogUtils.info("HonorAutoSignalCluster_View: ",
                "onFinishInflate start, size: " + phoneStates.size());
        // Double layout only when exactly two states exist; every existing mobile group is then
        // attached to the first container, unless the first container is null.
        boolean isShowDoubleSignal = phoneStates.size() == 2;
        setViewVisibility(isShowDoubleSignal);
        if (mFirstMobileSignal == null) {
            LogUtils.warn("HonorAutoSignalCluster_View: ",
                    "onFinishInflate mFirstMobileSignal is null,  return");
            return;
        }
        for (HonorAutoPhoneState phoneState : phoneStates) {
            LogUtils.info("HonorAutoSignalCluster_View: ",
                    "onFinishInflate, phoneState: " + phoneState);
            mFirstMobileSignal.addView(HonorAutoPhoneState.getMobileGroup(phoneState));
        }
    }

    /**
     * Contract for a per-subscription signal view that accepts extended integer data tagged with
     * slot, subscription and type.
     */
    public interface HonorAutoSignalUnitView {
        final int MASTER_LEVEL_INDEX = 1;

        final int NETWORK_DATA_NUM = 2;

        /**
         * setExtData
         *
         * @param slotId slotindex
         * @param subId  subId
         * @param type   type
         * @param data   data
         */
        void setExtData(int slotId, int subId, int type, int[] data);
    }

    /**
     * Non-static inner class: it inflates with the outer view's context and reads the outer
     * isShowTwoNoneSimCards flag. Each instance owns one signal view fixed to one slot index and
     * subscription id.
     */
    public class HonorAutoPhoneState {
        public SignalUnitNormalView signalView;

        public boolean isMobileDataVisible = false;

        public int strengthIcon = 0;

        public int typeIcon = 0;

        public ViewGroup mobileGroup;

        public final int slotIndex;

        public final int subId;

        public HonorAutoPhoneState(int slotId, int subId) {
            slotIndex = slotId;
            this.subId = subId;
            inflateSignalView();
        }

        /**
         * getMobileGroup
         *
         * @param phoneState phoneState
         * @return 数据链路
         */
        public static ViewGroup getMobileGroup(HonorAutoPhoneState phoneState) {
            return phoneState.mobileGroup;
        }

        public static int getSlotIndex(HonorAutoPhoneState phoneState) {
            return phoneState.slotIndex;
        }

        public static int getSubId(HonorAutoPhoneState phoneState) {
            return phoneState.subId;
        }

        public static SignalUnitNormalView getSignalView(HonorAutoPhoneState phoneState) {
            return phoneState.signalView;
        }

        /**
         * Each static setter writes the field and returns the value passed in.
         */
        public static boolean setMobileDataVisible(HonorAutoPhoneState phoneState,
                boolean isMobileDataVisible) {
            phoneState.isMobileDataVisible = isMobileDataVisible;
            return isMobileDataVisible;
        }

        public static int setStrengthIcon(HonorAutoPhoneState phoneState, int strengthIcon) {
            phoneState.strengthIcon = strengthIcon;
            return strengthIcon;
        }

        public static int setTypeIcon(HonorAutoPhoneState phoneState, int typeIcon) {
            phoneState.typeIcon = typeIcon;
            return typeIcon;
        }

        public final void inflateSignalView() {
            // Inflated without a parent, so the caller attaches it. If the root is not a
            // SignalUnitNormalView, signalView and mobileGroup stay null, which
            // checkValidPhoneStates detects.
            View root = View.inflate(getContext(), R.layout.signal_unit_normal_view, null);
            if (root instanceof SignalUnitNormalView) {
                signalView = (SignalUnitNormalView) root;
            }
            mobileGroup = signalView;
        }

        public void applyMobileSignalData(boolean isAirplane) {
            LogUtils.info("HonorAutoSignalCluster_View: ",
                    "apply setMobileSignalData subId: " + subId + " mSubId: " + subId + " mSlotId: "
                            + slotIndex + " mIsShowTwoNoneSimCards: "
                            + isShowTwoNoneSimCards(HonorAutoSignalClusterView.this));
            // No-op without a signal view, and nothing is drawn in airplane mode. Otherwise the
            // no-SIM icon with type 0 is drawn when the outer flag asks for it, else the stored
            // strength and type icons.
            if (signalView == null) {
                return;
            }
            if (!isAirplane) {
                if (isShowTwoNoneSimCards(HonorAutoSignalClusterView.this)) {
                    signalView.setMobileSignalData(R.drawable.icsvg_hnstatusbar_nosim, 0);
                } else {
                    signalView.setMobileSignalData(strengthIcon, typeIcon);
                }
            }
        }
    }
}
