package icce;

import android.os.Bundle;

import app.dalbetec.IcceDataChannel;

import com.hihonor.auto.utils.LogUtil;
import com.hihonor.autoservice.framework.deviceaccess.channel.data.AppData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends app messages to an ICCE car over its data channel. The bundle goes as a JSON object of
 * its entries, e.g. a bundle with messageType 1 becomes {"messageType":1}.
 */
public class IcceMessageSender {
    private static final String TAG = "IcceMessageSender";

    private static volatile IcceMessageSender instance;

    public static IcceMessageSender getInstance() {
        if (instance == null) {
            synchronized (IcceMessageSender.class) {
                if (instance == null) {
                    instance = new IcceMessageSender();
                }
            }
        }
        return instance;
    }

    /**
     * The channel drops messages while no car is attached; the result is logged.
     */
    public void sendMessage(int messageType, Bundle data) {
        JSONObject json = new JSONObject();
        if (data != null) {
            try {
                for (String key : data.keySet()) {
                    json.put(key, JSONObject.wrap(data.get(key)));
                }
            } catch (JSONException e) {
                LogUtil.logError(TAG, "sendMessage: bundle not convertible");
                return;
            }
        }
        IcceDataChannel channel = IcceDataChannel.getInstance();
        AppData appData = channel.createAppData(messageType, json.toString());
        int result = channel.sendAppData(appData, null);
        LogUtil.logInfo(TAG, "sendMessage type " + messageType + " result " + result);
    }
}
