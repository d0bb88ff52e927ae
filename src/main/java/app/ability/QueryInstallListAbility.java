/*
 * Sends a list of package names under flag 9 and turns the reply into a Boolean result.
 * buildRequestBundle adds the list and a listener binder. The listener stores false with code -1
 * when the reply bundle is null. Otherwise it stores a result that is true only when the returned
 * error code is 0.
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
 * 添加安装列表查询
 *
 */
public class QueryInstallListAbility extends AbstractAbility<List<String>, Boolean> {
    /**
     * 构造方法
     *
     * @param context     wrf context
     * @param dataRequest 安装列表
     */
    public QueryInstallListAbility(Context context, List<String> dataRequest) {
        super(context, dataRequest, PENDING_QUERY_COMMAND_TIMEOUT_MS);
    }

    @Override
    public int commandFlag() {
        return 9;
    }

    @Override
    public Bundle buildRequestBundle() {
        Bundle bundle = new Bundle();
        // The list is stored with putSerializable rather than putStringArrayList, so the receiver
        // finds a Serializable under this key.
        bundle.putSerializable("key_package_name_list", new ArrayList<>(params));
        bundle.putBinder("key_listener", new IQueryResultListener.Stub() {
            @Override
            public void onQueryResult(Bundle data) {
                Log.i("AM_SDK", LogTextUtils.joinNonEmpty(tag(),
                        "add install list query success"));
                if (data == null) {
                    Log.e("AM_SDK", LogTextUtils.joinNonEmpty(tag(),
                            "onQueryResult data is null"));
                    ResponseData<Boolean> response =
                            new ResponseData<>(false, -1, "data is null");
                    mResult.setResult(response);
                    return;
                }
                // getInt yields 0 for an absent key, so a reply without key_error_code is reported
                // as success (true, code 0).
                int errorCode = data.getInt("key_error_code");
                String errorMessage = data.getString("key_error_message");
                ResponseData<Boolean> response =
                        new ResponseData<>(errorCode == 0, errorCode, errorMessage);
                mResult.setResult(response);
            }
        });
        return bundle;
    }
}
