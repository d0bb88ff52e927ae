package com.hihonor.autoservice.framework.deviceaccess.channel.callback;

import android.os.Bundle;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.MotionEvent;

import app.media3.ResultData;

/**
 * Remote receive command
 *
 */
public interface RemoteCmdListener {
    /**
     * Remote receive command and execute callback
     *
     * @param data command
     * @return response bundle
     */
    default Bundle onCommand(ResultData data) {
        // An empty Bundle, never null, is the default reply for an unhandled command.
        return new Bundle();
    }


    /**
     * Remote receive keyevent and execute onKeyEvent
     *
     * @param event KeyEvent
     * @return Boolean
     * @throws RemoteException RemoteException
     */
    default boolean onKeyEvent(KeyEvent event) throws RemoteException {
        // false reports the key event as not handled.
        return false;
    }

    /**
     * Remote receive MotionEvent and execute onTouchEvent
     *
     * @param event MotionEvent
     * @return Boolean
     * @throws RemoteException RemoteException
     */
    default boolean onTouchEvent(MotionEvent event) throws RemoteException {
        // false reports the touch event as not handled.
        return false;
    }
}
