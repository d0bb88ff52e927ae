/*
 * Runs data-channel operations on the looper it is built with, choosing the action by msg.what and
 * handing each one to the IcceDataChannel singleton; a null message or an unknown what is only
 * logged.
 */
package app.dalbetec;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.hihonor.auto.utils.LogUtils;

public class DmsdpOperHandler extends Handler {
    public DmsdpOperHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg == null) {
            LogUtils.logWarn("DmsdpOperHandler ", "handleMessage: msg is null");
            return;
        }
        LogUtils.logInfo("DmsdpOperHandler ", "handleMessage: msg.what=" + msg.what);
        switch (msg.what) {
            case 1:
                // The bundle should hold the "command" byte array and the "data_type" int that
                // notifyCommandToCar sets before it posts what=1.
                IcceDataChannel.getInstance().sendCommandToCar(msg.getData());
                break;
            case 2:
                IcceDataChannel.getInstance().switchToGarveMex();
                break;
            case 3:
                IcceDataChannel.getInstance().switchToIcceLauncher();
                break;
            default:
                LogUtils.logInfo("DmsdpOperHandler ", "invalid msg");
                break;
        }
    }
}
