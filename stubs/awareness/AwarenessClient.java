// Stand-in for the maker's awareness SDK client AwarenessClient, which can't be had here.
package awareness;

import android.content.Context;
import android.util.Log;

import com.hihonor.awareness.client.serviceInterface.AwarenessRequest;

/**
 * Client of the ROM's awareness service, which registers fences and answers snapshots. That
 * service does not exist here: requests are not carried out, so no fence fires and no snapshot
 * answer arrives.
 */
public class AwarenessClient {
    private static final String TAG = "AwarenessClient";

    private static volatile AwarenessClient sInstance;

    private AwarenessClient() {
    }

    public static AwarenessClient getInstance(Context context) {
        if (sInstance == null) {
            synchronized (AwarenessClient.class) {
                if (sInstance == null) {
                    sInstance = new AwarenessClient();
                }
            }
        }
        return sInstance;
    }

    /**
     * Asks for a one-off answer, e.g. a snapshot. The awareness service is unavailable, so none
     * comes.
     */
    public void executeRequest(AwarenessRequest request) {
        Log.w(TAG, "executeRequest: awareness service unavailable, request " + describe(request));
    }

    /**
     * Registers or unregisters a fence. The awareness service is unavailable, so the fence never
     * fires.
     */
    public void sendRequest(AwarenessRequest request) {
        Log.w(TAG, "sendRequest: awareness service unavailable, request " + describe(request));
    }

    private static String describe(AwarenessRequest request) {
        return request == null ? "null" : request.getMessageType();
    }
}
