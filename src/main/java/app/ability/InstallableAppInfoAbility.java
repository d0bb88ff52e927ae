/*
 * Asks for installable app info about one package by sending a request bundle that holds the
 * package name and a binder listener, then turns the listener's reply into a CloneResult. The
 * constructor passes no request payload and the inherited pending-query timeout. The reply's error
 * code and message go into both the CloneResult and the ResponseData wrapper, and app info is
 * attached to the CloneResult only when the reply's serializable value is an AppInfo.
 */
package app.ability;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import app.install.result.CloneResult;
import com.hihonor.dlinstall.ability.base.AbstractAbility;
import com.hihonor.brisarex.ability.base.ResponseData;
import com.hihonor.dlinstall.clone.AppInfo;
import com.hihonor.dlinstall.ipc.IQueryResultListener;
import util.StringUtils;

import java.io.Serializable;

public class InstallableAppInfoAbility extends AbstractAbility<Void, CloneResult> {

    public final String packageName;

    public InstallableAppInfoAbility(Context ctx, String packageName) {
        super(ctx, null, PENDING_QUERY_COMMAND_TIMEOUT_MS);
        this.packageName = packageName;
    }

    @Override
    public int commandFlag() {
        return 15;
    }

    @Override
    public String commandStr() {
        return "QueryInstallableAppInfoAbility";
    }

    @Override
    public Bundle buildRequestBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("key_pkg_name", packageName);
        // The answer comes back through onQueryResult on this stub over IPC, not as a return value
        // of this method, so the result is set asynchronously.
        bundle.putBinder("key_listener", new IQueryResultListener.Stub() {
            @Override
            public void onQueryResult(Bundle bundle) throws RemoteException {
                Log.i("AM_SDK", StringUtils.joinNonEmpty(tag(), "query installable appInfo success"));
                // getInt yields 0 and getString yields null when a key is absent, so a reply
                // missing these keys still produces a CloneResult.
                int errorCode = bundle.getInt("key_error_code");
                String errorMessage = bundle.getString("key_error_message");
                Serializable appInfo = bundle.getSerializable("key_response_data");
                Log.i("AM_SDK", StringUtils.joinNonEmpty(tag(), " errorCode is :" + errorCode + ",errorMessage is " + errorMessage));
                CloneResult result = new CloneResult(errorCode, errorMessage);
                if (appInfo instanceof AppInfo) {
                    result.setAppInfo((AppInfo) appInfo);
                    mResult.setResult(new ResponseData<>(result, errorCode, errorMessage));
                }
                mResult.setResult(new ResponseData<>(result, errorCode, errorMessage));
            }
        });
        return bundle;
    }
}
