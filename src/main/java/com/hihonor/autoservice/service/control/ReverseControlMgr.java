/*
 * Routes remote key, touch and command callbacks from the channel to the listener registered for
 * the connected device's protocol type, then replays the input on the local device. Once init
 * registers this object with ChannelManager, each callback looks up the listener for the current
 * device. A key event that the listener consumes stops there. Otherwise it may be shown to an
 * accessibility callback, and is then rebuilt with a mapped key code and injected. Touch events go
 * to the accessibility callback and the listener, and are always injected. The listener map, the
 * accessibility flag and the last key source are shared state, set through the public methods.
 */
package com.hihonor.autoservice.service.control;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.annotation.Nullable;

import com.hihonor.android.pc.HwPCManagerEx;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.autoservice.framework.device.BaseDevice;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager.ProtocolType;
import com.hihonor.autoservice.framework.deviceaccess.channel.callback.RemoteCmdListener;

import java.util.HashMap;
import java.util.Map;

import app.channel.ChannelManager;
import app.devicemgr.HonorAutoDeviceManager;
import app.hardkey.HardKeyManager;
import app.media3.ResultData;

/**
 * ReverseControlMgr
 */
public class ReverseControlMgr implements RemoteCmdListener {
    private static final String TAG = "ReverseControlMgr";

    /**
     * Created lazily by getInstance under double-checked locking; volatile makes the fully built
     * object visible to other threads.
     */
    private static volatile ReverseControlMgr instance;

    Context context;

    /**
     * Source bits of the last key event that was injected. Touch events and keys that stop before
     * injection leave it unchanged. It starts as keyboard.
     */
    private int lastSource = InputDevice.SOURCE_KEYBOARD;

    private AccessibilityEventCallBack accessibilityCallBack;

    /**
     * Gates only the key path; onTouchEvent calls the accessibility callback whenever one is set,
     * whatever this flag says.
     */
    private boolean forwardToAccessibility = false;

    /**
     * Guards init so that repeated calls register the command listener once; release resets it so
     * that a later init registers again.
     */
    boolean initialized = false;

    /**
     * Holds one listener per protocol type; registering again for the same type replaces the
     * earlier listener.
     */
    Map<ProtocolType, RemoteControlListener> listeners = new HashMap<>();

    private ReverseControlMgr(Context context) {
        this.context = context;
    }

    /**
     * Get sigleton {@link ReverseControlMgr}
     *
     * @param context context
     * @return mgr
     */
    public static ReverseControlMgr getInstance(Context context) {
        // Only the context from the very first call is kept; later calls return the same object
        // and ignore the context they pass.
        if (instance == null) {
            synchronized (ReverseControlMgr.class) {
                if (instance == null) {
                    instance = new ReverseControlMgr(context);
                }
            }
        }
        return instance;
    }

    /**
     * release
     */
    public void release() {
        initialized = false;
        ChannelManager.getInstance().unregisterCmdListener(this);
    }

    /**
     * Set whether the event should be forwarded to accessibility service.
     *
     * @param forwardToAccessibility true if should be forward in accessibility service
     */
    public void setForwardToAccessibility(boolean forwardToAccessibility) {
        this.forwardToAccessibility = forwardToAccessibility;
    }

    @Nullable
    private RemoteControlListener getCurrentListener() {
        // Returns null when no device is connected or when nothing is registered for the device's
        // protocol type. Each callback then takes its default path without a listener.
        BaseDevice baseDevice = HonorAutoDeviceManager.getInstance().getCurrentDevice();
        if (baseDevice == null) {
            LogUtil.logWarn(TAG, "no device connected");
            return null;
        }
        ProtocolType protocolType = baseDevice.getProtocolType();
        return listeners.get(protocolType);
    }

    /**
     * Get source bits of last injected event
     *
     * @return source class bits
     */
    public int getLastSource() {
        return lastSource;
    }

    /**
     * init
     */
    public void init() {
        if (!initialized) {
            LogUtil.logInfo(TAG, "init !");
            initialized = true;
            ChannelManager.getInstance().registerCmdListener(this);
        }
    }

    /**
     * Set the callback for accessibility to interrupt the key and touch event
     *
     * @param accessibilityCallBack callback listener from AccessibilityService
     */
    public void setAccessibilityCallBack(AccessibilityEventCallBack accessibilityCallBack) {
        this.accessibilityCallBack = accessibilityCallBack;
    }

    /**
     * register event listener
     *
     * @param protocolType protocolType
     * @param listener listener
     */
    public void registerListener(ProtocolType protocolType, RemoteControlListener listener) {
        listeners.put(protocolType, listener);
    }

    /**
     * True for key codes 8114, 8115 and DPAD_CENTER; these keys are not injected after they have
     * been forwarded to the accessibility callback. A null event is never handled.
     */
    private boolean isHandledKey(KeyEvent keyEvent) {
        if (keyEvent == null) {
            return false;
        }
        int keyCode = keyEvent.getKeyCode();
        return keyCode == 8114
                || keyCode == 8115
                || keyCode == KeyEvent.KEYCODE_DPAD_CENTER;
    }

    /**
     * unregister event listener
     *
     * @param protocolType protocolType
     * @param listener listener
     */
    public void unregisterListener(ProtocolType protocolType, RemoteControlListener listener) {
        // Removes whatever listener is stored for the type; the listener argument is not compared
        // with it.
        listeners.remove(protocolType);
    }

    @Override
    public Bundle onCommand(ResultData param) {
        RemoteControlListener listener = getCurrentListener();
        if (listener != null) {
            return listener.onCommand(param);
        }
        // Without a listener for the current protocol, the command still gets an empty, non-null
        // Bundle.
        return new Bundle();
    }

    @Override
    public boolean onKeyEvent(KeyEvent keyEvent) throws RemoteException {
        // Stays false unless the protocol listener consumes the event, so the method returns true
        // only in that case; a key that is injected still reports false.
        boolean eat = false;
        RemoteControlListener listener = getCurrentListener();
        if (listener != null) {
            eat = listener.onKeyEvent(keyEvent);
        }
        if (eat) {
            LogUtil.logInfo(TAG, "key event already handled by listener");
            return true;
        }
        // With forwarding on, the accessibility callback sees the key before injection. For the
        // three keys accepted by isHandledKey the method returns false here and injects nothing;
        // other keys go on to injection.
        if (forwardToAccessibility && accessibilityCallBack != null) {
            accessibilityCallBack.onAccessibilityKeyEvent(keyEvent);
            if (isHandledKey(keyEvent)) {
                return eat;
            }
        }
        // Rebuilds the event with the key code mapped by HardKeyManager and the flags reset to 0.
        // Times, action, repeat count, meta state, device id, scan code and source are kept from
        // the remote event.
        KeyEvent newEvent = new KeyEvent(keyEvent.getDownTime(),
                keyEvent.getEventTime(),
                keyEvent.getAction(),
                HardKeyManager.mapKeyCode(keyEvent),
                keyEvent.getRepeatCount(),
                keyEvent.getMetaState(),
                keyEvent.getDeviceId(),
                keyEvent.getScanCode(),
                0,
                keyEvent.getSource()
        );
        lastSource = keyEvent.getSource();
        HwPCManagerEx.injectInputEventExternal(newEvent, 20);

        return eat;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) throws RemoteException {
        // The accessibility callback runs first and cannot stop the event. The listener's return
        // value is ignored too, so every touch event is injected and the method always reports
        // false.
        if (accessibilityCallBack != null) {
            accessibilityCallBack.onAccessibilityTouchEvent(motionEvent);
        }
        RemoteControlListener listener = getCurrentListener();
        if (listener != null) {
            listener.onTouchEvent(motionEvent);
        }
        HwPCManagerEx.injectInputEventExternal(motionEvent, 20);

        return false;
    }

    /**
     * Callback for key and touch event from Accessibility service to main process
     */
    public interface AccessibilityEventCallBack {
        /**
         * Dispatch key event to accessibility service
         *
         * @param keyEvent the key event which will be dispatched
         */
        void onAccessibilityKeyEvent(KeyEvent keyEvent);

        /**
         * Dispatch touch event to accessibility service
         *
         * @param motionEvent the touch event which will be dispatched
         */
        void onAccessibilityTouchEvent(MotionEvent motionEvent);
    }
}
