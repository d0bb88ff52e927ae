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
 * Asks the app store to install the listed packages, or to stop installing them.
 */
public class InstallAbility extends AbstractAbility<List<String>, Boolean> {
    /**
     * true installs the packages, false stops their install
     */
    public final boolean mIsInstall;

    /**
     * 构造方法
     *
     * @param context     wrf context
     * @param dataRequest 包名
     * @param isInstall   是否安装
     */
    public InstallAbility(Context context, List<String> dataRequest, boolean isInstall) {
        super(context, dataRequest, PENDING_QUERY_COMMAND_TIMEOUT_MS);
        this.mIsInstall = isInstall;
    }

    @Override
    public int commandFlag() {
        return 7;
    }

    @Override
    public Bundle buildRequestBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("caller_process_name", checkPkgProcessName(mWrfContext.get()));
        bundle.putStringArrayList("key_package_name_list",
                params == null ? new ArrayList<>() : new ArrayList<>(params));
        bundle.putBoolean("key_is_install", mIsInstall);
        bundle.putBinder("key_listener", new IQueryResultListener.Stub() {
            @Override
            public void onQueryResult(Bundle data) {
                Log.i("AM_SDK", LogTextUtils.joinNonEmpty(tag(), "install request answered"));
                if (data == null) {
                    mResult.setResult(new ResponseData<>(false, -1, "data is null"));
                    return;
                }
                // A missing error code reads as 0, which counts as success.
                int errorCode = data.getInt("key_error_code");
                String errorMessage = data.getString("key_error_message");
                mResult.setResult(new ResponseData<>(errorCode == 0, errorCode, errorMessage));
            }
        });
        return bundle;
    }
}
