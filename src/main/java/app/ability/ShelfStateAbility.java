/*
 * Queries the shelf data state. The request holds only the caller process name and a listener
 * binder, and the listener turns the answer into an Integer result. The error code and message are
 * passed along, but they do not decide the value.
 */
package app.ability;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.hihonor.dlinstall.ability.base.AbstractAbility;
import com.hihonor.brisarex.ability.base.ResponseData;
import com.hihonor.dlinstall.ipc.IQueryResultListener;
import util.LogTextUtils;

/**
 * Queries the state of the app store's shelf data.
 */
public class ShelfStateAbility extends AbstractAbility<Void, Integer> {
    /**
     * The query sends nothing besides the listener binder.
     */
    public ShelfStateAbility(Context context) {
        super(context, null, PENDING_QUERY_COMMAND_TIMEOUT_MS);
    }

    @Override
    public int commandFlag() {
        return 14;
    }

    @Override
    public Bundle buildRequestBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("caller_process_name", checkPkgProcessName(mWrfContext.get()));
        bundle.putBinder("key_listener", new IQueryResultListener.Stub() {
            @Override
            public void onQueryResult(Bundle data) {
                Log.i("AM_SDK", LogTextUtils.joinNonEmpty(tag(), "shelf state query success"));
                if (data == null) {
                    // A null answer gives a null state rather than 0, together with code -1.
                    mResult.setResult(new ResponseData<>(null, -1, "data is null"));
                    return;
                }
                int errorCode = data.getInt("key_error_code");
                String errorMessage = data.getString("key_error_message");
                // A missing key_shelf_state reads as 0. The state is read even when the error code
                // is non-zero.
                mResult.setResult(new ResponseData<>(data.getInt("key_shelf_state"), errorCode, errorMessage));
            }
        });
        return bundle;
    }
}
