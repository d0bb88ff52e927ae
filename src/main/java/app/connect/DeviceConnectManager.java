/*
 * Runs one device connection at a time. connect() asks ConnectPolicy for a decision, refuses while
 * a connection is busy and requests focus from LanlaLioManager; once focus is granted, work moves
 * to a protocol-specific DeviceConnector on a background handler thread. Connector callbacks post
 * state changes as message 2 onto that thread, where updateConnState stores the state, notifies
 * the ConnStateListener, arms or clears the timeout message 1, and starts or releases keep-alive.
 * connState, currentDevice and pinAttempts are shared by caller threads and the handler thread.
 * init must run before connect, disconnect, notifyPinCode or handleConnectEvent, because all of
 * them post to the handler.
 */
package app.connect;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import androidx.annotation.Nullable;

import com.hihonor.auto.utils.LogUtil;
import com.hihonor.autoservice.framework.capabilitymgmt.profile.DeviceProfileListener;
import com.hihonor.autoservice.framework.connectmgmt.ConnStateListener;
import com.hihonor.autoservice.framework.connectmgmt.ConnectType;
import com.hihonor.autoservice.framework.connectmgmt.focus.LanlaLioChangeListener;
import com.hihonor.autoservice.framework.device.AutoDevice;
import com.hihonor.autoservice.framework.device.BaseDevice;
import com.hihonor.autoservice.framework.device.MagicLinkDevice;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager;
import com.hihonor.autoservice.framework.deviceaccess.connector.ConnectorCallback;
import com.hihonor.autoservice.framework.deviceaccess.connector.DeviceConnector;

import keepalive.KeepAliveManager;
import app.nearby.MagicLinkAdapter;
import app.nearby.NearbyProxy;
import app.report2.ReportManager;
import connect.policy.ConnectPolicy;
import lanlalio.LanlaLioManager;
import lanlalio.ConnectRequest;
import device.binding.DeviceSlot;

public class DeviceConnectManager {
 private static final String TAG = "DeviceConnectManager: ";
 /**
  * Guards the lazy creation in getInstance; instance is volatile so the unlocked first check sees
  * a fully built object.
  */
 public static final Object lock = new Object();
 public static volatile DeviceConnectManager instance = null;
 /**
  * Integer state code, written only by updateCurrentState. In this class 0 triggers the reset, 1
  * is posted at the start of each attempt, 3 is the only state that accepts a PIN, 4 arms the
  * timeout and 6 clears it.
  */
 public int connState = 0;
 /**
  * Time of the last state write, in milliseconds; isConnectTimedOut uses it to age state 9.
  */
 public long stateTimestamp = 0;
 public Context context;

 public BaseDevice currentDevice;
 public Handler handler;

 public ConnStateListener stateListener;

 /**
  * PINs sent in the current attempt. sendRetryState resets it to 0, and handleConnFail compares it
  * with 3 on error 115.
  */
 public int pinAttempts = 0;

 /**
  * Passed to every prepareConnect. Errors are handled at once on the connector's calling thread,
  * while state changes are queued onto the handler thread.
  */
 public final ConnectorCallback connectorCallback = new ConnectorCallback() {
  @Override
  public void onConnError(BaseDevice device, int errorCode, String error) {
   handleConnFail(device, errorCode, error);
  }

  @Override
  public void onStateChanged(BaseDevice device, int state) {
   DeviceConnectManager.this.sendStateMessage(device, state);
  }
 };

 /**
  * A focus value of 0 starts connecting the request's device, and 10 cancels the connector of
  * currentDevice. Any other value is only logged.
  */
 public final LanlaLioChangeListener focusListener = new LanlaLioChangeListener() {
  @Override
  public void onFocusChange(int newFocus, ConnectRequest request) {
   LogUtil.logDebug(TAG, "onFocusChange focusChange=" + newFocus);
   if (request == null) {
    return;
   }
   BaseDevice device = request.getDevice();
   if (device == null) {
    return;
   }
   // The connector is resolved on the calling thread and the connect itself runs on the handler,
   // so currentDevice changes on one thread only.
   if (newFocus == 0) {
    DeviceConnector connector = getConnectorFor(device);
    if (connector == null) {
     LogUtil.logWarn(TAG, "onFocusChange: current connector is null.");
    } else {
     handler.post(() -> connectAfterFocus(device, request, connector));
    }
   }
   if (newFocus == 10) {
    LogUtil.logInfo(TAG, " onFocusChange get new request, canel connect");
    if (handler == null) {
     LogUtil.logWarn(TAG, " get new request, handler is null return");
     return;
    }
    // currentDevice may be null here, and then connector is null; cancelConnector checks for that
    // after the post.
    DeviceConnector connector = getConnectorFor(currentDevice);
    handler.post(() -> cancelConnector(connector));
   }
  }

  // Same steps as startConnect, without setCurrentDeviceInfo, using the decision stored in the
  // focus request.
  private void connectAfterFocus(BaseDevice device, ConnectRequest request, DeviceConnector connector) {
   currentDevice = device;
   sendRetryState(device);
   connector.prepareConnect(new DeviceSlot(device, request.getDecision()), connectorCallback);
  }

  private void cancelConnector(DeviceConnector connector) {
   if (connector == null) {
    LogUtil.logWarn(TAG, " connector is null return");
    return;
   }
   connector.cancelConnect();
  }
 };

 /**
  * Message 1 is the connect timeout: it asks the connector to move to state 0 with reason
  * "time_out". Message 2 carries the device in obj and the new state in arg1.
  */
 public class ConnectHandler extends Handler {

  public ConnectHandler(Looper looper) {
   super(looper, null);
  }

  @Nullable
  public final BaseDevice asBaseDevice(Object obj) {
   if (obj instanceof BaseDevice) {
    return (BaseDevice) obj;
   }
   return null;
  }

  @Override
  public void handleMessage(Message msg) {
   LogUtil.logAutoConnect(TAG, "msg.what= " + msg.what);
   switch (msg.what) {
    case 1:
     setConnectState(0, "time_out");
     break;
    case 2:
     BaseDevice myDevice = asBaseDevice(msg.obj);
     updateConnState(myDevice, msg.arg1);
     break;
    default:
   }
  }
 }

 public static DeviceConnectManager getInstance() {
  if (instance == null) {
   synchronized (lock) {
    if (instance == null) {
     instance = new DeviceConnectManager();
    }
   }
  }
  return instance;
 }

 /**
  * Drops repeated states, a null device, and updates whose connect type differs from
  * currentDevice, so another transport cannot overwrite the active one. The state is stored before
  * the listener is called.
  */
 public final void updateConnState(BaseDevice device, int state) {
  if (connState == state) {
   LogUtil.logDebug(TAG, "no need to update ConnState, current state=" + state);
     return;
  }
  if (device == null) {
   LogUtil.logWarn(TAG, "device is null");
     return;
  }
  if (currentDevice != null && device.getConnectType() != currentDevice.getConnectType()) {
   LogUtil.logDebug(TAG, "connect device is not equals current device, current connect type="
    + currentDevice.getConnectType() + ", update connect type=" + device.getConnectType());
     return;
  }
  LogUtil.logInfo(TAG, "updateConnState state=" + state);
  updateCurrentState(state);
  // Resets the connection: cancels the timeout, releases keep-alive and abandons focus.
  // keepAlive(false) runs while currentDevice is still set, because its isStillWorking check reads
  // that device.
  if (connState == 0) {
   removeTimeoutMessage(1);
   keepAlive(false, 0);
   if (currentDevice != null) {
    LanlaLioManager.getInstance().abandonFocus(currentDevice);
   }
   currentDevice = null;
  }

  // Without a listener the method returns here, so the timeout and keep-alive handling below is
  // skipped for every state.
  if (stateListener == null) {
   LogUtil.logWarn(TAG, "listener is null, no need to notify");
   return;
  }
  stateListener.onConnStateChange(device, state);

  // State 2 starts keep-alive only for the magic-link protocol; it then matches none of the
  // branches below and ends at the final log.
  if (connState == 2) {
   if (device.getProtocolType() == null) {
    LogUtil.logWarn(TAG, "get device protocol got an exception.");
    return;
   }
   if (device.getProtocolType() == ProtocolManager.ProtocolType.MAGIC_LINK) {
    keepAlive(true, ProtocolManager.ProtocolType.MAGIC_LINK.toNumber());
   }
  }

  // Arms the timeout from the current connector, 25000 ms if none exists. After 25 s, message 1
  // reaches handleMessage and asks the connector for state 0. It then asks other pending
  // connections to stop and keeps this protocol alive.
  if (connState == 4 && handler != null) {
   if (device.getProtocolType() == null) {
    LogUtil.logWarn(TAG, "get device protocol got an exception.");
    return;
   }
   int timeout = getConnectTimeout(currentDevice);
   if (timeout != 0) {
    sendDelayedMessage(device, 1, timeout);
   }
   cancelOtherConnections(device);
   keepAlive(true, device.getProtocolType().toNumber());
    return;
  }
  // State 6 disarms the timeout set at state 4 and keeps the device's protocol alive.
  if (connState == 6) {
   removeTimeoutMessage(1);
   ProtocolManager.ProtocolType type = device.getProtocolType();
   if (type == null) {
    return;
   }
   keepAlive(true, type.toNumber());
    return;
  }
  // States 11, 12 and 13 are turned into a new state-0 message, so the reset branch above runs on
  // the next pass.
  if (connState == 13
   || connState == 11|| connState == 12) {
   sendDefaultState(device);
    return;
  }
  LogUtil.logWarn(TAG, "not processed connection state:" + connState);
 }

 /**
  * The handler thread is built before the focus listener is registered, since focus callbacks post
  * to handler. The magic-link profile listener forwards each event to the caller's listener first,
  * then starts keep-alive on state 1 and releases it on state 0.
  */
 public void init(Context context, DeviceProfileListener listener) {
  LogUtil.logAutoConnect(TAG, "init.");
  this.context = context;
  NearbyProxy.getInstance().init(this.context);
  KeepAliveManager.getInstance().init(this.context);
  HandlerThread handlerThread = new HandlerThread(TAG, Process.THREAD_PRIORITY_BACKGROUND);
  handlerThread.start();
  handler = new ConnectHandler(handlerThread.getLooper());
  LanlaLioManager.getInstance().setFocusChangeListener(focusListener);
  MagicLinkAdapter.getInstance().addDeviceProfileListener(new DeviceProfileListener() {
   @Override
   public void onDeviceStateChange(int state, String deviceSerial, BaseDevice device) {
    if (listener != null) {
     listener.onDeviceStateChange(state, deviceSerial, device);
    }
    switch (state) {
     case 1:
      keepAlive(true, ProtocolManager.ProtocolType.MAGIC_LINK.toNumber());
      break;
     case 0:
      keepAlive(false, ProtocolManager.ProtocolType.MAGIC_LINK.toNumber());
      break;
     default:
       break;
    }
   }
  });
 }

 /**
  * Reports whether a connection counts as busy: true for any state of 4 or higher. The exception
  * is state 9, which stays busy for only 60 s. State 9 set 70 s ago gives false, set 30 s ago
  * gives true, and state 3 gives false.
  */
 public final boolean isConnectTimedOut() {
  long now = System.currentTimeMillis();
  long elapsedTime = now - stateTimestamp;
  if (isTimeoutState(connState) && elapsedTime > 60000) {
   return false;
  }
  return connState >= 4;
 }

 public final boolean isTimeoutState(int state) {
  return state == 9;
 }

 /**
  * Both checks ask the connector of ProtocolManager's active protocol, not the one for the given
  * device, and give false when there is none.
  */
 public final boolean needRefreshTimeout(BaseDevice device) {
  DeviceConnector current = getCurrentConnector();
  if (current == null) {
   LogUtil.logWarn(TAG, "isNeedRefreshTimeout null connector");
   return false;
  }
  return current.isNeedRefreshTimeout(device);
 }

 public final boolean isStillWorking(BaseDevice device) {
  DeviceConnector currentConnector = getCurrentConnector();
  if (currentConnector == null) {
   LogUtil.logWarn(TAG, "isStillWorking null connector");
   return false;
  }
  return currentConnector.isStillWorking(device);
 }

 /**
  * protocolType matters only when starting. A release is skipped while the connector reports
  * currentDevice still working.
  */
 public final void keepAlive(boolean needKeepAlive, int protocolType) {
  LogUtil.logInfo(TAG, "keepAlive state=" + needKeepAlive + ", protocol = " + protocolType);
  if (needKeepAlive) {
   KeepAliveManager.getInstance().startKeepAlive(protocolType);
  } else {
   if (isStillWorking(currentDevice)) {
    LogUtil.logInfo(TAG, "still working, not release");
    return;
   }
   KeepAliveManager.getInstance().release();
  }
 }

 /**
  * Accepted only in state 3. The count rises on the handler thread just before the PIN is sent,
  * not when it is checked.
  */
 public void notifyPinCode(String pin) {
  LogUtil.logAutoConnect(TAG, "notifyPinCode pin code ");
  if (connState != 3) {
   LogUtil.logWarn(TAG, "current state is not pin code required");
   return;
  }
  // The connector is resolved on the caller thread. The count and the send run together in one
  // posted task, in order.
  DeviceConnector connector = getCurrentConnector();
  LogUtil.logAutoConnect(TAG, "notify pin code device=" + connector);
  if (connector == null) {
   LogUtil.logWarn(TAG, "notify pin code:current connector is null.");
   return;
  }
  handler.post(() -> {
   pinAttempts++;
   sendPinCode(connector, pin);
  });
 }

 /**
  * Refused in states 0, 4 and 6. On success it copies the user, guide and notification flags from
  * device into currentDevice before connecting. handleUserConfirm passes null, so the flags stay
  * as they are.
  */
 public void handleConnectEvent(BaseDevice device, boolean isSuc) {
  if (connState == 0
   || connState == 6
   || connState == 4) {
   LogUtil.logWarn(TAG, "current state is not user confirming, mCurrentConnectState = " + connState);
   return;
  }
  DeviceConnector connector = getCurrentConnector();
  LogUtil.logAutoConnect(TAG, "handle connect event device=" + connector);
  if (connector == null) {
   LogUtil.logWarn(TAG, "handle connect event:current connector is null.");
   return;
  }
  if (isSuc) {
   if (currentDevice != null && device != null) {
    LogUtil.logAutoConnect(TAG,
     "update device conn: isUser:" + currentDevice.isConnectedByUser()
      + "->" + device.isConnectedByUser()
      + " isGuide:" + currentDevice.isConnectedByGuide()
      + "->" + device.isConnectedByGuide()
      + " isNotify:" + currentDevice.isConnectByNotification()
      + "->" + device.isConnectByNotification());
    currentDevice.copyConnectionFlags(device);
   }
   handler.post(() -> connector.connect());
  } else {
   handler.post(() -> connector.cancelConnect());
  }
 }

 public void handleUserConfirm(boolean isConfirm) {
  handleConnectEvent(null, isConfirm);
 }

 public final void removeTimeoutMessage(int msg) {
  if (handler != null && handler.hasMessages(msg)) {
   handler.removeMessages(msg);
  }
 }

 /**
  * Sends state 0 through the handler, so the full reset in updateConnState runs rather than a bare
  * state write.
  */
 public final void sendDefaultState(BaseDevice device) {
  sendStateMessage(device, 0);
 }

 public final void sendDelayedMessage(BaseDevice device, int msgType, int delay) {
  if (handler == null) {
   LogUtil.logWarn(TAG, "mHandler is null");
   return;
  }
  Message message = Message.obtain();
  message.what = msgType;
  message.obj = device;
  handler.sendMessageDelayed(message, delay);
 }

 public int updateFocus(boolean hasFocus, int focus) {
  return LanlaLioManager.getInstance().updateFocus(hasFocus, focus);
 }

 /**
  * Does not change connState itself. The connector is asked to move, and the change comes back
  * through connectorCallback.
  */
 public void setConnectState(int status, String method) {
  DeviceConnector connector = getConnectorFor(currentDevice);
  LogUtil.logAutoConnect(TAG, "setConnectState device=" + connector
   + " reason:" + method
   + " ,mCurrentState:" + connState
   + " ,state:" + status);
  if (connector == null) {
   LogUtil.logWarn(TAG, "setConnectState:current connector is null.");
   return;
  }
  connector.setNextConnState(status, method);
 }

 public final void setCurrentDeviceInfo() {
  ReportManager.getInstance().setModelId(currentDevice.getDeviceSerial());
 }

 /**
  * Each new attempt starts with a fresh PIN count and posts state 1.
  */
 public final void sendRetryState(BaseDevice device) {
  pinAttempts = 0;
  sendStateMessage(device, 1);
 }

 public final void sendStateMessage(BaseDevice device, int state) {
  if (handler == null) {
   return;
  }
  Message message = handler.obtainMessage();
  message.what = 2;
  message.obj = device;
  message.arg1 = state;
  handler.sendMessage(message);
 }

 /**
  * The only writer of connState and stateTimestamp. It runs none of the cleanup in
  * updateConnState.
  */
 public final void updateCurrentState(int currentState) {
  LogUtil.logError(TAG, "updateCurrentState, current state=" + currentState);
  connState = currentState;
  stateTimestamp = System.currentTimeMillis();
 }

 /**
  * Abandons focus only when the protocol and connect type are known. currentDevice is left as it
  * is.
  */
 public final void releaseDevice(BaseDevice device) {
  if (device == null
   || device.getProtocolType() == null
   || device.getConnectType() == null) {
   return;
  }
  LanlaLioManager.getInstance().abandonFocus(device);
 }

 /**
  * device must be non-null. When the active connection has the same connect type and its connector
  * asks for it, the pending timeout is replaced by a full new one. The return value is the busy
  * test of isConnectTimedOut.
  */
 public final boolean checkConnecting(BaseDevice device) {
  if (currentDevice != null
   && currentDevice.getConnectType() == device.getConnectType()
   && needRefreshTimeout(currentDevice)) {
   int timeout = getConnectTimeout(currentDevice);
   if (timeout != 0) {
    LogUtil.logWarn(TAG, "reset timeout " + timeout);
    removeTimeoutMessage(1);
    sendDelayedMessage(device, 1, timeout);
   }
  }
  return isConnectTimedOut();
 }

 /**
  * Builds the focus request from the device's protocol, connect type and policy decision. Any
  * nonzero result means focus was refused.
  */
 public final boolean requestFocus(BaseDevice device, int decision) {
  ConnectRequest request = new ConnectRequest.Builder()
   .withDevice(device)
   .withProtocolType(device.getProtocolType())
   .withConnectType(device.getConnectType())
   .withDecision(decision)
   .build();
  int result = LanlaLioManager.getInstance().requestFocus(request);
  if (result != 0) {
   LogUtil.logWarn(TAG, "doConnect abandon: request focus fail");
   return false;
  }
  return true;
 }

 /**
  * Returns 2001 for a null device, 2002 for decision -1 or 2, 2003 while busy, 2005 when focus is
  * refused, 2004 when no connector exists and 0 once connecting is posted. Focus and the listener
  * are already taken before the connector lookup that can return 2004.
  */
 public int connect(BaseDevice device, ConnStateListener listener) {
  if (device == null) {
   LogUtil.logWarn(TAG, "device is null, can't start connect.");
   return 2001;
  }
  int decision = ConnectPolicy.getInstance(context).makeDecision(device);
  if (decision == -1
   || decision == 2) {
   LogUtil.logWarn(TAG, "wrong signal. " + decision);
   return 2002;
  }
  // Decision 0 marks the device as a first connect. An existing mark is never cleared here.
  device.setFirstConnect(device.isFirstConnect()
   || decision == 0);
  if (checkConnecting(device)) {
   LogUtil.logWarn(TAG, "device is connecting now, please wait mCurrentConnectState=" + connState);
   return 2003;
  }
  boolean flag = requestFocus(device, decision);
  if (!flag) {
   LogUtil.logWarn(TAG, "other device is focusing now, please wait.");
   return 2005;
  }
  stateListener = listener;
  DeviceConnector deviceConnector = getConnectorFor(device);
  LogUtil.logAutoConnect(TAG, "connect device=" + deviceConnector);
  if (deviceConnector == null) {
   return 2004;
  }
  handler.post(() -> startConnect(device, decision, deviceConnector));
  return 0;
 }

 /**
  * Runs on the handler thread. currentDevice must be set before setCurrentDeviceInfo, which reads
  * its serial.
  */
 private void startConnect(BaseDevice device, int decision, DeviceConnector deviceConnector) {
  currentDevice = device;
  setCurrentDeviceInfo();
  sendRetryState(device);
  deviceConnector.prepareConnect(new DeviceSlot(device, decision), connectorCallback);
 }

 /**
  * unregister listeners
  *
  */
 public void unregisterListeners() {
  MagicLinkAdapter.getInstance().release();
  LanlaLioManager.getInstance().removeFocusChangeListener(focusListener);
 }

  /**
   * Allowed only in states 4, 6 and 7; otherwise it returns 2003, as connect does when busy.
   */
  public int disconnect(BaseDevice device) {
  if (connState != 6
   && connState != 7
   && connState != 4) {
   LogUtil.logWarn(TAG, "current state is not connected");
   return 2003;
  }
  DeviceConnector deviceConnector = getConnectorFor(device);
  LogUtil.logAutoConnect(TAG, "disConnect device=" + deviceConnector);
  if (deviceConnector == null) {
   return 2004;
  }
  handler.post(() -> disconnectDevice(deviceConnector, device));
  return 0;
 }

 public final int getConnectTimeout(BaseDevice device) {
  DeviceConnector current = getCurrentConnector();
  if (current == null) {
   LogUtil.logWarn(TAG, "current null connector with default timeout");
   return 25000;
  }
  return current.getConnectTimeout(device);
 }

 @Nullable
 public final DeviceConnector getCurrentConnector() {
  // Uses the protocol ProtocolManager considers active, while getConnectorFor uses the device's
  // own protocol type.
  ProtocolManager.ProtocolType type = ProtocolManager.getInstance(context).getProtocolType();
  if (type == null) {
   return null;
  }
  return ProtocolManager.getInstance(context).createConnector(type.toNumber());
 }

 public final DeviceConnector getConnectorFor(BaseDevice device) {
  if (device == null) {
   LogUtil.logWarn(TAG, "getDeviceConnector: device is null.");
   return null;
  }
  return ProtocolManager.getInstance(context).createConnector(device.getProtocolType().toNumber());
 }

 private static void disconnectDevice(DeviceConnector deviceConnector, BaseDevice device) {
  deviceConnector.disconnect(device);
 }

 /**
  * For a non-ICCE device, a pending ICCE BLE P2P request's connector is told to move to state 11.
  * Focus held by other requests is removed in every case.
  */
 public final void cancelOtherConnections(BaseDevice device) {
  if (device.getProtocolType() != ProtocolManager.ProtocolType.ICCE) {
   ConnectRequest request = LanlaLioManager.getInstance().getRequestByType(ConnectType.ICCE_BLE_P2P.toNumber());
   if (request != null) {
    BaseDevice baseDevice = request.getDevice();
    if (baseDevice == null) {
     return;
    }
    DeviceConnector deviceConnector = getConnectorFor(baseDevice);
    if (deviceConnector != null) {
     handler.post(() -> markOtherConnecting(deviceConnector));
    }
   }
  }
  LanlaLioManager.getInstance().removeOtherFocus();
 }

 private static void markOtherConnecting(DeviceConnector deviceConnector) {
  deviceConnector.setNextConnState(11, "other is connecting");
 }

 /**
  * Runs on the connector's calling thread, not the handler. Errors are forwarded only for
  * magic-link and auto devices.
  */
 public final void handleConnFail(BaseDevice device, int errorCode, String msg) {
  if (stateListener == null) {
   LogUtil.logWarn(TAG, "listener is null, no need to notify");
   return;
  }
  LogUtil.logInfo(TAG, "handleConnFailEvent errCode:" + errorCode + ", errMsg=" + msg);
  if (device instanceof MagicLinkDevice) {
   stateListener.onConnError(device, errorCode, msg);
  } else if (device instanceof AutoDevice) {
   stateListener.onConnError(device, errorCode, msg);
  }
  // Error 115 returns to state 3 while fewer than 3 PINs were sent. With pinAttempts at 2 another
  // PIN is accepted; at 3 the state drops to 0 and the device is released and reported.
  if (errorCode == 115) {
   if (pinAttempts < 3) {
    updateCurrentState(3);
   } else {
    updateCurrentState(0);
    releaseDevice(device);
    ReportManager.getInstance().reportConnectError(currentDevice.getConnectType().toNumber(),
     1,
     -1, 119);
   }
  } else if (errorCode == 501
   || errorCode == 116
   || errorCode == 117) {
   // Errors 501, 116 and 117 write state 0 directly and release focus without running the reset in
   // updateConnState. Other errors post state 0 for the full reset.
   updateCurrentState(0);
   releaseDevice(device);
  } else {
   sendDefaultState(device);
  }
 }

 private static void sendPinCode(DeviceConnector deviceConnector, String pinCode) {
  deviceConnector.setPinCode(pinCode);
 }
}
