/*
 * Persists the outcome of cloud uploads into SharedPreferences. A successful delete (errorCode 0)
 * removes every key in the ".idsUploadResult" file; a successful update writes the contact upload
 * time and hashcode and/or the apps hashcode into "SpRowContactUpload", each key suffixed with the
 * privacy UUID. A non-zero error code leaves stored data untouched. One static instance is created
 * at class load and returned by getInstance.
 */
package app.idsdata;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.dorbebex.hiassistant.platform.base.util.IALog;
import com.dorbebex.hiassistant.platform.base.util.IAssistantConfig;
import com.dorbebex.hiassistant.platform.base.util.SharedPreferencesUtil;
import com.dorbebex.hiassistant.platform.base.util.UuidUtils;

import java.util.Map;
import java.util.Optional;

/**
 * Description 数据云存储结果数据结果保存回调类
 *
 */


public class IdsCloudDataUploadHelper {
    private static final String TAG = "IdsCloudDataUploadHelper";

    public static IdsCloudDataUploadHelper instance = new IdsCloudDataUploadHelper();

    public static IdsCloudDataUploadHelper getInstance() {
        return instance;
    }

    public void onDeleteResult(int errorCode) {
        IALog.info(TAG, "deleteIdsResultSp");
        String fileName = ".idsUploadResult";
        if (errorCode != 0) {
            IALog.warn(TAG, "delete fail");
            return;
        }
        // If the preferences file cannot be obtained the Optional is empty and nothing is cleared.
        SharedPreferencesUtil.getSharedPreferences(IAssistantConfig.getInstance().getAppContext(), fileName).ifPresent(idsUploadResultSp -> {
            clearSharedPreferences(idsUploadResultSp);
        });
    }

    // 上传成功后保存上传时间及hashcode
    public void onUpdateResult(int errorCode, Bundle params) {
        IALog.info(TAG, "errorCode: " + errorCode);
        String fileName = "SpRowContactUpload";
        if (errorCode != 0) {
            return;
        }
        // Both saves below write into this same file; each runs only when its hashcode key is
        // present, so a bundle carrying both keys updates both entries.
        Optional<SharedPreferences> spFile = SharedPreferencesUtil.getSharedPreferences(IAssistantConfig.getInstance().getAppContext(), fileName);
        // The containsKey check matters because Bundle.getInt would return 0 for a missing key and
        // store that as a hashcode.
        if (params.containsKey("RowUpdateContactHashcode")) {
            int rowUpdateContactHashcode =  params.getInt("RowUpdateContactHashcode");
            IALog.info(TAG, "updateCloudRowContactSp save hashcode: " + rowUpdateContactHashcode);
            spFile.ifPresent(rowContactSp -> saveContactUploadState(params, rowContactSp));
        }

        if (params.containsKey("RowUpdateAppsHashcode")) {
            int rowUpdateAppsHashcode =  params.getInt("RowUpdateAppsHashcode");
            IALog.info(TAG, "updateCloudRowAppsSp save hascode: " + rowUpdateAppsHashcode);
            spFile.ifPresent(rowAppsSp -> saveAppsUploadState(params, rowAppsSp));
        }

    }

    public static void clearSharedPreferences(SharedPreferences idsUploadResultSp) {
        IALog.info(TAG, "remove sp data");
        Map<String, ?> keysMap = idsUploadResultSp.getAll();
        if (keysMap != null) {
            SharedPreferences.Editor editor = idsUploadResultSp.edit();
            for (String key : keysMap.keySet()) {
                editor.remove(key);
            }
            // commit writes synchronously; its boolean result is not checked.
            editor.commit();
        }
    }

    public static void saveContactUploadState(Bundle params, SharedPreferences rowContactSp) {
        SharedPreferences.Editor editor = rowContactSp.edit();
        // apply already persists the timestamp asynchronously; the hashcode put afterwards on the
        // same editor is written by the commit below.
        editor.putLong("CloudContactUploadTime" + UuidUtils.getPrivacyUuid(), System.currentTimeMillis()).apply();
        // Keys are the fixed name followed by the privacy UUID, so values are kept separately per
        // UUID.
        editor.putInt("CloudRowUpdateContactHashcode" + UuidUtils.getPrivacyUuid(),
                params.getInt("RowUpdateContactHashcode"));
        editor.commit();
    }

    public static void saveAppsUploadState(Bundle params, SharedPreferences rowAppsSp) {
        SharedPreferences.Editor editor = rowAppsSp.edit();
        editor.putInt("CloudRowUpdateAppsHashcode" + UuidUtils.getPrivacyUuid(),
                params.getInt("RowUpdateAppsHashcode"));
        editor.commit();
    }
}
