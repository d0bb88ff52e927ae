/*
 * Builds the IPC request bundle that passes a package list to another process, together with a
 * binder listener whose answer becomes the ResponseData result of this ability. The bundle carries
 * the caller's process name, the list and the listener.
 */
package app.packages;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.hihonor.dlinstall.ability.base.AbstractAbility;
import com.hihonor.brisarex.ability.base.ResponseData;
import com.hihonor.dlinstall.ipc.IQueryResultListener;
import util.LogTextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the app store a list of packages to add to its install list.
 */
public class PackagesAbility extends AbstractAbility<List<Object>, Boolean> {
    /**
     * 构造方法
     *
     * @param context     wrf context
     * @param dataRequest 应用包
     */
    public PackagesAbility(Context context, List<Object> dataRequest) {
        super(context, dataRequest, PENDING_QUERY_COMMAND_TIMEOUT_MS);
    }

    @Override
    public int commandFlag() {
        return 8;
    }

    @Override
    public Bundle buildRequestBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("caller_process_name", checkPkgProcessName(mWrfContext.get()));
        // The list is copied into an ArrayList so the bundle holds a Serializable value; a null
        // request sends an empty list.
        bundle.putSerializable("key_package_list",
                params == null ? new ArrayList<>() : new ArrayList<>(params));
        bundle.putBinder("key_listener", new IQueryResultListener.Stub() {
            @Override
            public void onQueryResult(Bundle data) {
                Log.i("AM_SDK", LogTextUtils.joinNonEmpty(tag(), "packages request answered"));
                // A null answer counts as a failure with code -1.
                if (data == null) {
                    mResult.setResult(new ResponseData<>(false, -1, "data is null"));
                    return;
                }
                int errorCode = data.getInt("key_error_code");
                String errorMessage = data.getString("key_error_message");
                // Success only when the code is 0; getInt gives 0 for an absent key, so an answer
                // without an error code counts as success.
                mResult.setResult(new ResponseData<>(errorCode == 0, errorCode, errorMessage));
            }
        });
        return bundle;
    }
}
