/*
 * Holds a request Bundle and its callback together, so OperationAbilityProxy can queue a request
 * instead of sending it.
 */
package app.operation;

import android.os.Bundle;

import com.dorbebex.hiassistant.platform.base.northinterface.postoperation.VoicekitCallback;

public class PendingRequest {
    public Bundle bundle;
    public VoicekitCallback callback;

    public PendingRequest(VoicekitCallback callback, Bundle bundle) {
        this.callback = callback;
        this.bundle = bundle;
    }
}
