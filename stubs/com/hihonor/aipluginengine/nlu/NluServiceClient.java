// Stand-in for the maker's AI plug-in engine NLU client, which can't be had here: there is no NLU service to bind to.
package com.hihonor.aipluginengine.nlu;

import android.content.Context;

public class NluServiceClient {
    private static final String TAG = "NluServiceClient";

    public NluServiceClient() {
    }

    /**
     * No engine service exists here: the callback is told at once that the service is disconnected.
     */
    public boolean init(Context context, NluServiceConnectCallback callback) {
        if (callback != null) {
            callback.onServiceDisconnected();
        }
        return false;
    }

    /** No engine is connected, so there is no analysis. */
    public String analyzeAssistant(String text) {
        return null;
    }

    /** No engine is connected, so the contact is not segmented. */
    public CharSequence participleContact(String contact) {
        return "";
    }

    public void destroy() {
    }
}
