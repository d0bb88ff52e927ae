package app.voice2;

import android.content.Intent;
import android.os.Bundle;

import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.LogUtil;

import app.channel.ChannelManager;
import app.media3.ResultData;

/**
 * Sends an intent to the car over the device channel: the action goes as the command name and the
 * extras as the command's extras, with command code 1, which the channel hands on as an intent.
 */
public class CarMessenger {
    private static final String TAG = "CarMessenger";

    private static final int CMD_INVOKE_METHOD = 1;

    private static volatile CarMessenger instance;

    public static CarMessenger getInstance() {
        if (instance == null) {
            synchronized (CarMessenger.class) {
                if (instance == null) {
                    instance = new CarMessenger();
                }
            }
        }
        return instance;
    }

    /**
     * @param intent  intent for the car; one without an action is dropped
     * @param isAsync true sends from the background executor so the caller does not wait for the
     *                car, false sends on the calling thread
     */
    public void sendIntent(Intent intent, boolean isAsync) {
        if (intent == null || intent.getAction() == null) {
            LogUtil.logWarn(TAG, "sendIntent, no action to send");
            return;
        }
        ResultData resultData = new ResultData();
        resultData.setCode(CMD_INVOKE_METHOD);
        resultData.setName(intent.getAction());
        if (intent.getExtras() != null) {
            resultData.setExtras(intent.getExtras());
        }
        if (isAsync) {
            AppExecutors.bgExecutor.execute(() -> send(resultData));
        } else {
            send(resultData);
        }
    }

    private void send(ResultData resultData) {
        Bundle result = ChannelManager.getInstance().sendCmd(resultData, null);
        LogUtil.logInfo(TAG, "sendIntent " + resultData.getName() + ", answered: " + (result != null && !result.isEmpty()));
    }
}
