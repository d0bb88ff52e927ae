package com.hihonor.autoservice.service.control;

import android.os.Bundle;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.MotionEvent;

import app.media3.ResultData;

/**
 * Per-protocol handler that ReverseControlMgr picks by the current device's protocol type. Every
 * method has a default, so implementers override only what they need.
 */
public interface RemoteControlListener {
    /**
     * onKeyEvent
     *
     * @param event event
     * @return boolean
     * @throws RemoteException remote exception
     */
    default boolean onKeyEvent(KeyEvent event) throws RemoteException {
        // Returning false lets the manager go on to accessibility forwarding and injection.
        return false;
    }

    /**
     * onTouchEvent
     *
     * @param event event
     * @return boolean
     * @throws RemoteException remote exception
     */
    default boolean onTouchEvent(MotionEvent event) throws RemoteException {
        return false;
    }

    /**
     * onCommand
     *
     * @param param param
     * @return Bundle
     */
    default Bundle onCommand(ResultData param) {
        return new Bundle();
    }
}
