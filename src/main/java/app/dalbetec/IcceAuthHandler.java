/*
 * Runs authentication steps on the looper it is built with. Each msg.what from 2 to 8 calls one
 * IcceConnector singleton method, and most of them pass the message's data bundle. The steps
 * therefore run one at a time, in the order they were posted, on that looper's thread.
 */
package app.dalbetec;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.hihonor.auto.utils.LogUtils;

public class IcceAuthHandler extends Handler {

    public IcceAuthHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg == null) {
            LogUtils.logWarn("IcceAuthHandler ", "handleMessage: msg is null");
            return;
        }
        LogUtils.logInfo("IcceAuthHandler ", "handleMessage: msg.what=" + msg.what);
        // There is no default branch, so a what outside 2 to 8, including 1, is dropped after the
        // info log above.
        switch (msg.what) {
            case 2:
                IcceConnector.getInstance().forwardAuthData(msg.getData());
                break;
            case 3:
                IcceConnector.getInstance().handleReceiveAuthData(msg.getData());
                break;
            case 4:
                IcceConnector.getInstance().startAuthRemoteDevice(msg.getData());
                break;
            case 5:
                IcceConnector.getInstance().handleAuthResult(msg.getData());
                break;
            case 6:
                IcceConnector.getInstance().updateAuthManagerFlag();
                break;
            case 7:
                IcceConnector.getInstance().handleCarDetailBundle(msg.getData());
                break;
            case 8:
                IcceConnector.getInstance().handleDeviceIdBundle(msg.getData());
                break;
        }
    }
}
