/*
 * Carries app-level data and commands between this side and a car over DMSDP through the
 * DmsdpAdapter singleton, with an optional socket session for some message types. Outgoing AppData
 * enters through sendData, where a reverse lookup in msgTypeMap turns the app message type into a
 * DMSDP data type. Most payloads are then posted to DmsdpOperHandler, which calls sendCommandToCar
 * on the background looper. Incoming traffic arrives through dmsdpListener, which is registered in
 * init and removed in deInit. Data is mapped forward through msgTypeMap to app data listeners, and
 * display state changes become ResultData codes for command listeners. sendAppData and handleCmd
 * reject everything until init or refresh stores an AutoDevice.
 */
package app.dalbetec;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.BundleUtil;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.auto.utils.StringUtils;
import com.hihonor.autoservice.framework.device.AutoDevice;
import com.hihonor.autoservice.framework.device.BaseDevice;
import com.hihonor.autoservice.framework.deviceaccess.channel.DataChannel;
import com.hihonor.autoservice.framework.deviceaccess.channel.callback.DeviceResponseCallback;
import com.hihonor.autoservice.framework.deviceaccess.channel.callback.RemoteAppDataListener;
import com.hihonor.autoservice.framework.deviceaccess.channel.callback.RemoteAudioListener;
import com.hihonor.autoservice.framework.deviceaccess.channel.callback.RemoteCmdListener;
import com.hihonor.autoservice.framework.deviceaccess.channel.data.AppData;
import com.hihonor.autoservice.framework.deviceaccess.impl.icce.ServerStateListener;
import com.hihonor.autoservice.framework.dmsdp.DMSDPServiceListener;
import com.hihonor.autoservice.service.cast.CastManager;
import com.hihonor.autoservice.service.desktop.DesktopConfigManager;

import app.capability.CapabilityIndex;
import app.capability.DmsdpAdapter;
import app.capability2.NamePair;
import app.media3.FrameBuffer;
import app.media3.ResultData;
import app.media3.VideoData;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class IcceDataChannel implements DataChannel {
    // Maps remote DMSDP data types to app message types; 0 means unsupported.
    public static final HashMap<Integer, Integer> msgTypeMap = new HashMap<>();
    /**
     * Written once under the class lock in getInstance; volatile so that the double-checked read
     * outside the lock sees a fully built object.
     */
    public static volatile IcceDataChannel instance;
    /**
     * Both runnables are posted to and cancelled on the background handler, so pause and resume
     * notifications run on that thread, and a newer display state can cancel one that is still
     * pending.
     */
    public final Runnable pauseRunnable;
    public final Runnable resumeRunnable;
    /**
     * Copy-on-write lists let listeners be added or removed while a notification loop iterates;
     * each loop sees a snapshot.
     */
    public CopyOnWriteArrayList<RemoteCmdListener> cmdListeners;
    public CopyOnWriteArrayList<RemoteAppDataListener> appDataListeners;
    public RemoteAudioListener audioListener;
    /**
     * Guards init and deInit against running twice; refresh falls back to init while this is
     * false.
     */
    public boolean inited;
    public DmsdpAdapter carService;
    public Context context;
    /**
     * Stays null until DMSDP device event 101 arrives, and deInit destroys and clears it; every
     * use checks for null first.
     */
    public SocketDataChannel icceSession;
    public DmsdpOperHandler dmsdpOperHandler;
    public AutoDevice autoDevice;
    /**
     * Set only through setNewSocketEnabled with key "6" and reset by deInit; while it is false,
     * routeAppData falls back to the DMSDP path.
     */
    public boolean newSocketEnabled;
    /**
     * Receives DMSDP callbacks while it is registered with carService, which is between init and
     * deInit.
     */
    public final DMSDPServiceListener dmsdpListener = new DMSDPServiceListener() {
        @Override
        public void onServiceStateChange(int serviceName, int state) {
            // Only service 8 is handled: its states 202 and 203 drive display pause and resume,
            // and states 204 and 205 become command codes 5 and 6.
            if (serviceName != 8) {
                return;
            }
            LogUtils.logInfo("IcceDataChannel: ", "onCastStateChange state:" + state);
            ResultData result = new ResultData();
            switch (state) {
                case 202:
                    // Both pending runnables are cancelled first, so only the latest state in a
                    // quick 202/203 sequence takes effect.
                    AppExecutors.getInstance().getBackgroundHandler().removeCallbacks(resumeRunnable);
                    AppExecutors.getInstance().getBackgroundHandler().removeCallbacks(pauseRunnable);
                    // Without an active cast and outside integration mode, the pause is delayed.
                    if (TextUtils.isEmpty(CastManager.getInstance().getUuid())
                            && !DesktopConfigManager.getInstance().isIntegrationMode()) {
                        // During the 1000 ms delay, a 203 that arrives removes the pending pause,
                        // so listeners see only the resume.
                        AppExecutors.getInstance().getBackgroundHandler().postDelayed(pauseRunnable,
                                1000L);
                    } else {
                        AppExecutors.getInstance().getBackgroundHandler().post(pauseRunnable);
                    }
                    break;
                case 203:
                    AppExecutors.getInstance().getBackgroundHandler().removeCallbacks(pauseRunnable);
                    AppExecutors.getInstance().getBackgroundHandler().removeCallbacks(resumeRunnable);
                    AppExecutors.getInstance().getBackgroundHandler().post(resumeRunnable);
                    break;
                case 204:
                    result.setCode(5);
                    // Runs synchronously on the callback thread, unlike 202 and 203, which go
                    // through the background handler.
                    for (RemoteCmdListener listener : cmdListeners) {
                        listener.onCommand(result);
                    }
                    break;
                case 205:
                    result.setCode(6);
                    for (RemoteCmdListener listener : cmdListeners) {
                        listener.onCommand(result);
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onDeviceStateChange(int device, int state) {
            // Device event 101 destroys any previous socket session and replaces it with a fresh
            // SocketDataChannel; only after this can startIcceSession start its server.
            if (device == 101) {
                if (icceSession != null) {
                    icceSession.destroy();
                }
                icceSession = new SocketDataChannel();
            }
        }

        @Override
        public Bundle onGetCapabilityInfo() {
            LogUtils.logInfo("IcceDataChannel: ", "get capability info.");
            // Capability info limits the request to camera and speaker, while onGetCapabilitySet
            // also advertises display.
            int[] filter = new int[]{CapabilityIndex.CAMERA_INDEX,
                    CapabilityIndex.SPEAKER_INDEX};
            Bundle bundle = new Bundle();
            bundle.putIntArray("ONLY_REQUEST", filter);
            return bundle;
        }

        @Override
        public List<Integer> onGetCapabilitySet() {
            LogUtils.logInfo("IcceDataChannel: ", "get capability set");
            return new ArrayList<>(Arrays.asList(
                    CapabilityIndex.CAMERA_INDEX,
                    CapabilityIndex.SPEAKER_INDEX,
                    CapabilityIndex.DISPLAY_INDEX));
        }

        @Override
        public void onDataReceive(int dataType, byte[] data) {
            if (data == null || data.length == 0) {
                LogUtils.logWarn("IcceDataChannel: ", "remote data is empty");
                return;
            }
            LogUtils.logInfo("IcceDataChannel: ", "received remote data, dataType = " + dataType);
            // Forward lookup from DMSDP data type to app message type: 543 gives 1031 and 402
            // gives 1006. Types mapped to 0, such as 401, are rejected the same way as unknown
            // ones.
            Integer type = msgTypeMap.get(dataType);
            if (type == null || type == 0) {
                LogUtils.logWarn("IcceDataChannel: ", "not support data type: " + dataType);
                return;
            }
            // Video app control (data type 543) is turned into a command for command listeners
            // instead of being delivered as app data.
            if (type == 1031) {
                handleVideoAppControl(data);
                return;
            }
            // This check runs after the 1031 branch, so video control actions still reach command
            // listeners when no app data listener is registered.
            if (appDataListeners == null || appDataListeners.isEmpty()) {
                LogUtils.logWarn("IcceDataChannel: ", "no listeners, do nothing ");
                return;
            }
            // For data type 402 this gives AppData with message type 1006, carrying the payload
            // decoded as UTF-8 text.
            AppData appData = buildAppData(type, data);
            if (appData == null) {
                LogUtils.logWarn("IcceDataChannel: ", "no data to notify");
                return;
            }
            for (RemoteAppDataListener listener : appDataListeners) {
                listener.onData(appData);
            }
        }
    };

    /**
     * Handed to the socket server in startIcceSession; it overrides no methods.
     */
    public final ServerStateListener serverStateListener = new ServerStateListener() {
    };

    static {
        // The table is read in both directions: onDataReceive maps keys to values, and
        // findDataType scans values back to keys. Nonzero values are unique, so each app type maps
        // back to exactly one data type.
        msgTypeMap.put(2, 1005);
        msgTypeMap.put(17, 1023);
        msgTypeMap.put(401, 0);
        msgTypeMap.put(402, 1006);
        msgTypeMap.put(403, 0);
        msgTypeMap.put(500, 1022);
        msgTypeMap.put(501, 1009);
        msgTypeMap.put(502, 1010);
        msgTypeMap.put(503, 1016);
        msgTypeMap.put(504, 1008);
        msgTypeMap.put(505, 0);
        msgTypeMap.put(506, 1007);
        msgTypeMap.put(507, 1013);
        msgTypeMap.put(508, 1015);
        msgTypeMap.put(509, 1004);
        msgTypeMap.put(510, 1014);
        msgTypeMap.put(511, 1017);
        msgTypeMap.put(514, 1025);
        msgTypeMap.put(515, 1027);
        msgTypeMap.put(516, 1028);
        msgTypeMap.put(517, 1029);
        msgTypeMap.put(518, 1003);
        msgTypeMap.put(519, 1018);
        msgTypeMap.put(521, 1019);
        msgTypeMap.put(522, 1020);
        msgTypeMap.put(523, 1021);
        msgTypeMap.put(528, 1011);
        msgTypeMap.put(529, 1012);
        msgTypeMap.put(531, 1026);
        msgTypeMap.put(532, 1024);
        msgTypeMap.put(533, 1032);
        msgTypeMap.put(543, 1031);
    }

    /**
     * Binds dmsdpOperHandler to the background handler's looper, the same thread that runs
     * pauseRunnable and resumeRunnable, so outgoing car commands run there in posting order.
     */
    public IcceDataChannel() {
        cmdListeners = new CopyOnWriteArrayList<>();
        appDataListeners = new CopyOnWriteArrayList<>();
        inited = false;
        newSocketEnabled = false;
        dmsdpOperHandler = null;
        autoDevice = null;
        pauseRunnable = () -> notifyDisplayPauseMaxTime();
        resumeRunnable = () -> notifyDisplayResume();
        dmsdpOperHandler = new DmsdpOperHandler(
                AppExecutors.getInstance().getBackgroundHandler().getLooper());
        carService = DmsdpAdapter.getInstance();
    }

    public static IcceDataChannel getInstance() {
        if (instance == null) {
            synchronized (IcceDataChannel.class) {
                if (instance == null) {
                    instance = new IcceDataChannel();
                }
            }
        }
        return instance;
    }

    /**
     * Sends code 3 to every command listener; it is reached only through pauseRunnable on the
     * background handler.
     */
    private void notifyDisplayPauseMaxTime() {
        LogUtils.logInfo("IcceDataChannel: ", "display pause max time");
        ResultData data = new ResultData();
        data.setCode(3);
        for (RemoteCmdListener listener : cmdListeners) {
            listener.onCommand(data);
        }
    }

    /**
     * Sends code 4 to every command listener; it is reached only through resumeRunnable.
     */
    private void notifyDisplayResume() {
        LogUtils.logInfo("IcceDataChannel: ", "display resume");
        ResultData data = new ResultData();
        data.setCode(4);
        for (RemoteCmdListener listener : cmdListeners) {
            listener.onCommand(data);
        }
    }

    /**
     * Returns -1 only when no AutoDevice is attached or data is null, and 0 otherwise, even when
     * the message type is unmapped and nothing is sent.
     */
    public final int sendAppData(AppData data, DeviceResponseCallback callback) {
        if (autoDevice == null || data == null) {
            LogUtils.logWarn("IcceDataChannel: ", "send cmd model is null");
            return -1;
        }
        int msgType = data.getMessageType();
        LogUtils.logInfo("IcceDataChannel: ", "send app data, msg type is =" + msgType);
        // Reverse lookup: 1022 gives 500 and 1006 gives 402, while types missing from the table,
        // such as 1001, 1002 and 2, give 0.
        int dataType = findDataType(msgType);
        switch (msgType) {
            case 1001:
                // Called directly rather than posted, so the display service update happens on the
                // caller's thread.
                switchToGarveMex();
                break;
            case 1002:
                switchToIcceLauncher();
                break;
            case 1005:
                // 1005 is sent on data type 505, not on 2, which is what the table's reverse
                // lookup would give.
                notifyCarCommand(505, data.getMessageData());
                break;
            case 1022:
            // These types, and 1011 below, may go over the socket session; routeAppData decides
            // which path is used.
            case 1026:
            case 1027:
            case 1028:
                if (dataType != 0) {
                    routeAppData(dataType, data);
                }
                break;
            case 1011:
                if (dataType != 0) {
                    routeAppData(dataType, data);
                }
                break;
            case 2:
                // Type 2 never reaches the car: it goes to the local app data listeners, and their
                // replies drive the callback.
                dispatchAppData(data, callback);
                break;
            default:
                if (dataType != 0) {
                    // For example, message type 1006 goes out as DMSDP data type 402; unmapped
                    // types are dropped without a log.
                    notifyCarCommand(dataType, data.getMessageData());
                }
                break;
        }
        return 0;
    }

    /**
     * Does nothing until device event 101 has created the socket session; the pair's value and
     * name are passed as the server's first two arguments.
     */
    public void startIcceSession(NamePair name) {
        if (name != null && icceSession != null) {
            icceSession.initServer(name.getValue(), name.getName(), serverStateListener);
        }
    }

    /**
     * Only key "6" changes the flag; any other key is ignored.
     */
    public void setNewSocketEnabled(String key, boolean value) {
        if (TextUtils.equals(key, "6")) {
            LogUtils.logInfo("IcceDataChannel: ", "set support new socket channel: " + value);
            newSocketEnabled = value;
        }
    }

    /**
     * Passes the current context and autoDevice, both of which are null before init and after
     * deInit.
     */
    public void attachCarDevice() {
        if (carService != null) {
            carService.init(context, autoDevice);
        }
    }

    /**
     * Requests display service 202, the same number that onServiceStateChange handles by posting
     * pauseRunnable.
     */
    public void switchToGarveMex() {
        LogUtils.logInfo("IcceDataChannel: ", "switch to car launcher");
        if (carService != null) {
            carService.updateDisplayService(202);
        }
    }

    /**
     * Requests display service 203, the number that onServiceStateChange handles by posting
     * resumeRunnable.
     */
    public void switchToIcceLauncher() {
        LogUtils.logInfo("IcceDataChannel: ", "switch to icce launcher");
        if (carService != null) {
            carService.updateDisplayService(203);
        }
    }

    @Override
    public void deInit() {
        if (!inited) {
            LogUtils.logWarn("IcceDataChannel: ", "data channel already deInit");
            return;
        }
        LogUtils.logInfo("IcceDataChannel: ", "data channel deInit");
        // Resetting the flag means that after a later init, routeAppData uses DMSDP until
        // setNewSocketEnabled enables the socket again.
        newSocketEnabled = false;
        if (icceSession != null) {
            icceSession.destroy();
            icceSession = null;
        }
        if (carService != null) {
            // Once removed, no incoming data or state changes arrive. The registered app, command
            // and audio listeners are kept, so they receive events again after the next init.
            carService.removeListener(dmsdpListener);
        }
        inited = false;
        context = null;
        autoDevice = null;
    }

    @Override
    public int getChannelType() {
        return 0;
    }

    @Override
    public void init(Context context, BaseDevice carDevice, int accessType) {
        if (inited) {
            LogUtils.logWarn("IcceDataChannel: ", "data channel already inited");
            return;
        }
        LogUtils.logInfo("IcceDataChannel: ", "data channel init");
        inited = true;
        this.context = context;
        // A device that is not an AutoDevice leaves autoDevice unset, so sends and commands stay
        // rejected.
        if (carDevice instanceof AutoDevice) {
            autoDevice = (AutoDevice) carDevice;
        }
        if (carService != null) {
            carService.addListener(dmsdpListener);
        }
    }

    public final void notifyCarCommand(int dataType, String data) {
        // Rejects non-positive types and null or empty text; valid text is sent as UTF-8 bytes.
        if (dataType <= 0 || TextUtils.isEmpty(data)) {
            LogUtils.logWarn("IcceDataChannel: ", "checkAndNotifyMsgToCar invalid data");
            return;
        }
        notifyCommandToCar(dataType, data.getBytes(StandardCharsets.UTF_8));
    }

    public final void disableDvService(int type) {
        LogUtils.logInfo("IcceDataChannel: ", "disable DvService start type=" + type);
        if (carService != null) {
            carService.disableDvService(type);
        }
    }

    public final void enableDvService(int type) {
        LogUtils.logInfo("IcceDataChannel: ", "enable DvService start type=" + type);
        if (carService != null) {
            carService.enableDvService(type);
        }
    }

    /**
     * A linear scan over the values. Because nonzero values are unique, HashMap iteration order
     * does not affect their result, while a msgType of 0 would return whichever of 401, 403 or 505
     * is iterated first.
     */
    public final int findDataType(int msgType) {
        for (Map.Entry<Integer, Integer> entry : msgTypeMap.entrySet()) {
            if (entry.getValue().intValue() == msgType) {
                return entry.getKey().intValue();
            }
        }
        return 0;
    }

    @Nullable
    public final AppData createAppData(int msgType, String msgData) {
        AppData data = new AppData();
        data.setMessageType(msgType);
        data.setMessageData(msgData);
        return data;
    }

    @Override
    public void refresh(Context context, BaseDevice carDevice, int accessType) {
        // Before init, refresh simply performs init with the same arguments.
        if (!inited) {
            init(context, carDevice, accessType);
            return;
        }
        LogUtils.logInfo("IcceDataChannel: ", "data channel refresh");
        if (carDevice == null) {
            LogUtils.logWarn("IcceDataChannel: ", "data invalid carDevice");
            return;
        }
        // Both device keys pass through maskMiddle before they are logged.
        String oldDevice = autoDevice == null ? ""
                : StringUtils.maskMiddle(Arrays.toString(autoDevice.getRawData()));
        String newDevice = StringUtils.maskMiddle(Arrays.toString(carDevice.getRawData()));
        // A device that is not an AutoDevice leaves the previous autoDevice in place, although the
        // log still shows the new key.
        if (carDevice instanceof AutoDevice) {
            autoDevice = (AutoDevice) carDevice;
        }
        LogUtils.logWarn("IcceDataChannel: ",
            "data refresh, old key:" + oldDevice + " new key:" + newDevice);
    }

    @Override
    public void registerRemoteAppDataListener(RemoteAppDataListener listener) {
        // Null and duplicate listeners are ignored, so each listener is notified once per event.
        if (listener != null && !appDataListeners.contains(listener)) {
            appDataListeners.add(listener);
        }
    }

    @Override
    public void registerRemoteAudioListener(RemoteAudioListener listener) {
        // Holds a single audio listener; a new registration replaces the previous one.
        if (listener != null) {
            audioListener = listener;
        }
    }

    @Override
    public void registerRemoteCmdListener(RemoteCmdListener listener) {
        if (listener != null && !cmdListeners.contains(listener)) {
            cmdListeners.add(listener);
        }
    }

    @Nullable
    public final AppData buildAppData(int type, byte[] data) {
        if (appDataListeners == null) {
            return null;
        }
        Optional<String> command = StringUtils.toUtf8Optional(data);
        if (!command.isPresent()) {
            LogUtils.logWarn("IcceDataChannel: ", "command is empty");
            return null;
        }
        return createAppData(type, command.get());
    }

    @Override
    public int sendAudio(FrameBuffer frameBuffer, DeviceResponseCallback callback) {
        // Uses the DataChannel default behaviour; this class adds no audio path.
        return DataChannel.super.sendAudio(frameBuffer, callback);
    }

    @Override
    public Bundle sendCmd(ResultData data, DeviceResponseCallback callback) {
        // Always returns a new empty Bundle from handleCmd, whatever the outcome.
        return handleCmd(data);
    }

    @Override
    public int sendData(AppData appData, DeviceResponseCallback callback) {
        LogUtils.logInfo("IcceDataChannel: ", "sendData");
        return sendAppData(appData, callback);
    }

    @Override
    public int sendVideo(VideoData video, DeviceResponseCallback callback) {
        return DataChannel.super.sendVideo(video, callback);
    }

    @Override
    public void unRegisterRemoteAppDataListener(RemoteAppDataListener listener) {
        if (listener != null) {
            appDataListeners.remove(listener);
        }
    }

    @Override
    public void unRegisterRemoteAudioListener(RemoteAudioListener listener) {
        // Clears the slot only for the listener currently held; passing any other listener has no
        // effect.
        if (listener == audioListener) {
            audioListener = null;
        }
    }

    @Override
    public void unRegisterRemoteCmdListener(RemoteCmdListener listener) {
        if (listener != null) {
            cmdListeners.remove(listener);
        }
    }

    public void notifyCommandToCar(int dataType, byte[] data) {
        LogUtils.logInfo("IcceDataChannel: ", "notifyCommandToCar dataType=" + dataType);
        // Posts what=1 with the payload under "command" and the type under "data_type", the keys
        // that sendCommandToCar reads back, so the adapter call happens later on the background
        // looper in posting order.
        Message msg = dmsdpOperHandler.obtainMessage(1);
        msg.getData().putByteArray("command", data);
        msg.getData().putInt("data_type", dataType);
        msg.sendToTarget();
    }

    /**
     * Every listener gets the data. With a callback, each non-null reply Bundle triggers one call,
     * so several replying listeners produce several callbacks.
     */
    public final void dispatchAppData(AppData data, DeviceResponseCallback callback) {
        if (appDataListeners.isEmpty()) {
            return;
        }
        for (RemoteAppDataListener listener : appDataListeners) {
            Bundle bundle = listener.onData(data);
            if (callback == null || bundle == null) {
                continue;
            }
            // Bundle.getInt returns 0 for a missing key, so a reply without
            // address_transfer_result counts as success.
            if (bundle.getInt("address_transfer_result") == 0) {
                callback.onSuccess(0);
            } else {
                callback.onFail(-1, -1, "address_transfer_erorr");
            }
        }
    }

    @Nullable
    public final Bundle handleCmd(ResultData data) {
        // A rejection also returns an empty Bundle, so the caller cannot tell it apart from
        // success by the result.
        if (autoDevice == null || data == null) {
            LogUtils.logWarn("IcceDataChannel: ", "send cmd model is null");
            return new Bundle();
        }
        LogUtils.logInfo("IcceDataChannel: ", "send cmd data, msg type is =" + data.getCode());
        Bundle bundle = data.getExtras();
        // Code 1 enables and code 2 disables the DV service type given in the extras. A missing
        // serviceType reads as 0, and other codes do nothing.
        switch (data.getCode()) {
            case 1:
                if (bundle != null) {
                    enableDvService(bundle.getInt("serviceType"));
                }
                break;
            case 2:
                if (bundle != null) {
                    disableDvService(bundle.getInt("serviceType"));
                }
                break;
        }
        return new Bundle();
    }

    /**
     * Does nothing until the socket session exists.
     */
    public void sendIcceCommand(int channelID) {
        if (icceSession == null) {
            return;
        }
        icceSession.sendClientPort(channelID);
    }

    public void sendCommandToCar(Bundle bundle) {
        if (bundle == null) {
            LogUtils.logWarn("IcceDataChannel: ", "send command to car param is null!");
            return;
        }
        // Posted commands arrive here on the DmsdpOperHandler looper; a missing bundle or payload
        // stops before the adapter is called.
        byte[] data = BundleUtil.getByteArray(bundle, "command");
        if (data == null) {
            LogUtils.logWarn("IcceDataChannel: ", "send command to car param is null!");
            return;
        }
        int dataType = BundleUtil.getInt(bundle, "data_type");
        if (carService != null) {
            carService.sendDataToRemote(dataType, data);
        }
    }

    public final void handleVideoAppControl(byte[] appData) {
        // A JSON parse failure leaves action empty, so it ends at the empty check below, the same
        // as a missing action.
        Optional<String> jsonData = StringUtils.toUtf8Optional(appData);
        if (!jsonData.isPresent()) {
            return;
        }
        String action = "";
        try {
            action = new JSONObject(jsonData.get()).getString("action");
        } catch (JSONException e) {
            LogUtils.logError("IcceDataChannel: ", "543 response json convert fail");
        }
        if (TextUtils.isEmpty(action)) {
            LogUtils.logWarn("IcceDataChannel: ", "handleVideoAppControl invalid action");
            return;
        }
        LogUtils.logInfo("IcceDataChannel: ", "handleVideoAppControl action : " + action);
        ResultData data = new ResultData();
        // Command listeners receive code 1031 with the action text as the name.
        data.setCode(1031);
        data.setName(action);
        for (RemoteCmdListener listener : cmdListeners) {
            listener.onCommand(data);
        }
    }

    public final void routeAppData(int dataType, AppData appData) {
        if (appData == null) {
            return;
        }
        // Validation uses the app message type before it is overwritten below.
        if (appData.getMessageType() <= 0 || TextUtils.isEmpty(appData.getMessageData())) {
            LogUtils.logWarn("IcceDataChannel: ", "invalid data");
            return;
        }
        if (newSocketEnabled && icceSession != null) {
            // The caller's AppData is changed: its type becomes the DMSDP data type (for example,
            // 1022 becomes 500) before it goes over the socket.
            appData.setMessageType(dataType);
            icceSession.sendData(appData);
        } else {
            LogUtils.logWarn("IcceDataChannel: ", "not support new socket channel, send with DMSDP channel="
                    + appData.getMessageData());
            // The fallback sends the same text through the handler and the DMSDP adapter under the
            // mapped data type.
            notifyCommandToCar(dataType, appData.getMessageData().getBytes(StandardCharsets.UTF_8));
        }
    }
}
