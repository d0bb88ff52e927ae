/*
 * Writes the network library's log messages to the info log under the tag "NetworkKit" and drops
 * null or empty ones.
 */
package app.network.log;

import android.text.TextUtils;
import android.util.Log;

import com.hihonor.hm.networkkit.log.INetworkLogger;

public class NetworkLogger implements INetworkLogger {
    public NetworkLogger() {
    }

    @Override
    public void log(String message) {
        if (!TextUtils.isEmpty(message)) {
            Log.i("NetworkKit", message);
        }

    }
}
