// Stand-in for the maker's ROM framework extension HwPCManagerEx, which can't be had here.
package com.hihonor.android.pc;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;
import android.view.InputEvent;

import com.hihonor.android.app.HwRecentTaskInfoEx;

/**
 * The desktop (projection) manager does not exist on this host: task queries find nothing, and
 * requests are not done - through RemoteException where the call declares it, otherwise by the
 * result or a log line.
 */
public class HwPCManagerEx {
    private static final String TAG = "HwPCManagerEx";

    public static HwRecentTaskInfoEx getHwRecentTaskInfo(int taskId) throws RemoteException {
        return null;
    }

    public static Bitmap getTaskThumbnailEx(int taskId) throws RemoteException {
        return null;
    }

    public static boolean moveStacksToDisplay(int fromDisplayId, int toDisplayId,
            String packageName) throws RemoteException {
        return false;
    }

    public static void injectInputEventExternal(InputEvent event, int mode)
            throws RemoteException {
        throw new RemoteException("input injection is not available on this host");
    }

    public static void toggleHome() throws RemoteException {
        throw new RemoteException("toggleHome is not available on this host");
    }

    public static void registHwSystemUIController(Messenger messenger) throws RemoteException {
        throw new RemoteException("no desktop system UI on this host");
    }

    public static void setCarDockBarParams(int dockBarBit, Bundle params) {
        Log.w(TAG, "setCarDockBarParams: not set, no desktop on this host");
    }

    public static void setDesktopModeToAudioService(int desktopMode) {
        Log.w(TAG, "setDesktopModeToAudioService: mode " + desktopMode + " not set, not available on this host");
    }
}
