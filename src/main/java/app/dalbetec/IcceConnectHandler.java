/*
 * Runs connection events on the looper it is built with. The msg.what values 1 to 5 each call one
 * IcceConnector singleton method, and three of them pass the message's data bundle. The calls
 * therefore run one after another on that looper's thread.
 */
package app.dalbetec;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.hihonor.auto.utils.LogUtils;

public class IcceConnectHandler extends Handler {
    public IcceConnectHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg == null) {
            LogUtils.logWarn("IcceConnectHandler: ", "handleMessage: msg is null");
            return;
        }
        LogUtils.logInfo("IcceConnectHandler: ", "handleMessage: msg.what=" + msg.what);
        // Any other what, like a null message above, is only logged and otherwise ignored.
        switch (msg.what) {
            case 1:
                IcceConnector.getInstance().handleDisconnectDevice(msg.getData());
                break;
            case 2:
                IcceConnector.getInstance().handleConnectError(msg.getData());
                break;
            case 3:
                IcceConnector.getInstance().operateIcceShowRunning();
                break;
            case 4:
                IcceConnector.getInstance().handleConnectErrorBundle(msg.getData());
                break;
            case 5:
                IcceConnector.getInstance().destroyConnectIfAuthed();
                break;
            default:
                LogUtils.logInfo("IcceConnectHandler: ", "invalid msg");
        }
    }
}
