/*
 * Keeps the car status bar's SIM, airplane-mode, no-SIM and emergency-only state in step with the
 * phone's telephony, connectivity and settings, and pushes that state to a SignalCallbackHandler.
 * It keeps one MobileSignalController per SIM slot, rebuilt from the active subscription list. The
 * subscription list is queried on a shared background handler and applied on the main handler.
 * System broadcasts, a local broadcast receiver, a subscriptions-changed listener, settings
 * observers and a network callback all feed refresh methods that update the shared bit sets, flags
 * and controller map. registerListeners must run before subscription updates take effect, because
 * requestSubscriptionUpdate does nothing while mIsListening is false.
 */
package com.hihonor.auto.carlifeplus.carui.statusbar.policy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.ServiceState;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.hihonor.android.net.ConnectivityManagerEx;
import com.hihonor.android.net.NetworkCapabilitiesEx;
import com.hihonor.android.telephony.HwTelephonyManager;
import com.hihonor.android.telephony.ServiceStateEx;
import com.hihonor.android.telephony.SubscriptionManagerEx;
import com.hihonor.android.telephony.TelephonyIntentsEx;
import com.hihonor.android.telephony.TelephonyManagerEx;
import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.network.NetworkManager;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.IntentUtil;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.auto.utils.ReceiverRegisterHelper;
import app.util.StatusBarUtils;
import app.voice.dialing.SimCardHelper;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NetworkControllerManager extends BroadcastReceiver implements NetworkController {
    /**
     * Last no-SIM value pushed to the callback handler; updateNoSimsState compares against it so
     * setNoSims is called only on a change.
     */
    public boolean mHasNoSims;
    /**
     * Controller created for slot 0 by setCurrentSubscriptions; cleared in
     * finishSubscriptionChange when that controller is dropped while listening.
     */
    public MobileSignalController mDefaultSlotController;
    /**
     * Set true at the end of registerListeners' receiver setup and false in unregisterListeners;
     * it gates subscription updates, listener registration of new controllers and unregistration
     * of dropped ones.
     */
    public boolean mIsListening;
    public SubscriptionManager.OnSubscriptionsChangedListener mSubscriptionListener;
    public ContentObserver mVirtSimObserver;
    public ContentObserver mDefaultSubscriptionObserver;
    /**
     * Filled once by fetchServiceState and replaced on each SERVICE_STATE broadcast; consulted for
     * emergency-only only while no slot controller exists.
     */
    public ServiceState mServiceState;
    // 存储sim卡状态
    public final Map<Integer, MobileSignalController> mMobileSignalControllers =
            new ConcurrentHashMap<>(new HashMap<>(5));
    /**
     * Cached airplane flag; updateAirplaneMode pushes only when the setting differs from it unless
     * forced.
     */
    public boolean mIsAirplaneMode = false;
    /**
     * Indexed by transport type; rebuilt from scratch on each refreshTransportTypes call and
     * passed with mValidatedTransports to every controller.
     */
    public final BitSet mConnectedTransports = new BitSet();
    public final BitSet mValidatedTransports = new BitSet();
    // 存储sim卡的信息
    public List<SubscriptionInfo> mCurrentSubscriptions = new ArrayList<>(5);
    /**
     * Per-slot flags for slots 0 to 2, set by updateOtherSubState when a sub state is nonzero;
     * read by isValidCallSub and isSuspend.
     */
    public final boolean[] mOtherSubStates = new boolean[]{false, false, false};
    /**
     * Both capability changes and network loss recompute the transport bit sets; the callback is
     * added in the constructor and removed in unregisterListeners.
     */
    public NetworkManager.NetworkCallback mNetworkCallback = new NetworkManager.NetworkCallback() {
        @Override
        public void onCapabilitiesChanged(@NonNull Network network, @NonNull NetworkCapabilities networkCapabilities) {
            LogUtils.logInfo("NetworkControllerImpl ", "onCapabilitiesChanged:" + network);
            NetworkControllerManager.this.refreshTransportTypes();
        }

        @Override
        public void onLost() {
            NetworkControllerManager.this.refreshTransportTypes();
        }
    };
    /**
     * Posted to mBgHandler by the one-argument constructor so registerListeners runs on the
     * background thread, not the constructing one.
     */
    public final Runnable mRegisterListenersRunnable;
    public BroadcastReceiver mLocalReceiver;
    /**
     * Shared flag object handed to every newly built controller through
     * MobileSignalParams.setConfig.
     */
    public StateFlags mStateFlags;
    /**
     * Runs on a dedicated HandlerThread started in the constructor; its looper also drives every
     * slot controller, and onDestroy quits it.
     */
    public final Handler mBgHandler;
    public final SignalCallbackHandler mCallbackHandler;
    public final SubscriptionManager mSubscriptionManager;
    public final DefaultSubIds mDefaultSubIds;
    public final TelephonyManager mPhone;
    /**
     * Read once from isDataCapable; without this feature updateNoSimsState never reports no SIMs
     * and new controllers are built disabled.
     */
    public boolean mIsHasMobileDataFeature;
    /**
     * First configured locale, compared in handleLocaleChange to decide whether all controllers
     * must re-notify.
     */
    public Locale mLocale;

    /**
     * Flag holder shared by reference, so a change to it is seen by each controller that received
     * it.
     */
    public static class StateFlags {
        public boolean isReady;
        public boolean isActive = false;
        public boolean isPending = false;

        /**
         * Returns flags with isReady, isActive and isPending all false.
         */
        public static StateFlags create() {
            StateFlags create = new StateFlags();
            create.isActive = false;
            create.isReady = false;
            return create;
        }
    }

    /**
     * Reads the default data and voice subscription ids straight from SubscriptionManager; passed
     * into each controller and used by isEmergencyCallsOnly.
     */
    public static class DefaultSubIds {
        public int getDefaultDataSubId() {
            return SubscriptionManager.getDefaultDataSubscriptionId();
        }

        public int getDefaultVoiceSubId() {
            return SubscriptionManager.getDefaultVoiceSubscriptionId();
        }
    }

    /**
     * Observer for the dual-slot switch setting; onChange only writes a log line.
     */
    public static class DefaultSubObserver extends ContentObserver {
        public DefaultSubObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            LogUtils.logInfo("NetworkControllerImpl ", "mDefaultSubscriptionObserver ");
        }
    }

    /**
     * Builds the default handler and id source, then queues registerListeners on the background
     * thread.
     */
    public NetworkControllerManager(Context context) {
        this(context, new SignalCallbackHandler(), new DefaultSubIds());
        this.mBgHandler.post(this.mRegisterListenersRunnable);
    }

    /**
     * Builds state without registering listeners; only the one-argument constructor posts
     * mRegisterListenersRunnable.
     */
    public NetworkControllerManager(Context context, SignalCallbackHandler callbackHandler, DefaultSubIds defaultSubIds) {
        this.mRegisterListenersRunnable = () -> runRegisterListeners();
        // Receiver for the two in-app actions registered by registerLocalBroadcast.
        this.mLocalReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (!IntentUtil.isValidIntent(intent)) {
                    return;
                }
                // On attach, each controller whose current state is already set re-sends it with
                // notifyListenersForce; controllers with a null state are skipped.
                if ("com.hihonor.auto.signalclusterview.onAttach".equals(intent.getAction())) {
                    for (MobileSignalController controller : mMobileSignalControllers.values()) {
                        if (controller.mCurrentState != null) {
                            controller.notifyListenersForce();
                        }
                    }
                } else if ("com.hihonor.auto.sim_inactive_action".equals(intent.getAction())) {
                    updateOnSubscriptionManager(mSubscriptionManager);
                } else {
                    LogUtils.logWarn("NetworkControllerImpl ", "local intent :" + intent.getAction());
                }
            }
        };
        this.mStateFlags = StateFlags.create();
        // The thread must be started before getLooper, which otherwise would not yet have a looper
        // to return.
        HandlerThread handlerThread = new HandlerThread("HonorAutoSignalUiBg", 10);
        handlerThread.start();
        this.mBgHandler = new Handler(handlerThread.getLooper());
        // Network changes can arrive from here on, even though registerListeners has not run yet.
        NetworkManager.getInstance().addListener(this.mNetworkCallback);
        this.mCallbackHandler = callbackHandler;
        this.mSubscriptionManager = context.getSystemService(SubscriptionManager.class);
        this.mDefaultSubIds = defaultSubIds;
        this.mPhone = TelephonyManagerEx.from(context);
        this.mIsHasMobileDataFeature = this.mPhone.isDataCapable();
        // Locale read from the first entry of the app configuration's locale list.
        this.mLocale = GaldeRaManager.getAppContext().getResources().getConfiguration().getLocales().get(0);
        // Forced so that the airplane and no-SIM state is pushed once at startup even if the
        // setting matches the default false.
        updateAirplaneMode(true);
        // Content observers are created and registered here, not in registerListeners, so they
        // exist before listening starts.
        initSettingsObservers();
    }

    private void runRegisterListeners() {
        LogUtils.logInfo("NetworkControllerImpl ", "registerListeners run");
        registerListeners();
    }

    /**
     * Fetches the service state only while none is cached; a later SERVICE_STATE broadcast
     * replaces the cached one.
     */
    private void fetchServiceState() {
        if (this.mServiceState == null) {
            // Without READ_PHONE_STATE granted the state stays null and emergency-only falls back
            // to false while no controllers exist.
            if (ContextCompat.checkSelfPermission(GaldeRaManager.getAppContext(), "android.permission.READ_PHONE_STATE") != 0) {
                return;
            }
            this.mServiceState = this.mPhone.getServiceState();
            // With no slot controllers the emergency flag comes from mServiceState, so it is
            // recomputed now that one exists.
            if (this.mMobileSignalControllers.size() == 0) {
                refreshEmergencyCalls();
            }
        }
    }

    // 先按卡槽排序，卡槽相同时按订阅号排序
    public static int compareSubscriptionInfo(SubscriptionInfo subscriptionInfo, SubscriptionInfo subscriptionInfo2) {
        // Orders by slot index first, then by subscription id within a slot, by subtraction. Slot
        // 1 sub 3 versus slot 0 sub 5 gives 1 - 0 = 1, so slot 0 sorts first; two entries in slot
        // 0 with subs 2 and 4 give 2 - 4 = -2.
        int subscriptionId;
        int subscriptionId2;
        if (subscriptionInfo.getSimSlotIndex() == subscriptionInfo2.getSimSlotIndex()) {
            subscriptionId = subscriptionInfo.getSubscriptionId();
            subscriptionId2 = subscriptionInfo2.getSubscriptionId();
        } else {
            subscriptionId = subscriptionInfo.getSimSlotIndex();
            subscriptionId2 = subscriptionInfo2.getSimSlotIndex();
        }
        return subscriptionId - subscriptionId2;
    }

    /**
     * 配置控制器map
     *
     * @param list 订阅列表
     */
    private void applySubscriptions(List<SubscriptionInfo> list) {
        // An unchanged slot-to-subscription mapping only re-evaluates no-SIM, keeping the existing
        // controllers and skipping the emergency refresh.
        if (hasCorrectMobileControllers(list)) {
            updateNoSimsState();
            return;
        }
        LogUtils.logInfo(
                "NetworkControllerImpl ", "NOT hasCorrectMobileControllers, current size:" + list.size());
        // Rebuilds the controller map before no-SIM and emergency state are derived from it.
        setCurrentSubscriptions(list);
        updateNoSimsState();
        refreshEmergencyCalls();
    }

    /**
     * 查询可用的订阅号
     */
    private void queryActiveSubscriptions() {
        // Runs on the shared background handler; a SecurityException leaves the list null, which
        // is replaced by an empty list so applySubscriptions removes every controller.
        List<SubscriptionInfo> list = null;
        try {
            list = this.mSubscriptionManager.getActiveSubscriptionInfoList();
        } catch (SecurityException unused) {
            LogUtils.logError("NetworkControllerImpl ", "doUpdateMobileControllers has an exception");
        }
        String sb = "doUpdateMobileControllers() subscriptionList:" + (list == null ? "null" : " size:" + list.size());
        LogUtils.logInfo("NetworkControllerImpl ", sb);
        postApplySubscriptions(list == null ? Collections.emptyList() : list);
    }

    /**
     * Main-thread target of handleUiccResult when it was not already on the main looper.
     */
    private void updateSubscriptionStates(int subId1State, int subId2State) {
        this.mCallbackHandler.updateSubs(subId1State, subId2State);
    }

    /**
     * Queries the sub states of slots 0 and 1 only when exactly two subscriptions are active; one,
     * three or none only log.
     */
    private void handleUiccResult(SubscriptionManager subscriptionManager) {
        List<SubscriptionInfo> subscriptionInfos = null;
        try {
            subscriptionInfos = subscriptionManager.getActiveSubscriptionInfoList();
        } catch (SecurityException unused) {
            LogUtils.logError("NetworkControllerImpl ", "getActiveSubscriptionInfoList has an exception");
        }
        if (subscriptionInfos != null && subscriptionInfos.size() == 2) {
            LogUtils.logInfo(
                    "NetworkControllerImpl ", "ACTION_SUBSCRIPTION_SET_UICC_RESULT ,two cards are active");
            int subState = HwTelephonyManager.getDefault().getSubState(0L);
            int subState2 = HwTelephonyManager.getDefault().getSubState(1L);
            LogUtils.logInfo(
                    "NetworkControllerImpl ",
                    "ACTION_SUBSCRIPTION_SET_UICC_RESULT sub1State:"
                            + subState
                            + " sub2State:"
                            + subState2);
            // Ensures updateSubs always runs on the main looper, posting when called from the
            // background handler and calling directly otherwise.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                AppExecutors.getInstance().getMainHandler().post(() -> updateSubscriptionStates(subState, subState2));
            } else {
                this.mCallbackHandler.updateSubs(subState, subState2);
            }
        } else {
            LogUtils.logInfo(
                    "NetworkControllerImpl ",
                    " ACTION_SUBSCRIPTION_SET_UICC_RESULT, subscriptionInfos is null or subscriptionInfos size is not 2");
        }
    }

    /**
     * Pushes airplane and no-SIM first, then has each slot controller re-send its own state.
     */
    public final void notifyAllControllers() {
        pushAirplaneAndNoSims();
        for (MobileSignalController notifyListeners : this.mMobileSignalControllers.values()) {
            notifyListeners.notifyListeners();
        }
    }

    public void pushAirplaneAndNoSims() {
        // Sends the cached values, not a fresh reading of the setting.
        this.mCallbackHandler.setIsAirplaneMode(
                new NetworkController.SignalIconState(this.mIsAirplaneMode, R.drawable.icsvg_hnstatusbar_airplanemode));
        this.mCallbackHandler.setNoSims(this.mHasNoSims);
    }

    /**
     * Hands the current connected and validated transport bit sets to every slot controller.
     */
    public final void updateConnectivityAll() {
        for (MobileSignalController updateConnectivity : this.mMobileSignalControllers.values()) {
            updateConnectivity.updateConnectivity(this.mConnectedTransports, this.mValidatedTransports);
        }
    }

    /**
     * Delegates the decision to isEmergencyCallsOnly and pushes the result unconditionally.
     */
    public void refreshEmergencyCalls() {
        this.mCallbackHandler.setEmergencyCallsOnly(isEmergencyCallsOnly());
    }

    /**
     * Re-notifies all controllers only when the first locale differs from the cached one; a null
     * locale leaves the cache alone.
     */
    public final void handleLocaleChange() {
        Locale locale = GaldeRaManager.getAppContext().getResources().getConfiguration().getLocales().get(0);
        if (locale != null) {
            if (!locale.equals(this.mLocale)) {
                this.mLocale = locale;
                notifyAllControllers();
            }
        }
    }

    /**
     * Registers controllers that already exist; controllers created later register themselves in
     * setCurrentSubscriptions once mIsListening is true.
     */
    public final void registerListeners() {
        for (MobileSignalController registerListener : this.mMobileSignalControllers.values()) {
            registerListener.registerListener();
        }
        // The listener object is made once and reused on later registrations.
        if (this.mSubscriptionListener == null) {
            this.mSubscriptionListener = new SubsChangedListener();
        }
        this.mSubscriptionManager.addOnSubscriptionsChangedListener(this.mSubscriptionListener);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.telephony.action.CARRIER_CONFIG_CHANGED");
        intentFilter.addAction(ConnectivityManagerEx.getInetConditionAction());
        intentFilter.addAction("android.intent.action.AIRPLANE_MODE");
        intentFilter.addAction("android.intent.action.SIM_STATE_CHANGED");
        intentFilter.addAction("android.intent.action.ACTION_DEFAULT_DATA_SUBSCRIPTION_CHANGED");
        intentFilter.addAction(TelephonyIntentsEx.getActionDefaultVoiceChanged());
        intentFilter.addAction("android.intent.action.SERVICE_STATE");
        intentFilter.addAction("com.hihonor.intent.action.ACTION_SUBSCRIPTION_SET_UICC_RESULT");
        // The receiver is the manager itself with no broadcast permission, handed mBgHandler as
        // the scheduler.
        ReceiverRegisterHelper.registerReceiverWithPermission(GaldeRaManager.getAppContext(),
                this, intentFilter, null, this.mBgHandler);
        // Must be set before requestSubscriptionUpdate below, which does nothing while this is
        // false.
        this.mIsListening = true;
        // Transport and service state reads are queued on the background thread rather than done
        // inline.
        this.mBgHandler.post(() -> refreshTransportTypes());
        this.mBgHandler.post(() -> fetchServiceState());
        registerLocalBroadcast();
        requestSubscriptionUpdate();
    }

    public final void registerSettingsObservers() {
        // Both observers come from initContentObservers; registering before creating them would
        // pass null observers.
        GaldeRaManager.getAppContext().getContentResolver().registerContentObserver(Settings.System.getUriFor("vsim_enabled_subid"), true, this.mVirtSimObserver);
        GaldeRaManager.getAppContext().getContentResolver().registerContentObserver(Settings.System.getUriFor("switch_dual_card_slots"), true, this.mDefaultSubscriptionObserver);
    }

    /**
     * Rebuilds the slot-keyed map, reusing a controller when its slot already holds the same
     * subscription id and building a new one otherwise. Lists longer than five or null are ignored
     * entirely and leave state untouched.
     */
    public final void setCurrentSubscriptions(List<SubscriptionInfo> list) {
        if (list == null || list.size() > 5) {
            LogUtils.logWarn(
                    "NetworkControllerImpl ", "subScriptionList is null or subScriptionList.size exceeds default value");
            return;
        }
        // Sorts the caller's list in place and keeps it as mCurrentSubscriptions, so later
        // callbacks see slot order.
        Collections.sort(list, (subscriptionInfo, subscriptionInfo2) -> compareSubscriptionInfo(subscriptionInfo, subscriptionInfo2));
        this.mCurrentSubscriptions = list;
        // Copy of the old map; reused entries are removed from it, so only controllers that were
        // dropped remain for finishSubscriptionChange.
        Map<Integer, MobileSignalController> map = new HashMap<>(this.mMobileSignalControllers);
        this.mMobileSignalControllers.clear();
        LogUtils.logInfo("NetworkControllerImpl ", "setCurrentSubscriptions subScriptionList.size():" + list.size());
        for (SubscriptionInfo subscriptionInfo : list) {
            int subscriptionId = subscriptionInfo.getSubscriptionId();
            int simSlotIndex = subscriptionInfo.getSimSlotIndex();
            // A new controller is built when the slot is new or its subscription id changed. Old
            // map {0: sub 3}, list [slot 0 sub 3, slot 1 sub 7]: slot 0 is reused and slot 1 gets
            // a new controller.
            if (!map.containsKey(simSlotIndex)
                    || map.get(simSlotIndex).mSubscriptionInfo.getSubscriptionId() != subscriptionId) {
                MobileSignalController.MobileSignalParams mobileSignalParams =
                        new MobileSignalController.MobileSignalParams(this.mPhone, this.mDefaultSubIds,
                                this.mBgHandler.getLooper(), subscriptionInfo);
                mobileSignalParams.setEnabled(this.mIsHasMobileDataFeature);
                mobileSignalParams.setConfig(this.mStateFlags);
                AppStoreLauncher appStoreLauncher = new AppStoreLauncher(
                        mobileSignalParams, this.mCallbackHandler, this);
                // New controllers start with user setup marked incomplete.
                appStoreLauncher.setUserSetupComplete(false);
                this.mMobileSignalControllers.put(simSlotIndex, appStoreLauncher);
                if (subscriptionInfo.getSimSlotIndex() == 0) {
                    this.mDefaultSlotController = appStoreLauncher;
                }
                // When not yet listening, registerListeners registers this controller later
                // through its loop over the map.
                if (this.mIsListening) {
                    appStoreLauncher.registerListener();
                }
            } else {
                this.mMobileSignalControllers.put(simSlotIndex, map.remove(simSlotIndex));
            }
        }
        // Resets each controller's cached last state before the new subscription set is notified.
        initMobileState();
        finishSubscriptionChange(list, map);
    }

    /**
     * 处理 "com.hihonor.intent.action.ACTION_SUBSCRIPTION_SET_UICC_RESULT"
     * "android.intent.action.AIRPLANE_MODE"
     *
     * @param intent 广播intent
     */
    @Override
    public void handleLocalBroadcast(Intent intent) {
        // Also called from onReceive with every system broadcast, so unrelated actions end in the
        // log branch.
        if (intent == null || intent.getAction() == null) {
            LogUtils.logWarn("NetworkControllerImpl ", "handleLocalBroadcast::intent or action is null!");
            return;
        }
        String action = intent.getAction();
        LogUtils.logInfo("NetworkControllerImpl ", "onReceive: action = " + action);
        // Airplane mode and UICC result both refresh the two-card sub states.
        if ("android.intent.action.AIRPLANE_MODE".equals(action)) {
            updateOnSubscriptionManager(mSubscriptionManager);
        } else if ("com.hihonor.intent.action.ACTION_SUBSCRIPTION_SET_UICC_RESULT".equals(action)) {
            updateOnSubscriptionManager(mSubscriptionManager);
        } else {
            LogUtils.logInfo("NetworkControllerImpl ", "receive unknow action = " + action);
        }
    }

    public void onVirtSimChange() {
        requestSubscriptionUpdate();
    }

    /**
     * Safe to call repeatedly: the second call returns after logging because mIsListening is
     * already false.
     */
    public final void unregisterListeners() {
        if (!this.mIsListening) {
            String valueOf = String.valueOf(this.mIsListening);
            LogUtils.logInfo("NetworkControllerImpl ", new StringBuilder(valueOf.length() + 32).append("unregisterListeners mIsListening:").append(valueOf).toString());
            return;
        }
        this.mIsListening = false;
        // Also removes the network callback added in the constructor, so transport updates stop
        // too.
        NetworkManager.getInstance().removeListener(this.mNetworkCallback);
        for (MobileSignalController unregisterListener : this.mMobileSignalControllers.values()) {
            unregisterListener.unregisterListener();
        }
        this.mSubscriptionManager.removeOnSubscriptionsChangedListener(this.mSubscriptionListener);
        ReceiverRegisterHelper.unregisterReceiver(GaldeRaManager.getAppContext(), this);
        // Besides the local receiver this unregisters and nulls both settings observers.
        unRegisterLocalBroadcast();
    }

    /**
     * Reads airplane_mode_on, where 1 means on and a missing value counts as off, then pushes to
     * every controller and the callback handler when it changed or force is set.
     */
    public final void updateAirplaneMode(boolean force) {
        boolean isAirplaneMode = true;
        if (Settings.Global.getInt(GaldeRaManager.getAppContext().getContentResolver(), "airplane_mode_on", 0) != 1) {
            isAirplaneMode = false;
        }
        if (isAirplaneMode != this.mIsAirplaneMode || force) {
            this.mIsAirplaneMode = isAirplaneMode;
            for (MobileSignalController airplaneMode : this.mMobileSignalControllers.values()) {
                airplaneMode.setAirplaneMode(this.mIsAirplaneMode);
            }
            pushAirplaneAndNoSims();
        }
    }

    /**
     * Outside airplane mode, re-pushes the cached airplane and no-SIM state when slot 0 or slot 1
     * has no card; with both cards present nothing is pushed.
     */
    public final void refreshSimPresence() {
        boolean isAirplaneMode;
        if (Settings.Global.getInt(GaldeRaManager.getAppContext().getContentResolver(), "airplane_mode_on", 0) == 1) {
            isAirplaneMode = true;
        } else {
            isAirplaneMode = false;
        }
        if (!isAirplaneMode) {
            TelephonyManager from = TelephonyManagerEx.from(GaldeRaManager.getAppContext());
            boolean firstCardPresent = SimCardHelper.isCardPresent(from, 0);
            boolean secondCardPresent = SimCardHelper.isCardPresent(from, 1);
            if (!firstCardPresent || !secondCardPresent) {
                pushAirplaneAndNoSims();
            }
        }
    }

    /**
     * Clears both bit sets, then sets each transport type of each non-null default-network
     * capability set, and marks it validated when capability 16 is present.
     */
    public final void refreshTransportTypes() {
        this.mConnectedTransports.clear();
        this.mValidatedTransports.clear();
        NetworkCapabilities[] capabilitiesList = NetworkManager.getInstance().getDefaultNetworkCapabilities(0);
        // For a null or empty array the bit sets stay cleared and the controllers are not told.
        if (capabilitiesList != null) {
            if (!(capabilitiesList.length <= 0)) {
                for (NetworkCapabilities networkCapabilities : capabilitiesList) {
                    if (networkCapabilities != null) {
                        for (int transportType : NetworkCapabilitiesEx.getTransportTypes(networkCapabilities)) {
                            this.mConnectedTransports.set(transportType);
                            if (networkCapabilities.hasCapability(16)) {
                                this.mValidatedTransports.set(transportType);
                            }
                        }
                    }
                }
                updateConnectivityAll();
            }
        }
    }

    /**
     * Ignored until registerListeners has set mIsListening.
     */
    public void requestSubscriptionUpdate() {
        if (this.mIsListening) {
            updateMobileControllers();
        }
    }

    /**
     * No SIMs means the device is data capable and no slot controller exists; the callback is told
     * only when this differs from the cached value.
     */
    public void updateNoSimsState() {
        boolean hasNoSims = false;
        if (this.mIsHasMobileDataFeature && this.mMobileSignalControllers.isEmpty()) {
            hasNoSims = true;
        }
        LogUtils.logInfo(
                "NetworkControllerImpl ",
                "mIsHasMobileDataFeature:"
                        + this.mIsHasMobileDataFeature
                        + " mMobileSignalControllers.size():"
                        + this.mMobileSignalControllers.size()
                        + " isHasNoSims:"
                        + hasNoSims
                        + " mIsHasNoSims:"
                        + this.mHasNoSims);
        if (hasNoSims != this.mHasNoSims) {
            this.mHasNoSims = hasNoSims;
            this.mCallbackHandler.setNoSims(hasNoSims);
        }
    }

    /**
     * 如果单卡、双卡状态发生变化，处理后，更新状态信息
     *
     * @param list sim卡信息
     * @param previousControllers 原控制器map
     */
    public final void finishSubscriptionChange(List<SubscriptionInfo> list, Map<Integer, MobileSignalController> previousControllers) {
        // Dropped controllers are unregistered only while listening, since only then did they
        // register.
        if (this.mIsListening) {
            for (Map.Entry<Integer, MobileSignalController> entry : previousControllers.entrySet()) {
                if (entry.getValue() == this.mDefaultSlotController) {
                    this.mDefaultSlotController = null;
                }
                entry.getValue().unregisterListener();
            }
        }
        // Publishes the new list, then full state, connectivity and a forced airplane push to all
        // controllers including new ones.
        this.mCallbackHandler.setSubs(list);
        notifyAllControllers();
        updateConnectivityAll();
        updateAirplaneMode(true);
    }

    @Override
    public boolean isSuspend(int slotIndex, int subId, boolean isFlightModeOpen, ServiceState serviceState) {
        if (isFlightModeOpen) {
            return false;
        }
        if (!isValidCallSub(slotIndex)) {
            return false;
        }
        // Indexing is within bounds here because isValidCallSub already rejected slots outside 0
        // to 2.
        if (mOtherSubStates[slotIndex]) {
            return false;
        }
        if (serviceState == null) {
            return false;
        }
        if (serviceState.getState() != 0) {
            ServiceStateEx.getDataState(serviceState);
        }
        return true;
    }

    /**
     * 更新SignalController cache状态为默认状态
     */
    @Override
    public void initMobileState() {
        for (Map.Entry<Integer, MobileSignalController> entry : mMobileSignalControllers.entrySet()) {
            MobileSignalController mobileSignalController = entry.getValue();
            if (mobileSignalController != null) {
                SignalController.State state = mobileSignalController.getlastState();
                if (state instanceof MobileSignalController.MobileState) {
                    ((MobileSignalController.MobileState) state).restoreState(mobileSignalController.cleanState());
                }
            }
        }
    }

    /**
     * True only for slots 0 to 2 when at least one other-sub flag is set and more than one
     * controller exists. With flags {false, true, false} and two controllers, slot 0 gives true;
     * with one controller it logs and gives false.
     */
    public final boolean isValidCallSub(int slotIndex) {
        if (slotIndex >= 0 && slotIndex <= 2) {
            if (!mOtherSubStates[0] && !mOtherSubStates[1] && !mOtherSubStates[2]) {
                return false;
            }
            if (mMobileSignalControllers.size() > 1) {
                return true;
            }
            LogUtils.logWarn("NetworkControllerImpl ", "isValidCallSub() reset mCallSubscription");
        }
        return false;
    }

    /**
     * Moves application of the queried list to the main handler.
     */
    public final void postApplySubscriptions(List<SubscriptionInfo> list) {
        AppExecutors.getInstance().getMainHandler().post(() -> applySubscriptions(list));
    }

    /**
     * A SecurityException while creating or registering the observers is logged and startup
     * continues.
     */
    public final void initSettingsObservers() {
        try {
            initContentObservers();
            registerSettingsObservers();
        } catch (SecurityException unused) {
            LogUtils.logWarn("NetworkControllerImpl ", "init fail for HwNetworkController");
        }
    }

    /**
     * With no controllers, uses the cached service state and gives false when it is null.
     * Otherwise, when the default voice sub id is invalid, any controller whose MobileState is not
     * emergency-only makes the answer false.
     */
    public boolean isEmergencyCallsOnly() {
        if (this.mMobileSignalControllers.size() == 0) {
            ServiceState serviceState = this.mServiceState;
            return serviceState != null && ServiceStateEx.isEmergencyOnly(serviceState);
        }
        int defaultVoiceSubId = this.mDefaultSubIds.getDefaultVoiceSubId();
        if (!SubscriptionManagerEx.isValidSubscriptionId(defaultVoiceSubId)) {
            for (MobileSignalController mobileSignalController : this.mMobileSignalControllers.values()) {
                SignalController.State mobileState = mobileSignalController.getState();
                if (mobileState instanceof MobileSignalController.MobileState
                        && !((MobileSignalController.MobileState) mobileState).getEmergencyOnly()) {
                    LogUtils.logInfo("NetworkControllerImpl ", "Found emergency " + mobileSignalController.mTag);
                    return false;
                }
            }
        }
        // Reports the emergency flag of the controller holding the default voice subscription; if
        // none matches, the answer is true.
        for (MobileSignalController voiceController : this.mMobileSignalControllers.values()) {
            if (voiceController.mSubscriptionInfo.getSubscriptionId() != defaultVoiceSubId) {
                continue;
            }
            LogUtils.logInfo("NetworkControllerImpl ", "Getting emergency from " + defaultVoiceSubId);
            SignalController.State state = voiceController.getState();
            if (state instanceof MobileSignalController.MobileState) {
                return ((MobileSignalController.MobileState) state).getEmergencyOnly();
            }
        }
        LogUtils.logInfo(
                "NetworkControllerImpl ", "Cannot find controller for voice sub: " + defaultVoiceSubId);
        return true;
    }

    /**
     * True when every subscription maps to a controller in its slot with the same id and the
     * counts match. A null list counts as correct; an empty list is correct only if the map is
     * empty too.
     */
    public boolean hasCorrectMobileControllers(List<SubscriptionInfo> list) {
        if (list == null) {
            return true;
        }
        if (list.size() != this.mMobileSignalControllers.size()) {
            return false;
        }
        for (SubscriptionInfo subscriptionInfo : list) {
            int subscriptionId = subscriptionInfo.getSubscriptionId();
            int simSlotIndex = subscriptionInfo.getSimSlotIndex();
            if (!this.mMobileSignalControllers.containsKey(simSlotIndex)
                    || this.mMobileSignalControllers.get(simSlotIndex).mSubscriptionInfo.getSubscriptionId() != subscriptionId) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the vsim_enabled_subid setting, or -1 when it is not set.
     */
    public int getVirtSimSubId() {
        int subId = -1;
        try {
            return Settings.System.getInt(GaldeRaManager.getAppContext().getContentResolver(), "vsim_enabled_subid");
        } catch (Settings.SettingNotFoundException unused) {
            LogUtils.logError("NetworkControllerImpl ", "getVirtSimEnabledSubId SettingNotFoundException");
            return subId;
        }
    }

    /**
     * Both observers deliver onChange on the main looper.
     */
    public final void initContentObservers() {
        Handler handler = new Handler(Looper.getMainLooper());
        this.mVirtSimObserver =
                new ContentObserver(handler) {
                    @Override
                    public void onChange(boolean selfChange) {
                        // Any change to the virtual SIM setting triggers a subscription re-query,
                        // whatever the new id.
                        int virtSimSubId = getVirtSimSubId();
                        onVirtSimChange();
                        LogUtils.logInfo("NetworkControllerImpl ", "VSimSubId changed  " + virtSimSubId);
                    }
                };
        this.mDefaultSubscriptionObserver = new DefaultSubObserver(handler);
    }

    /**
     * The active subscription list is queried on the shared background handler, not on mBgHandler.
     */
    public final void updateMobileControllers() {
        AppExecutors.getInstance().getBackgroundHandler().post(() -> queryActiveSubscriptions());
    }

    @Override
    public void onDestroy() {
        unregisterListeners();
        // Quits the background looper after unregistering; posts to mBgHandler after this are not
        // run.
        this.mBgHandler.getLooper().quitSafely();
    }

    /**
     * 处理系统广播
     *
     * @param context 上下文
     * @param intent 广播intent
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Each handled branch is followed by handleLocalBroadcast with the same intent, so
        // airplane mode and UICC result actions also trigger a sub-state refresh.
        if (context == null || intent == null) {
            return;
        }
        String action = intent.getAction();
        if (ConnectivityManagerEx.getInetConditionAction().equals(action)) {
            refreshTransportTypes();
        } else if ("android.intent.action.AIRPLANE_MODE".equals(action)) {
            // Airplane mode changes also re-check the locale before comparing the airplane setting
            // without forcing.
            handleLocaleChange();
            updateAirplaneMode(false);
        } else if ("android.intent.action.ACTION_DEFAULT_VOICE_SUBSCRIPTION_CHANGED".equals(action)) {
            refreshEmergencyCalls();
        } else if ("android.intent.action.ACTION_DEFAULT_DATA_SUBSCRIPTION_CHANGED".equals(action)) {
            // A default data change is forwarded to every slot controller unchanged.
            for (MobileSignalController handleBroadcast : this.mMobileSignalControllers.values()) {
                handleBroadcast.handleBroadcast(intent);
            }
        } else if ("android.intent.action.SIM_STATE_CHANGED".equals(action)) {
            requestSubscriptionUpdate();
        } else if ("android.intent.action.SERVICE_STATE".equals(action)) {
            // Replaces the cached state from the broadcast extras; with no controllers the
            // emergency flag depends on it and is refreshed.
            this.mServiceState = ServiceStateEx.newFromBundle(intent.getExtras());
            if (this.mMobileSignalControllers.size() == 0) {
                refreshEmergencyCalls();
            }
        } else {
            // Any other action, including the UICC result, is routed to the controller for its
            // slot.
            dispatchSimIntent(intent);
        }
        handleLocalBroadcast(intent);
    }

    /**
     * 更新是否有sim卡信息
     *
     * @param updateOnSubscriptionManager 订阅管理器
     */
    public final void updateOnSubscriptionManager(SubscriptionManager updateOnSubscriptionManager) {
        // Skips work in airplane mode; otherwise the two-card sub-state query runs on the shared
        // background handler.
        if (updateOnSubscriptionManager != null && this.mCallbackHandler != null) {
            boolean isAirplaneMode = true;
            if (Settings.Global.getInt(GaldeRaManager.getAppContext().getContentResolver(), "airplane_mode_on", 0) != 1) {
                isAirplaneMode = false;
            }
            if (isAirplaneMode) {
                LogUtils.logInfo("NetworkControllerImpl ", "current is airplaneMode, and return");
                return;
            }
            AppExecutors.getInstance().getBackgroundHandler().post(() -> handleUiccResult(updateOnSubscriptionManager));
            return;
        }
        LogUtils.logError(
                "NetworkControllerImpl ", "subscriptionManager == null , mCallbackHandler == null, return!");
    }

    /**
     * 处理带有订阅号的broadcast，分发给对应卡槽的控制器
     *
     * @param intent 广播intent
     */
    public final void dispatchSimIntent(Intent intent) {
        // Subscription id defaults to -1; the slot comes from the slot extra, defaulting to 0, or
        // else is derived from the subscription id.
        int intExtra = IntentUtil.getIntExtra(intent, "subscription", -1);
        int simSlotIndex;
        if (intent.hasExtra("slot")) {
            simSlotIndex = IntentUtil.getIntExtra(intent, "slot", 0);
        } else {
            simSlotIndex = SimCardHelper.getSlotIndex(intExtra);
        }
        // Intents without a valid subscription id are dropped.
        if (SubscriptionManagerEx.isValidSubscriptionId(intExtra)) {
            // If the slot's controller is missing or holds another subscription, the map is stale,
            // so a re-query is requested and the intent is not delivered.
            if (!this.mMobileSignalControllers.containsKey(simSlotIndex)
                    || this.mMobileSignalControllers.get(simSlotIndex).mSubscriptionInfo.getSubscriptionId() != intExtra) {
                requestSubscriptionUpdate();
                return;
            }
            MobileSignalController mobileSignalController = this.mMobileSignalControllers.get(simSlotIndex);
            if (mobileSignalController != null) {
                mobileSignalController.handleBroadcast(intent);
            }
        }
    }

    @Override
    public void registerLocalBroadcast() {
        // On multi-card devices the SIM presence is checked before the local receiver is
        // registered.
        if (StatusBarUtils.isMultiCard(GaldeRaManager.getAppContext())) {
            refreshSimPresence();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.hihonor.auto.signalclusterview.onAttach");
        intentFilter.addAction("com.hihonor.auto.sim_inactive_action");
        LocalBroadcastManager.getInstance(GaldeRaManager.getAppContext()).registerReceiver(this.mLocalReceiver, intentFilter);
    }

    @Override
    public void unRegisterLocalBroadcast() {
        Context appContext = GaldeRaManager.getAppContext();
        LocalBroadcastManager instance = LocalBroadcastManager.getInstance(appContext);
        // Also removes both settings observers and nulls them, so a second call skips them.
        if (!(this.mLocalReceiver == null || instance == null)) {
            instance.unregisterReceiver(this.mLocalReceiver);
        }
        if (this.mVirtSimObserver != null) {
            appContext.getContentResolver().unregisterContentObserver(this.mVirtSimObserver);
            this.mVirtSimObserver = null;
        }
        if (this.mDefaultSubscriptionObserver != null) {
            appContext.getContentResolver().unregisterContentObserver(this.mDefaultSubscriptionObserver);
            this.mDefaultSubscriptionObserver = null;
        }
    }

    @Override
    public void addCallback(NetworkController.SignalCallback signalCallback) {
        if (signalCallback == null) {
            return;
        }
        signalCallback.setSubs(this.mCurrentSubscriptions);
        signalCallback.setIsAirplaneMode(
                new NetworkController.SignalIconState(this.mIsAirplaneMode, R.drawable.icsvg_hnstatusbar_airplanemode));
        signalCallback.setNoSims(this.mHasNoSims);
        for (MobileSignalController notifyListeners : this.mMobileSignalControllers.values()) {
            notifyListeners.notifyListeners(signalCallback);
        }
        this.mCallbackHandler.updateCallback(signalCallback, true);
    }

    @Override
    public void removeCallback(NetworkController.SignalCallback signalCallback) {
        this.mCallbackHandler.updateCallback(signalCallback, false);
    }

    /**
     * 记录双卡信息
     *
     * @param slotIndex 卡槽
     * @param simSubId 订阅号
     * @param subState 卡槽状态，非0表示占用
     */
    @Override
    public void updateOtherSubState(int slotIndex, int simSubId, int subState) {
        if (slotIndex >= 0 && slotIndex <= 2) {
            boolean isNotifyListeners = true;
            boolean isRefresh = false;
            if (subState != 0) {
                this.mOtherSubStates[slotIndex] = true;
            } else {
                this.mOtherSubStates[slotIndex] = false;
                isRefresh = true;
                isNotifyListeners = false;
            }
            LogUtils.logInfo("NetworkControllerImpl ", "updateOtherSubState() slotIndex=" + slotIndex + ", simSubId:" + simSubId + " isNotifyListeners=" + isNotifyListeners + " isRefresh=" + isRefresh);
            for (MobileSignalController mobileSignalController : this.mMobileSignalControllers.values()) {
                int subscriptionId = mobileSignalController.mSubscriptionInfo.getSubscriptionId();
                int simSlotIndex = mobileSignalController.mSubscriptionInfo.getSimSlotIndex();
                // Skips a controller when its subscription equals simSubId or its slot equals
                // slotIndex. For slotIndex 1 and subState 0, a slot-0 controller with another sub
                // gets its last service state and signal strengths replayed, then notifies.
                if (subscriptionId != simSubId && simSlotIndex != slotIndex) {
                    if (isRefresh) {
                        mobileSignalController.mPhoneStateListener.onServiceStateChanged(mobileSignalController.mServiceStateLast);
                        mobileSignalController.mPhoneStateListener.onSignalStrengthsChanged(mobileSignalController.mSignalStrengthLast);
                    }
                    mobileSignalController.notifyListeners();
                }
            }
        }
    }

    /**
     * 订阅信息变化监听
     */
    public class SubsChangedListener extends SubscriptionManager.OnSubscriptionsChangedListener {
        public SubsChangedListener() {
        }

        @Override
        public void onSubscriptionsChanged() {
            LogUtils.logInfo("NetworkControllerImpl ", "OnSubscriptionsChangedListener onSubscriptionsChanged()");
            NetworkControllerManager.this.requestSubscriptionUpdate();
        }
    }
}
