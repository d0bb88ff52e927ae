/*
 * Builds the request for apps that are downloaded but not installed. The caller's process name,
 * the size cap and a listener binder go into a Bundle. When the other side answers through the
 * listener, the answer is parsed by DownloadListAbility.toAppInfoListResult, so both list queries
 * read their answers the same way.
 */
package app.ability;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.hihonor.dlinstall.ability.base.AbstractAbility;
import com.hihonor.dlinstall.clone.AppInfoList;
import com.hihonor.dlinstall.ipc.IQueryResultListener;
import util.LogTextUtils;

/**
 * Queries the apps the app store has downloaded but not installed, at most the given number.
 */
public class CacheListAbility extends AbstractAbility<Integer, AppInfoList> {
    /**
     * 构造方法
     *
     * @param context wrf context
     * @param maxSize 最多返回的应用数
     */
    public CacheListAbility(Context context, int maxSize) {
        super(context, maxSize, PENDING_QUERY_COMMAND_TIMEOUT_MS);
    }

    @Override
    public int commandFlag() {
        return 12;
    }

    @Override
    public Bundle buildRequestBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("caller_process_name", checkPkgProcessName(mWrfContext.get()));
        bundle.putInt("key_max_size", params);
        bundle.putBinder("key_listener", new IQueryResultListener.Stub() {
            @Override
            public void onQueryResult(Bundle data) {
                Log.i("AM_SDK", LogTextUtils.joinNonEmpty(tag(), "cache list query success"));
                // params is the cap handed to the superclass constructor. It is applied again
                // while parsing, so an answer with more entries than asked for is cut to that
                // many.
                mResult.setResult(DownloadListAbility.toAppInfoListResult(data, params));
            }
        });
        return bundle;
    }
}
