/*
 * Asks for an uninstall count by sending a request bundle that holds only a binder listener, and
 * publishes the count from the listener's reply to the inherited result holder as an Integer
 * together with the reply's error code and message, using the inherited pending-query timeout.
 */
package app.ability;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.hihonor.dlinstall.ability.base.AbstractAbility;
import com.hihonor.brisarex.ability.base.ResponseData;
import com.hihonor.dlinstall.ipc.IQueryResultListener;
import util.StringUtils;

/**
 * uninstall count ability
 */
public class UninstallCountAbility extends AbstractAbility<Void, Integer> {
    public UninstallCountAbility(Context ctx) {
        super(ctx, null, PENDING_QUERY_COMMAND_TIMEOUT_MS);
    }

    @Override
    public int commandFlag() {
        return 14;
    }

    @Override
    public String commandStr() {
        return "GetUninstallCountAbility";
    }

    @Override
    public Bundle buildRequestBundle() {
        Bundle bundle = new Bundle();
        bundle.putBinder("key_listener", new IQueryResultListener.Stub() {
            @Override
            public void onQueryResult(Bundle bundle) throws RemoteException {
                Log.i("AM_SDK", StringUtils.joinNonEmpty(tag(), "get uninstall count query success"));
                int errorCode = bundle.getInt("key_error_code");
                String errorMessage = bundle.getString("key_error_message");
                // Defaults to 0 when the reply lacks the count key, so a reply carrying only an
                // error still yields a count of 0 next to its error code.
                int count = bundle.getInt("key_uninstall_count", 0);
                Log.i("AM_SDK", StringUtils.joinNonEmpty(tag(), " errorCode is :" + errorCode + ",errorMessage is " + errorMessage + ",count is " + count));
                mResult.setResult(new ResponseData<>(count, errorCode, errorMessage));
            }
        });
        return bundle;
    }
}
