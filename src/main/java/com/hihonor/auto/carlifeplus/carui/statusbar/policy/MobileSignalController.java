/*
 * Tracks one SIM subscription's telephony state and turns it into a status-bar signal icon. A
 * SubscriptionSignalListener is built in the constructor and attached by registerListener. Its
 * PhoneStateCallback base stores the raw service state, signal strength, data state and network
 * type in the outer fields. The subclass decides whether to keep each report, calls the
 * HonorAutoMobileSignalInterface hooks, then calls updateTelephony. updateTelephony folds those
 * fields into the current MobileState (connection, level, icon group, data and emergency flags)
 * and requests a forced or conditional notification; notifyListeners hands a SignalIconState and
 * the type icon to a SignalCallback. Broadcasts, airplane mode, setup state and connectivity bit
 * sets change the same state from outside.
 */
package com.hihonor.auto.carlifeplus.carui.statusbar.policy;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.SubscriptionInfo;
import android.telephony.TelephonyDisplayInfo;
import android.telephony.TelephonyManager;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.hihonor.android.telephony.PhoneStateListenerEx;
import com.hihonor.android.telephony.ServiceStateEx;
import com.hihonor.android.telephony.SignalStrengthEx;
import com.hihonor.android.telephony.SubscriptionManagerEx;
import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.utils.LogUtils;

import java.util.BitSet;
import java.util.Optional;

/**
 * Monitors the mobile signal changes and update the SysUI icons.
 *
 */
public abstract class MobileSignalController
        extends SignalController<MobileSignalController.MobileState, SignalController.IconGroup>
        implements HonorAutoMobileSignalInterface {
    /**
     * Static tag for logging from the static MobileState class, which cannot reach the
     * per-instance mTag; it ends in a space so the messages read apart from it.
     */
    private static final String TAG = "MobileSignalController ";

    /**
     * Two identical rows of six drawables each; every IconGroup declared below shares this one
     * table and the same no-signal drawable, so the groups differ only in their name.
     */
    private static final int[][] TELEPHONY_SIGNAL_STRENGTHS = new int[][]{
            {
                    R.drawable.icsvg_hnstatusbar_signal_single0,
                    R.drawable.icsvg_hnstatusbar_signal_single1,
                    R.drawable.icsvg_hnstatusbar_signal_single2,
                    R.drawable.icsvg_hnstatusbar_signal_single3,
                    R.drawable.icsvg_hnstatusbar_signal_single4,
                    R.drawable.icsvg_hnstatusbar_signal_single,
            },
            {
                    R.drawable.icsvg_hnstatusbar_signal_single0, R.drawable.icsvg_hnstatusbar_signal_single1,
                    R.drawable.icsvg_hnstatusbar_signal_single2, R.drawable.icsvg_hnstatusbar_signal_single3,
                    R.drawable.icsvg_hnstatusbar_signal_single4, R.drawable.icsvg_hnstatusbar_signal_single,
            }
    };

    /**
     * Icon group used for most 3G-era types, and for more types whenever the active flag is set;
     * see mapIconSets.
     */
    private static final IconGroup THREE_G = new IconGroup("3G",
            TELEPHONY_SIGNAL_STRENGTHS, R.drawable.icsvg_hnstatusbar_signal_none_dark);

    /**
     * Mapped only to NETWORK_TYPE_IWLAN in mapIconSets.
     */
    private static final IconGroup WFC = new IconGroup("WFC",
            TELEPHONY_SIGNAL_STRENGTHS, R.drawable.icsvg_hnstatusbar_signal_none_dark);

    /**
     * Used for NETWORK_TYPE_UNKNOWN only when the config's active flag is false.
     */
    private static final IconGroup UNKNOWN = new IconGroup("Unknown",
            TELEPHONY_SIGNAL_STRENGTHS, R.drawable.icsvg_hnstatusbar_signal_none_dark);

    private static final IconGroup E_ICON_GROUP = new IconGroup("E",
            TELEPHONY_SIGNAL_STRENGTHS, R.drawable.icsvg_hnstatusbar_signal_none_dark);

    private static final IconGroup ONE_X = new IconGroup("1X",
            TELEPHONY_SIGNAL_STRENGTHS, R.drawable.icsvg_hnstatusbar_signal_none_dark);

    private static final IconGroup G_ICON_GROUP = new IconGroup("G",
            TELEPHONY_SIGNAL_STRENGTHS, R.drawable.icsvg_hnstatusbar_signal_none_dark);

    private static final IconGroup H_ICON_GROUP = new IconGroup("H",
            TELEPHONY_SIGNAL_STRENGTHS, R.drawable.icsvg_hnstatusbar_signal_none_dark);

    /**
     * Network type that selects the icon group. It is written by PhoneStateCallback on
     * data-connection and service-state events and by the subclass getDataNetType on accepted
     * signal-strength events; it may also hold 19 for LTE with carrier aggregation, which has no
     * entry in the lookup and so falls back to mDefaultIcons.
     */
    protected int mDataNetType = TelephonyManager.NETWORK_TYPE_UNKNOWN;

    /**
     * Last data connection state reported to PhoneStateCallback; updateTelephony clears
     * dataConnected whenever this is not DATA_CONNECTED.
     */
    private int mDataState = TelephonyManager.DATA_DISCONNECTED;

    /**
     * Set by mapIconSets to G_ICON_GROUP or THREE_G; used for the initial states and for any
     * network type missing from mNetworkToIconLookup.
     */
    private SignalController.IconGroup mDefaultIcons;

    private final NetworkControllerManager.DefaultSubIds mDefaults;

    /**
     * Network type to icon group table, rebuilt from mConfig by mapIconSets.
     */
    private final SparseArray<SignalController.IconGroup> mNetworkToIconLookup = new SparseArray<>();

    /**
     * Last accepted service state; written only by PhoneStateCallback.onServiceStateChanged, which
     * the subclass skips while the subscription is suspended and the new state has no service.
     */
    private ServiceState mServiceState;

    protected NetworkControllerManager.StateFlags mConfig;

    /**
     * Every non-null service state reported, including those rejected by the suspend check.
     */
    protected ServiceState mServiceStateLast;

    /**
     * Last accepted signal strength; it stays at its old value when SubscriptionSignalListener
     * drops a report.
     */
    private SignalStrength mSignalStrength;

    /**
     * Every signal strength reported, set before the suspend check so it holds even the dropped
     * ones.
     */
    protected SignalStrength mSignalStrengthLast;

    protected final TelephonyManager mTelephonyPhone;

    protected final PhoneStateListener mPhoneStateListener;

    protected final SubscriptionInfo mSubscriptionInfo;

    /**
     * The params must already carry a non-null config and subscription info, since both are
     * dereferenced during construction.
     */
    public MobileSignalController(MobileSignalParams mobileSignalParams,
            CallbackHandler callbackHandler, NetworkControllerManager networkControllerManager) {
        super("MobileSignalController(" + mobileSignalParams.getSubscriptionInfo()
                .getSubscriptionId()
                + ")", NetworkCapabilities.TRANSPORT_CELLULAR, callbackHandler,
                networkControllerManager);
        // mConfig has to be assigned before mapIconSets, which reads its isActive and isReady
        // flags.
        this.mConfig = mobileSignalParams.getConfig();
        this.mTelephonyPhone = mobileSignalParams.getTelephonyManager();
        this.mDefaults = mobileSignalParams.getDefaults();
        this.mSubscriptionInfo = mobileSignalParams.getSubscriptionInfo();
        // The listener is created here but receives nothing until registerListener is called.
        this.mPhoneStateListener = new SubscriptionSignalListener(mobileSignalParams
                .getSubscriptionInfo()
                .getSimSlotIndex(),
                mobileSignalParams
                .getSubscriptionInfo()
                .getSubscriptionId(), mobileSignalParams
                .getLooper());
        // Must run before the two icon-group calls below so that mDefaultIcons is not null when
        // copied into the states.
        mapIconSets();
        // Both the last and current state get the same starting values so that the first
        // comparison between them reflects only real changes.
        setMobileStateIsEnabled(this.mLastState, mobileSignalParams.getEnabled());
        setMobileStateIsEnabled(this.mCurrentState, mobileSignalParams.getEnabled());
        setMobileStateIsIconGroup(this.mLastState, this.mDefaultIcons);
        setMobileStateIsIconGroup(this.mCurrentState, this.mDefaultIcons);
        // Runs last because it needs mDefaults and mSubscriptionInfo already set.
        updateDataSim();
    }

    /**
     * Returns empty for null as well as for any non-MobileState, because instanceof is false on
     * null.
     */
    private Optional<MobileState> getMobileState(Object object) {
        return object instanceof MobileState ? Optional.of((MobileState) object) : Optional.empty();
    }

    /**
     * Decides whether the subscription has usable service. Null or powered-off radio gives false;
     * any voice state other than emergency-only and out-of-service gives true; otherwise the
     * answer falls to the data registration. Example: voice out of service but data in service
     * gives true, as a data-only registration.
     */
    private boolean hasService(ServiceState serviceState) {
        if (serviceState == null) {
            return false;
        }
        int voiceRegState = ServiceStateEx.getVoiceRegState(serviceState);
        if (voiceRegState == ServiceState.STATE_POWER_OFF) {
            return false;
        }
        if (voiceRegState != ServiceState.STATE_EMERGENCY_ONLY
                && voiceRegState != ServiceState.STATE_OUT_OF_SERVICE) {
            return true;
        }
        return ServiceStateEx.getDataState(serviceState) == ServiceState.STATE_IN_SERVICE;
    }

    /**
     * Fills the lookup from two config flags. With isActive false and isReady true, EDGE maps to
     * E, CDMA and 1xRTT to 1X, HSPA types to H and the default is G; with isActive true and
     * isReady false, every listed type maps to THREE_G. IWLAN always maps to WFC.
     */
    private void mapIconSets() {
        // Cleared first so a rebuild never keeps entries from an earlier config.
        this.mNetworkToIconLookup.clear();
        this.mNetworkToIconLookup.put(TelephonyManager.NETWORK_TYPE_UMTS, THREE_G);
        this.mNetworkToIconLookup.put(TelephonyManager.NETWORK_TYPE_EVDO_0, THREE_G);
        this.mNetworkToIconLookup.put(TelephonyManager.NETWORK_TYPE_EVDO_A, THREE_G);
        this.mNetworkToIconLookup.put(TelephonyManager.NETWORK_TYPE_EVDO_B, THREE_G);
        this.mNetworkToIconLookup.put(TelephonyManager.NETWORK_TYPE_EHRPD, THREE_G);
        // The active flag widens the 3G fallback to unknown, EDGE and CDMA types and also switches
        // the default group from G to 3G.
        if (!this.mConfig.isActive) {
            this.mNetworkToIconLookup.put(TelephonyManager.NETWORK_TYPE_UNKNOWN, UNKNOWN);
            this.mNetworkToIconLookup.put(TelephonyManager.NETWORK_TYPE_EDGE, E_ICON_GROUP);
            this.mNetworkToIconLookup.put(TelephonyManager.NETWORK_TYPE_CDMA, ONE_X);
            this.mNetworkToIconLookup.put(TelephonyManager.NETWORK_TYPE_1xRTT, ONE_X);
            this.mDefaultIcons = G_ICON_GROUP;
        } else {
            this.mNetworkToIconLookup.put(TelephonyManager.NETWORK_TYPE_UNKNOWN, THREE_G);
            this.mNetworkToIconLookup.put(TelephonyManager.NETWORK_TYPE_EDGE, THREE_G);
            this.mNetworkToIconLookup.put(TelephonyManager.NETWORK_TYPE_CDMA, THREE_G);
            this.mNetworkToIconLookup.put(TelephonyManager.NETWORK_TYPE_1xRTT, THREE_G);
            this.mDefaultIcons = THREE_G;
        }
        // isReady alone decides whether the four HSPA-family types show H or 3G.
        if (this.mConfig.isReady) {
            this.mNetworkToIconLookup.put(TelephonyManager.NETWORK_TYPE_HSDPA, H_ICON_GROUP);
            this.mNetworkToIconLookup.put(TelephonyManager.NETWORK_TYPE_HSUPA, H_ICON_GROUP);
            this.mNetworkToIconLookup.put(TelephonyManager.NETWORK_TYPE_HSPA, H_ICON_GROUP);
            this.mNetworkToIconLookup.put(TelephonyManager.NETWORK_TYPE_HSPAP, H_ICON_GROUP);
        } else {
            this.mNetworkToIconLookup.put(TelephonyManager.NETWORK_TYPE_HSDPA, THREE_G);
            this.mNetworkToIconLookup.put(TelephonyManager.NETWORK_TYPE_HSUPA, THREE_G);
            this.mNetworkToIconLookup.put(TelephonyManager.NETWORK_TYPE_HSPA, THREE_G);
            this.mNetworkToIconLookup.put(TelephonyManager.NETWORK_TYPE_HSPAP, THREE_G);
        }
        this.mNetworkToIconLookup.put(TelephonyManager.NETWORK_TYPE_IWLAN, WFC);
    }

    private void setMobileStateIsEnabled(Object object, boolean enabled) {
        if (object instanceof MobileState) {
            MobileState mobileState = (MobileState) object;
            mobileState.setEnabled(enabled);
        }
    }

    private void setMobileStateIsIconGroup(Object object, SignalController.IconGroup iconGroup) {
        if (object instanceof MobileState) {
            MobileState mobileState = (MobileState) object;
            mobileState.setIconGroup(iconGroup);
        }
    }

    /**
     * Marks this subscription as the default data SIM when there is no valid default data
     * subscription or when it is this one. Example: default data sub 2 while this controller
     * serves sub 1 gives false; an invalid default id gives true.
     */
    private void updateDataSim() {
        Optional<MobileState> mobileState = getMobileState(this.mCurrentState);
        MobileState nullData = mobileState.orElse(null);
        if (nullData == null) {
            return;
        }
        int defaultSubId = this.mDefaults.getDefaultDataSubId();
        nullData.setDefaultDataSim(
                !SubscriptionManagerEx.isValidSubscriptionId(defaultSubId) ||
                        defaultSubId == this.mSubscriptionInfo.getSubscriptionId());
    }

    /**
     * handleBroadcast
     *
     * @param intent intent
     */
    public void handleBroadcast(Intent intent) {
        // Reacts to two broadcast actions; any other action is only logged and changes no state.
        String action;
        if (intent == null || intent.getAction() == null) {
            return;
        }
        action = intent.getAction();
        if ("com.hihonor.vsim.action.SPN_STRINGS_UPDATED_VSIM".equals(action)) {
            // No state field changes on this action; it only asks for a notification.
            notifyListenersIfNecessary();
        } else if ("android.intent.action.ACTION_DEFAULT_DATA_SUBSCRIPTION_CHANGED".equals(
                action)) {
            // The data SIM flag is recomputed before notifying so listeners see the new default.
            updateDataSim();
            notifyListenersIfNecessary();
        } else {
            LogUtils.logWarn(TAG, "action: " + action);
        }
    }

    /**
     * 是否紧急电话
     */
    public boolean isEmergencyOnly() {
        // Returns false until a service state has been accepted, and otherwise reflects only the
        // last accepted state, not mServiceStateLast.
        if (mServiceState != null) {
            return ServiceStateEx.isEmergencyOnly(mServiceState);
        }
        return false;
    }

    /**
     * Builds the icon for one callback: it is visible only when the state is enabled and airplane
     * mode is off. The subclass hook notifyMobileSignalListener runs before
     * setMobileDataIndicators, so anything it sends reaches the callback first. Returns without
     * calling back when the callback is null or the current state is not a MobileState.
     */
    @Override
    public void notifyListeners(NetworkController.SignalCallback signalCallback) {
        LogUtils.logInfo(this.mTag, "notifyListeners");
        if (signalCallback == null) {
            LogUtils.logInfo(this.mTag, "notifyListeners callback is null");
            return;
        }
        MobileState mobileState = getMobileState(this.mCurrentState).orElse(null);
        if (mobileState == null) {
            LogUtils.logInfo(this.mTag, "notifyListeners mCurrentState is null");
            return;
        }

        LogUtils.logInfo(this.mTag, "notifyListeners begin");
        NetworkController.SignalIconState signalIconState = new NetworkController.SignalIconState(
                mobileState.isEnabled() && !(mobileState.getAirplaneMode()),
                getCurrentIconId());
        // Computed before the hook runs, so the type icon sent matches the state at entry.
        int honorAutoTypeIcon = getHonorAutoTypeIcon();
        notifyMobileSignalListener(signalCallback);
        signalCallback.setMobileDataIndicators(signalIconState, honorAutoTypeIcon,
                this.mSubscriptionInfo.getSimSlotIndex(), this.mSubscriptionInfo.getSubscriptionId());
    }

    /**
     * Registers the phone state listener.
     */
    @RequiresApi(api = Build.VERSION_CODES.R)
    public void registerListener() {
        // carrier network change, data activity, signal strengths, data connection state,
        // call state, service state and display info changes
        int events = PhoneStateListenerEx.getListenCarrierNetwoekChange() | 0x80 | 0x161 | 0x100000;
        // Replaces any earlier event mask for this listener; events reach
        // SubscriptionSignalListener, whose overrides call the base class first to record raw
        // values.
        this.mTelephonyPhone.listen(this.mPhoneStateListener, events);
    }

    /**
     * setAirplaneMode
     *
     * @param enabled boolean
     */
    public void setAirplaneMode(boolean enabled) {
        // Only the flag changes here; the icon visibility follows it the next time notifyListeners
        // builds a SignalIconState.
        getMobileState(this.mCurrentState).ifPresent(mS -> mS.setAirplaneMode2(enabled));
        notifyListenersIfNecessary();
    }

    /**
     * set SetupComplete True or False
     *
     * @param enabled boolean
     */
    public void setUserSetupComplete(boolean enabled) {
        getMobileState(this.mCurrentState).ifPresent(mS -> mS.setUserSetupComplete2(enabled));
        notifyListenersIfNecessary();
    }

    /**
     * Unregisters the phone state listener.
     */
    public void unregisterListener() {
        // LISTEN_NONE stops every event for this listener; call it before dropping the controller
        // so no more updates arrive.
        this.mTelephonyPhone.listen(this.mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
    }

    /**
     * The first set's cellular bit sets transportConnected; the second set's bit decides
     * inetCondition, which becomes 0 only when the transport is up but the second set lacks the
     * bit. Example: first set has cellular, second does not gives 0; neither set has it gives 1.
     */
    @Override
    public void updateConnectivity(BitSet bitSet, BitSet bitSet2) {
        if (bitSet == null || bitSet2 == null) {
            return;
        }
        boolean connected = bitSet2.get(this.mTransportType);
        Optional<MobileState> mobileState = getMobileState(this.mCurrentState);
        MobileState nullData = mobileState.orElse(null);
        if (nullData != null) {
            nullData.setTransportConnected(bitSet.get(this.mTransportType));
            nullData.setInetCondition((!connected && nullData.getTransportConnected()) ? 0 : 1);
        }
        notifyListenersIfNecessary();
    }

    /**
     * Central recompute called after each accepted telephony event; needRefresh forces a
     * notification even when the state would otherwise be judged unchanged.
     */
    public final void updateTelephony(boolean needRefresh) {
        Optional<MobileState> mobileState = getMobileState(this.mCurrentState);
        MobileState nullData = mobileState.orElse(null);
        if (nullData == null) {
            return;
        }
        // Connected needs both real service and some signal strength; before the first signal
        // report the state stays disconnected.
        nullData.setConnected(hasService(this.mServiceState) && this.mSignalStrength != null);
        // When not connected the level is left as it was, not reset to zero.
        if (nullData.isConnected()) {
            SignalStrength signalStrength2 = this.mSignalStrength;
            if (signalStrength2 == null) {
                nullData.setLevel(0);
            } else if (signalStrength2.isGsm() || !this.mConfig.isPending) {
                nullData.setLevel(this.mSignalStrength.getLevel());
            } else {
                nullData.setLevel(SignalStrengthEx.getCdmaLevel(this.mSignalStrength));
            }
        }
        // indexOfKey is checked first because SparseArray.get returns null for a missing key,
        // which would leave the state without an icon group.
        if (this.mNetworkToIconLookup.indexOfKey(this.mDataNetType) >= 0) {
            nullData.setIconGroup(this.mNetworkToIconLookup.get(this.mDataNetType));
        } else {
            nullData.setIconGroup(this.mDefaultIcons);
        }
        nullData.setLevel(nullData.getLevel());
        // the type icon follows the data network type, so a change of type alone is a change too
        nullData.dataNetType = this.mDataNetType;
        // The and means this step can only clear dataConnected when the data state is not
        // DATA_CONNECTED; it never sets it.
        nullData.setDataConnected(nullData.getDataConnected() && this.mDataState == TelephonyManager.DATA_CONNECTED);
        // The controller's emergency refresh runs only when the emergency-only flag actually
        // flips, not on every update.
        if (isEmergencyOnly() != nullData.getEmergencyOnly()) {
            nullData.setEmergencyOnly(isEmergencyOnly());
            this.mNetworkController.refreshEmergencyCalls();
        }
        if (needRefresh) {
            LogUtils.logInfo(this.mTag, "need to force refresh view");
            notifyListenersForce();
        } else {
            notifyListenersIfNecessary();
        }
    }

    /**
     * Fresh state with every flag false and dataNetType 0.
     */
    @Override
    public MobileState cleanState() {
        return new MobileState();
    }

    /**
     * getHonorAutoTypeIcon
     *
     * @return int
     */
    public abstract int getHonorAutoTypeIcon();

    /**
     * Snapshot of one subscription's icon-related state; pairs of these are compared with equals
     * to find changes.
     */
    public static class MobileState extends SignalController.State {
        public boolean airplaneMode;

        public boolean dataConnected;

        public int dataNetType;

        public boolean defaultDataSim;

        public boolean emergencyOnly;

        public boolean serviceAvailable;

        public boolean transportConnected;

        public boolean userSetupComplete;

        public MobileState() {
        }

        /**
         * Copies the state of another instance into this one.
         *
         * @param state State
         */
        @Override
        public void copyFrom(com.hihonor.auto.carlifeplus.carui.statusbar.policy.SignalController.State state) {
            // The base fields are copied first; the extra fields below are copied only from
            // another MobileState, otherwise they keep their old values and a warning is logged.
            super.copyFrom(state);
            if (state instanceof MobileState) {
                MobileState mobileState = (MobileState) state;
                this.defaultDataSim = mobileState.defaultDataSim;
                this.dataConnected = mobileState.dataConnected;
                this.dataNetType = mobileState.dataNetType;
                this.transportConnected = mobileState.transportConnected;
                this.emergencyOnly = mobileState.emergencyOnly;
                this.airplaneMode = mobileState.airplaneMode;
                this.serviceAvailable = mobileState.serviceAvailable;
                this.userSetupComplete = mobileState.userSetupComplete;
                return;
            }
            LogUtils.logWarn(TAG, "MobileState is null");
        }

        /**
         * Two states are equal only when the base fields match and all eight extra fields match.
         */
        @Override
        public boolean equals(Object object) {
            if (!super.equals(object)) {
                return false;
            }
            if (!(object instanceof MobileState)) {
                return false;
            }
            MobileState mobileState = (MobileState) object;
            return mobileState.defaultDataSim == this.defaultDataSim && mobileState.dataConnected == this.dataConnected
                    && mobileState.dataNetType == this.dataNetType
                    && mobileState.emergencyOnly == this.emergencyOnly
                    && mobileState.airplaneMode == this.airplaneMode
                    && mobileState.serviceAvailable == this.serviceAvailable
                    && mobileState.userSetupComplete == this.userSetupComplete
                    && mobileState.transportConnected == this.transportConnected;
        }

        /**
         * Uses only the base hash; this stays consistent with equals because equal states always
         * pass super.equals first.
         */
        @Override
        public int hashCode() {
            return super.hashCode();
        }

        /**
         * getAirplaneMode
         *
         * @return boolean
         */
        public boolean getAirplaneMode() {
            return this.airplaneMode;
        }

        /**
         * getDataConnected
         *
         * @return boolean
         */
        public boolean getDataConnected() {
            return this.dataConnected;
        }

        /**
         * getTransportConnected
         *
         * @return boolean
         */
        public boolean getTransportConnected() {
            return this.transportConnected;
        }

        /**
         * getEmergencyOnly
         *
         * @return boolean
         */
        public boolean getEmergencyOnly() {
            return this.emergencyOnly;
        }

        /**
         * setAirplaneMode2
         *
         * @param airplaneMode boolean
         */
        public void setAirplaneMode2(boolean airplaneMode) {
            this.airplaneMode = airplaneMode;
        }

        /**
         * setDataConnected
         *
         * @param dataConnected boolean
         */
        public void setDataConnected(boolean dataConnected) {
            this.dataConnected = dataConnected;
        }

        /**
         * setDefaultDataSim
         *
         * @param defaultDataSim boolean
         */
        public void setDefaultDataSim(boolean defaultDataSim) {
            this.defaultDataSim = defaultDataSim;
        }

        /**
         * setTransportConnected
         *
         * @param transportConnected boolean
         */
        public void setTransportConnected(boolean transportConnected) {
            this.transportConnected = transportConnected;
        }

        /**
         * setEmergencyOnly
         *
         * @param emergencyOnly boolean
         */
        public void setEmergencyOnly(boolean emergencyOnly) {
            this.emergencyOnly = emergencyOnly;
        }

        /**
         * setUserSetupComplete2
         *
         * @param userSetupComplete boolean
         */
        public void setUserSetupComplete2(boolean userSetupComplete) {
            this.userSetupComplete = userSetupComplete;
        }
    }

    /**
     * Constructor arguments for MobileSignalController. config and enabled are not set by the
     * constructor, so setConfig and setEnabled must be called before the params are used, or the
     * controller's icon mapping fails on a null config.
     */
    public static class MobileSignalParams {
        public NetworkControllerManager.StateFlags config;

        public boolean enabled;

        public Looper looper;

        public NetworkControllerManager.DefaultSubIds defaults;

        public TelephonyManager telephonyManager;

        public SubscriptionInfo subscriptionInfo;

        public MobileSignalParams(TelephonyManager telephonyManager
                , NetworkControllerManager.DefaultSubIds defaultSubIds,
                Looper looper
                , SubscriptionInfo subscriptionInfo) {
            this.telephonyManager = telephonyManager;
            this.defaults = defaultSubIds;
            this.looper = looper;
            this.subscriptionInfo = subscriptionInfo;
        }

        /**
         * getConfig
         *
         * @return NetworkControllerManager.StateFlags
         */
        public NetworkControllerManager.StateFlags getConfig() {
            return this.config;
        }

        /**
         * getEnabled
         *
         * @return boolean
         */
        public boolean getEnabled() {
            return this.enabled;
        }

        /**
         * getLooper
         *
         * @return Looper
         */
        public Looper getLooper() {
            return this.looper;
        }

        /**
         * getDefaults
         *
         * @return NetworkControllerManager.DefaultSubIds
         */
        public NetworkControllerManager.DefaultSubIds getDefaults() {
            return this.defaults;
        }

        /**
         * getSubscriptionInfo
         *
         * @return SubscriptionInfo
         */
        public SubscriptionInfo getSubscriptionInfo() {
            return this.subscriptionInfo;
        }

        /**
         * getTelephonyManager
         *
         * @return TelephonyManager
         */
        public TelephonyManager getTelephonyManager() {
            return this.telephonyManager;
        }

        /**
         * setConfig
         *
         * @param state NetworkControllerManager.StateFlags
         */
        public void setConfig(NetworkControllerManager.StateFlags state) {
            this.config = state;
        }

        /**
         * setEnabled
         *
         * @param enabled boolean
         */
        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }

    /**
     * Listener for one slot and subscription that filters and forwards events. Each override calls
     * the PhoneStateCallback method first so the raw value is stored, then calls the outer hooks
     * and updateTelephony with isDirty as the force flag.
     */
    public class SubscriptionSignalListener extends PhoneStateCallback {
        public int subId;

        public int slotIndex;

        public SubscriptionSignalListener(int slot, int subId, Looper looper) {
            super(subId, looper);
            this.subId = subId;
            this.slotIndex = slot;
        }

        @Override
        public void onCallStateChanged(int state, String inCallNumber) {
            LogUtils.logInfo(MobileSignalController
                    .this.mTag, "mSimSubId:"
                    + this.subId
                    + ", mSlotIndex:"
                    + this.slotIndex
                    + " state:"
                    + state);
            MobileSignalController.this.updateCallState(state, inCallNumber);
            MobileSignalController.this
                    .mNetworkController
                    .updateOtherSubState(this.slotIndex, this.subId, state);
            MobileSignalController.this.notifyListeners();
        }

        @Override
        public void onDataConnectionStateChanged(int dataState, int networkType) {
            // The base call stores the state and network type, including the LTE carrier
            // aggregation case, before the recompute.
            super.onDataConnectionStateChanged(dataState, networkType);
            LogUtils.logInfo(MobileSignalController.this.mTag, "onDataConnectionStateChanged: state="
                    + dataState
                    + " type="
                    + networkType);
            MobileSignalController.this.updateTelephony(MobileSignalController.this.isDirty());
        }

        @Override
        public void onDisplayInfoChanged(@NonNull TelephonyDisplayInfo telephonyDisplayInfo) {
            // Without READ_PHONE_STATE the event is dropped entirely, so neither the display-info
            // hook nor updateTelephony runs.
            Context ctx = GaldeRaManager.getAppContext();
            if (ContextCompat
                    .checkSelfPermission(ctx, Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // The base method does nothing; the hook receives the last accepted signal strength
            // together with the new display info.
            super.onDisplayInfoChanged(telephonyDisplayInfo);
            MobileSignalController.this.updateTelephonyDisplayInfo(MobileSignalController
                    .this.mSignalStrength, telephonyDisplayInfo);

            MobileSignalController.this.updateTelephony(MobileSignalController.this.isDirty());
        }

        @Override
        public void onServiceStateChanged(ServiceState serviceState) {
            if (serviceState == null) {
                LogUtils.logError(MobileSignalController.this.mTag, "onServiceStateChanged state == null, return !!");
                return;
            }
            MobileSignalController.this.mServiceStateLast = serviceState;
            Optional<MobileState> mobileState = MobileSignalController.this
                    .getMobileState(MobileSignalController
                            .this.mCurrentState);
            boolean isSuspend = false;
            MobileState nullData = mobileState.orElse(null);

            if (nullData != null) {
                // The suspend check uses the previous accepted service state and the current
                // airplane flag; with no current MobileState the subscription counts as not
                // suspended.
                isSuspend = MobileSignalController.this.mNetworkController.isSuspend(
                        this.slotIndex,
                        this.subId, nullData.getAirplaneMode(),
                        MobileSignalController
                                .this.mServiceState);
            }

            LogUtils.logInfo(MobileSignalController
                    .this.mTag, "onServiceStateChanged voiceState="
                    + ServiceStateEx.getVoiceRegState(serviceState)
                    + " dataState="
                    + ServiceStateEx.getDataState(serviceState)
                    + " isSuspend="
                    + isSuspend);
            // While suspended, a new state is kept only if it has service. Example: suspended and
            // the new state is out of service, so mServiceState, the data network type and the
            // icon keep their old values.
            if (!isSuspend || MobileSignalController.this.hasService(serviceState)) {
                super.onServiceStateChanged(serviceState);
                MobileSignalController
                        .this.updateServiceState(MobileSignalController.this.mServiceState);
                MobileSignalController.this.updateTelephony(MobileSignalController.this.isDirty());
            }
        }

        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            boolean isSuspend = false;
            boolean isSuspendNoSignal = true;

            MobileSignalController.this.mSignalStrengthLast = signalStrength;
            MobileState mobileState = MobileSignalController.this
                    .getMobileState(MobileSignalController
                            .this.mCurrentState)
                    .orElse(null);
            if (mobileState == null) {
                LogUtils.logWarn(TAG, "onSignalStrengthsChanged mobileState is null");
                return;
            }
            isSuspend = MobileSignalController.this.mNetworkController.isSuspend(this.slotIndex,
                    this.subId, mobileState.getAirplaneMode(),
                    MobileSignalController.this.mServiceState);

            // Level of the last accepted strength, 0 if none has been accepted, so any non-null
            // report passes the comparison the first time.
            int level = 0;
            if (MobileSignalController.this.mSignalStrength != null) {
                level = MobileSignalController.this.mSignalStrength.getLevel();
            }
            LogUtils.logInfo(MobileSignalController.this.mTag, "onSignalStrengthsChanged signalStrength="
                    +
                    signalStrength
                    + (signalStrength == null ? ""
                    : " level=" + signalStrength.getLevel())
                    + " isSuspend="
                    + isSuspend
                    + (MobileSignalController.this.mSignalStrength == null ? ""
                    : " levelOld=" + level)
                    + ",mSignalStrength level="
                    + level);

            if (signalStrength != null && signalStrength.getLevel() >= level) {
                isSuspendNoSignal = false;
            }
            if (isSuspend && isSuspendNoSignal) {
                return;
            }
            // Stores the new strength in mSignalStrength before the hook, so updateSignalStrength
            // receives the value just accepted.
            super.onSignalStrengthsChanged(signalStrength);
            MobileSignalController
                    .this
                    .updateSignalStrength(MobileSignalController.this.mSignalStrength);
            // The subclass may change the network type chosen by the data and service events; it
            // gets the current value to return unchanged if it has nothing better.
            MobileSignalController.this.mDataNetType = MobileSignalController.this.getDataNetType(
                            this.slotIndex,
                            this.subId,
                            MobileSignalController
                                    .this.mDataNetType);
            LogUtils.logInfo(MobileSignalController.this.mTag, "onSignalStrengthsChanged mDataNetType ="
                    + MobileSignalController.this.mDataNetType);

            if (MobileSignalController.this.mServiceState != null) {
                ServiceStateEx.isUsingCarrierAggregation(MobileSignalController.this.mServiceState);
            }
            MobileSignalController.this.updateTelephony(MobileSignalController.this.isDirty());
        }
    }

    /**
     * Base listener that only records raw values into the outer controller fields and never
     * notifies; SubscriptionSignalListener builds on it.
     */
    public class PhoneStateCallback extends PhoneStateListenerEx {
        public PhoneStateCallback(int subId, Looper looper) {
            super(subId, looper);
        }

        @Override
        public void onDataConnectionStateChanged(int state, int networkType) {
            // Both values are stored unchecked; the network type is then replaced when LTE runs
            // with carrier aggregation on the last accepted service state.
            MobileSignalController.this.mDataState = state;
            MobileSignalController.this.mDataNetType = networkType;
            boolean useCarrierAggregation = false;
            // With no accepted service state yet, carrier aggregation counts as off and LTE stays
            // LTE.
            if (MobileSignalController.this.mServiceState != null) {
                ServiceState serviceState = MobileSignalController.this.mServiceState;
                useCarrierAggregation = ServiceStateEx.isUsingCarrierAggregation(serviceState);
            }
            if (MobileSignalController.this.mDataNetType == TelephonyManager.NETWORK_TYPE_LTE
                    && useCarrierAggregation) {
                // LTE with carrier aggregation
                MobileSignalController.this.mDataNetType = 19;
            }
        }

        @Override
        public void onDisplayInfoChanged(@NonNull TelephonyDisplayInfo telephonyDisplayInfo) {
        }

        @Override
        public void onServiceStateChanged(ServiceState serviceState) {
            if (serviceState == null) {
                LogUtils.logError(MobileSignalController
                        .this.mTag, "onServiceStateChanged state == null, return !!");
                return;
            }
            // Overwrites the data network type from the service state, so whichever of this and
            // the data-connection event arrives last decides the type.
            MobileSignalController.this.mServiceState = serviceState;
            MobileSignalController.this.mDataNetType = ServiceStateEx.getDataNetworkType(serviceState);
            LogUtils.logError(MobileSignalController
                    .this.mTag, "onServiceStateChanged mDataNetType = "
                    + MobileSignalController.this.mDataNetType);
            boolean useCarrierAggregation = false;
            if (MobileSignalController.this.mServiceState != null) {
                ServiceState serviceState2 = MobileSignalController.this.mServiceState;
                useCarrierAggregation = ServiceStateEx.isUsingCarrierAggregation(serviceState2);
            }
            if (MobileSignalController.this.mDataNetType == TelephonyManager.NETWORK_TYPE_LTE && useCarrierAggregation) {
                // LTE with carrier aggregation
                MobileSignalController.this.mDataNetType = 19;
            }
        }

        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            // Stores the strength as is, including null, which makes updateTelephony treat the
            // subscription as disconnected.
            MobileSignalController.this.mSignalStrength = signalStrength;
        }
    }
}
