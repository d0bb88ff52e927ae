/*
 * Queries app details for a list of package names through the base ability's request flow and
 * converts the reply into an AppInfoList wrapped in a ResponseData. onPreExecute checks the
 * context and a permission result, storing a -1 error response in mResult and returning false when
 * either check fails. buildRequestBundle packs the caller process name, the package list and a
 * listener binder. When the listener fires, handleAppInfoResult parses the reply bundle and stores
 * the final response in mResult. Both the error path and the reply path publish their result
 * through the shared mResult.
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
 * AppInfo Query
 *
 */
public class AppInfoQueryAbility extends AbstractAbility<List<String>, AppInfoList> {
    /**
     * The command string and flag 6 identify this query to the base class; the sibling
     * shelf-status and install-list abilities use flags 5 and 9.
     */
    @Override
    public String commandStr() {
        return "getDownloadAppInfo";
    }

    @Override
    public int commandFlag() {
        return 6;
    }

    /**
     * 构造方法.
     *
     * @param context     wrf context
     * @param dataRequest 包名
     */
    public AppInfoQueryAbility(Context context, List<String> dataRequest) {
        // The query timeout constant comes from the base class and is also used by the other query
        // abilities in this package.
        super(context, dataRequest, PENDING_QUERY_COMMAND_TIMEOUT_MS);
    }

    @Override
    public boolean onPreExecute() {
        String appInfoErrorMsg = null;
        // versionCtrAuth ends up true only when the weak context is still alive and
        // getAppMarketPermission returns false; a true return from that call is treated as a
        // version mismatch.
        boolean versionCtrAuth = false;
        if (mWrfContext.get() != null) {
            versionCtrAuth = true;
            if (getAppMarketPermission(mWrfContext.get())) {
                appInfoErrorMsg = tag() + ": version mismatch";
                versionCtrAuth = false;
            }
        } else {
            appInfoErrorMsg = tag() + ": context is null";
        }

        // Any failure stores a response with code -1, the error text and an empty list in mResult
        // before false is returned, so the caller receives a result object rather than null.
        if (!TextUtils.isEmpty(appInfoErrorMsg)) {
            AppInfoList infoList = new AppInfoList(-1,
                    appInfoErrorMsg, new ArrayList<>());
            ResponseData<AppInfoList> response =
                    new ResponseData<>(infoList, -1, appInfoErrorMsg);
            mResult.setResult(response);
            Log.e("AM_SDK", LogTextUtils.joinNonEmpty(logTag(), appInfoErrorMsg));
        }
        return versionCtrAuth;
    }

    @Override
    public Bundle buildRequestBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("caller_process_name", checkPkgProcessName(mWrfContext.get()));
        // The params list is copied into a new ArrayList because putStringArrayList takes an
        // ArrayList, not any List.
        bundle.putStringArrayList("key_package_name_list", new ArrayList<>(params));
        bundle.putBinder("key_listener", new IQueryResultListener.Stub() {
            @Override
            public void onQueryResult(Bundle data) {
                Log.i("AM_SDK", LogTextUtils.joinNonEmpty(tag(),
                        "app info query success"));
                // The reply is parsed inside the binder callback, so mResult is filled only when
                // the remote side calls onQueryResult.
                handleAppInfoResult(data);
            }
        });
        return bundle;
    }

    /**
     * App信息返回结果结构体解析成AppInfoList
     *
     * @param data App信息返回结果结构体
     */
    public final void handleAppInfoResult(Bundle data) {
        if (data == null) {
            Log.i("AM_SDK", LogTextUtils.joinNonEmpty(tag(),
                    "handleDownloadAppInfoResult: data = null"));
            AppInfoList infoList = new AppInfoList(-1,
                    "handleDownloadAppInfoResult: data = null", new ArrayList<>());
            ResponseData<AppInfoList> response = new ResponseData<>(infoList,
                    -1, "handleDownloadAppInfoResult: data = null");
            mResult.setResult(response);
            return;
        }
        List<Bundle> statusBundleList = data.getParcelableArrayList(
                "key_download_app_info_list");
        String message = data.getString("key_app_info_list_msg");
        // getInt yields 0 when the key is absent, so a reply without a code reads as code 0.
        int code = data.getInt("key_app_info_list_code");
        // An empty or missing list still passes the remote code and message through unchanged; for
        // example, code 0 with no entries gives a code-0 response with an empty AppInfoList.
        if (statusBundleList == null || statusBundleList.isEmpty()) {
            Log.i("AM_SDK", LogTextUtils.joinNonEmpty(tag(),
                    "handleDownloadAppInfoResult: statusBundleList = null"));
            AppInfoList infoList = new AppInfoList(code, message, new ArrayList<>());
            ResponseData<AppInfoList> response = new ResponseData<>(infoList, code, message);
            mResult.setResult(response);
            return;
        }
        ArrayList<AppInfo> appInfoList = new ArrayList<>();
        for (Bundle statusBundle : statusBundleList) {
            String packageName = statusBundle.getString("key_pkg_name");
            // Entries without a package name are dropped, so the result can hold fewer apps than
            // were requested.
            if (TextUtils.isEmpty(packageName)) {
                continue;
            }
            String appName = statusBundle.getString("key_app_name");
            String iconUrl = statusBundle.getString("key_icon_url");
            String appSize = statusBundle.getString("key_app_size");
            // A missing version code reads as 0, and missing string fields read as null.
            int versionCode = statusBundle.getInt("key_version_code");
            String versionName = statusBundle.getString("key_version_name");
            String companyName = statusBundle.getString("key_company_name");
            AppInfo appInfo = new AppInfo(packageName, appName, iconUrl, appSize,
                    versionCode, versionName, companyName);
            appInfoList.add(appInfo);
        }
        AppInfoList infoList = new AppInfoList(code, message, appInfoList);
        ResponseData<AppInfoList> response = new ResponseData<>(infoList, code, message);
        mResult.setResult(response);
    }
}
