/*
 * Asks for the shelf data to be refreshed, either for a given package list or, when the list is
 * null, with no list key at all. A listener binder reports back, and the answer becomes a Boolean
 * result: true when the error code is 0. A null answer gives false with code -1.
 */
package app.ability;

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
 * Asks the app store to refresh the shelf data of the listed packages; null asks for all of them.
 */
public class ShelfRequestAbility extends AbstractAbility<List<String>, Boolean> {
    /**
     * 构造方法
     *
     * @param context     wrf context
     * @param dataRequest 包名, null for every package
     */
    public ShelfRequestAbility(Context context, List<String> dataRequest) {
        super(context, dataRequest, PENDING_QUERY_COMMAND_TIMEOUT_MS);
    }

    @Override
    public int commandFlag() {
        return 13;
    }

    @Override
    public Bundle buildRequestBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("caller_process_name", checkPkgProcessName(mWrfContext.get()));
        // Leaving the key out stands for every package, rather than sending an empty list. A
        // non-null empty list is still sent as an empty list.
        if (params != null) {
            bundle.putStringArrayList("key_package_name_list", new ArrayList<>(params));
        }
        bundle.putBinder("key_listener", new IQueryResultListener.Stub() {
            @Override
            public void onQueryResult(Bundle data) {
                Log.i("AM_SDK", LogTextUtils.joinNonEmpty(tag(), "shelf request answered"));
                if (data == null) {
                    mResult.setResult(new ResponseData<>(false, -1, "data is null"));
                    return;
                }
                // A missing key_error_code reads as 0, so an answer without it counts as success.
                int errorCode = data.getInt("key_error_code");
                String errorMessage = data.getString("key_error_message");
                mResult.setResult(new ResponseData<>(errorCode == 0, errorCode, errorMessage));
            }
        });
        return bundle;
    }
}
