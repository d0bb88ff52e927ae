/*
 * Queries shelf status for a list of packages in a given channel and sub-channel, and builds a
 * list of AppShelfStatus from the reply. The constructor stores the channel values;
 * buildRequestBundle sends them with the caller process name, the package list and a listener
 * binder. When the listener fires, handleResult parses the reply and stores a ResponseData in
 * mResult. A parsed list is reported as code 0, while a missing bundle or an empty list is
 * reported as code -1.
 */
package app.ability;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.hihonor.dlinstall.AppShelfStatus;
import com.hihonor.dlinstall.ability.base.AbstractAbility;
import com.hihonor.brisarex.ability.base.ResponseData;
import com.hihonor.dlinstall.ipc.IQueryResultListener;
import util.LogTextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * App Shelf Status Query
 *
 */
public class AppShelfStatusQueryAbility extends AbstractAbility<List<String>, List<AppShelfStatus>> {
    /**
     * 渠道
     */
    public final int mChannel;

    /**
     * 渠道参数
     */
    public final String mSubChannel;

    /**
     * 构造方法.
     *
     * @param context    wrf context
     * @param dataRequest 包名
     * @param channel    渠道
     * @param subChannel 渠道参数
     */
    public AppShelfStatusQueryAbility(Context context, List<String> dataRequest, int channel, String subChannel) {
        super(context, dataRequest, PENDING_QUERY_COMMAND_TIMEOUT_MS);
        // Channel and sub-channel are fixed at construction and copied into every request bundle
        // built by this instance.
        this.mChannel = channel;
        this.mSubChannel = subChannel;
    }

    @Override
    public String commandStr() {
        return "doGetAppShelfStatuses";
    }

    @Override
    public int commandFlag() {
        return 5;
    }

    @Override
    public Bundle buildRequestBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("key_channel", mChannel);
        bundle.putString("key_sub_channel", mSubChannel);
        bundle.putString("caller_process_name", checkPkgProcessName(mWrfContext.get()));
        bundle.putStringArrayList("key_package_name_list", new ArrayList<>(params));
        bundle.putBinder("key_listener", new IQueryResultListener.Stub() {
            @Override
            public void onQueryResult(Bundle data) {
                Log.i("AM_SDK", LogTextUtils.joinNonEmpty(tag(),
                        "app shelf statuses query success"));
                // Parsing runs inside the binder callback, so the result reaches mResult only when
                // the remote side replies.
                handleResult(data);
            }
        });
        return bundle;
    }

    public final void handleResult(Bundle data) {
        // The list is created before any check so that every error path returns a non-null empty
        // list instead of null.
        List<AppShelfStatus> appShelfStatusList = new ArrayList<>();
        if (data == null) {
            String errorMsg = logTag() + " : data = null";
            Log.i("AM_SDK", LogTextUtils.joinNonEmpty(logTag(), errorMsg));
            ResponseData<List<AppShelfStatus>> response = new ResponseData<>(appShelfStatusList, -1, errorMsg);
            mResult.setResult(response);
            return;
        }
        List<Bundle> statusBundleList = data.getParcelableArrayList("key_app_shelf_status_list");
        // No code or message is read from the reply here, so an empty list is always reported as
        // -1 with a local message, whatever the remote side said.
        if (statusBundleList == null || statusBundleList.isEmpty()) {
            String errorMsg = logTag() + " : statusBundleList is null";
            ResponseData<List<AppShelfStatus>> response = new ResponseData<>(appShelfStatusList, -1, errorMsg);
            mResult.setResult(response);
            return;
        }
        for (Bundle statusBundle : statusBundleList) {
            String packageName = statusBundle.getString("key_package_name");
            if (TextUtils.isEmpty(packageName)) {
                continue;
            }
            // getBoolean returns false for absent keys, so a missing flag reads as offline or not
            // the max version.
            boolean isOnline = statusBundle.getBoolean("key_is_online");
            boolean isOnlineMaxVersion = statusBundle.getBoolean("key_is_online_max_version");
            ArrayList<String> supportedCountryList = statusBundle.getStringArrayList(
                    "key_supported_country_list");
            // A null country list is replaced by an empty one, so AppShelfStatus never receives
            // null here.
            if (supportedCountryList == null || supportedCountryList.isEmpty()) {
                supportedCountryList = new ArrayList<>();
            }
            AppShelfStatus appShelfStatus =
                    new AppShelfStatus(packageName, isOnline, isOnlineMaxVersion, supportedCountryList);
            appShelfStatusList.add(appShelfStatus);
        }
        // Code 0 and an empty message are used even when some entries were skipped for lacking a
        // package name.
        ResponseData<List<AppShelfStatus>> response = new ResponseData<>(appShelfStatusList, 0, "");
        mResult.setResult(response);
    }
}
