/*
 * Asks for the list of apps being downloaded, and also holds the app list parser that the cache
 * list query reuses. The request Bundle carries the caller process name, the size cap and a
 * listener binder. When the other side calls the listener, the answer Bundle goes through the
 * static toAppInfoListResult and becomes the ability's result.
 */
package app.ability;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.hihonor.dlinstall.ability.base.AbstractAbility;
import com.hihonor.brisarex.ability.base.ResponseData;
import com.hihonor.dlinstall.clone.AppInfo;
import com.hihonor.dlinstall.clone.AppInfoList;
import com.hihonor.dlinstall.ipc.IQueryResultListener;
import util.LogTextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Queries the apps the app store is downloading, at most the given number.
 */
public class DownloadListAbility extends AbstractAbility<Integer, AppInfoList> {
    /**
     * 构造方法
     *
     * @param context wrf context
     * @param maxSize 最多返回的应用数
     */
    public DownloadListAbility(Context context, int maxSize) {
        super(context, maxSize, PENDING_QUERY_COMMAND_TIMEOUT_MS);
    }

    @Override
    public int commandFlag() {
        return 11;
    }

    @Override
    public Bundle buildRequestBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("caller_process_name", checkPkgProcessName(mWrfContext.get()));
        // params holds the maxSize given to the constructor. The same value caps the parsed list
        // when the answer comes back.
        bundle.putInt("key_max_size", params);
        bundle.putBinder("key_listener", new IQueryResultListener.Stub() {
            @Override
            public void onQueryResult(Bundle data) {
                Log.i("AM_SDK", LogTextUtils.joinNonEmpty(tag(), "download list query success"));
                mResult.setResult(toAppInfoListResult(data, params));
            }
        });
        return bundle;
    }

    /**
     * Reads an app list answer. Entries without a package name are skipped and at most maxSize
     * apps are kept; a null answer gives code -1 and an empty list.
     */
    public static ResponseData<AppInfoList> toAppInfoListResult(Bundle data, int maxSize) {
        if (data == null) {
            String errorMsg = "data = null";
            // The list carries the same -1 code and message as the response, so callers get an
            // empty but non-null list.
            return new ResponseData<>(new AppInfoList(-1, errorMsg, new ArrayList<>()), -1, errorMsg);
        }
        // A missing code reads as 0 and a missing message as null. Both pass through unchanged to
        // the list and to the response.
        int code = data.getInt("key_app_info_list_code");
        String message = data.getString("key_app_info_list_msg");
        List<Bundle> appBundles = data.getParcelableArrayList("key_app_info_list");
        ArrayList<AppInfo> appInfos = new ArrayList<>();
        if (appBundles != null) {
            for (Bundle app : appBundles) {
                // The size check runs before the name check. With maxSize 2 and entries named a,
                // empty, b, c, the result is a, b: the empty one is skipped without counting, and
                // c hits the cap. A maxSize of 0 or below yields an empty list.
                if (appInfos.size() >= maxSize) {
                    break;
                }
                String packageName = app.getString("key_pkg_name");
                if (TextUtils.isEmpty(packageName)) {
                    continue;
                }
                appInfos.add(new AppInfo(packageName, app.getString("key_app_name"),
                        app.getString("key_icon_url"), app.getString("key_app_size"),
                        app.getInt("key_version_code"), app.getString("key_version_name"),
                        app.getString("key_company_name")));
            }
        }
        return new ResponseData<>(new AppInfoList(code, message, appInfos), code, message);
    }
}
