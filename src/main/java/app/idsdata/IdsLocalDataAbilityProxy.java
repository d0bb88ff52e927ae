/*
 * Pushes hot-word data to a content provider and reads installed-app and contact entries back from
 * it, calling ContentResolver's update, query and delete through Method handles looked up once.
 * initDataServiceEngine must run before updateData, deleteData or queryData, because those invoke
 * the stored handles against the URI it parses. Updates are gated by a SharedPreferences record
 * holding the last result, the hash of the last uploaded values string and the time of the last
 * success. A successful update writes that record and a successful delete wipes it. Each request
 * body is a JSON string carrying the package name, a device id cached in udid, and a fixed owner
 * id.
 */
package app.idsdata;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dorbebex.hiassistant.platform.base.bean.util.GsonUtils;
import com.dorbebex.hiassistant.platform.base.module.ability.DataServiceAbilityInterface;
import com.dorbebex.hiassistant.platform.base.northinterface.idsdata.BaseDataServiceListener;
import com.dorbebex.hiassistant.platform.base.util.BaseUtils;
import com.dorbebex.hiassistant.platform.base.util.DeviceUtil;
import com.dorbebex.hiassistant.platform.base.util.IALog;
import com.dorbebex.hiassistant.platform.base.util.IAssistantConfig;
import com.dorbebex.hiassistant.platform.base.util.SharedPreferencesUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.Optional;

/**
 * 本地数据更新proxy
 *
 */
public class IdsLocalDataAbilityProxy implements DataServiceAbilityInterface {
    private static final String TAG = "IdsLocalDataAbilityProxy";

    private static final String UDID_VAL = "PHONE";

    private static final String VALUES_KEY = "values";

    private static final String UPLOAD_RESULT_SP_FILE = ".idsUploadResultLocal";

    private static final String SP_ITEM_LAST_UPDATE_RESULT = "IdsLocalDataAbilityProxy_last_update_result";

    private static final String SP_ITEM_LAST_HASHCODE_RESULT = "IdsLocalDataAbilityProxy_last_hashcode";

    private static final String SP_ITEM_LAST_UPDATE_TIME_RESULT = "IdsLocalDataAbilityProxy_last_update_time";

    /**
     * Thirty days in milliseconds: 1000 * 60 * 60 * 24 * 30 = 2,592,000,000, which is above the
     * int maximum of 2,147,483,647, so the leading long literal is what keeps the product from
     * overflowing.
     */
    private static final long UPDATE_INTERVAL = 1000L * 60 * 60 * 24 * 30;

    public Uri hotWordsUri;

    /**
     * The empty string means the id has not been fetched yet; getUdid fills and then reuses this
     * value.
     */
    public String udid = "";

    /**
     * Filled at construction, then fetched again by initReflectMethods.
     */
    public ContentResolver resolver = IAssistantConfig.getInstance().getAppContext().getContentResolver();

    public Method updateMethod;

    public Method queryMethod;

    public Method deleteMethod;

    @Override
    public void initDataServiceEngine() {
        IALog.info(TAG, "initDataServiceEngine");
        initReflectMethods();
    }

    @Override
    public boolean isInitEngineFinished() {
        return false;
    }

    public final void initReflectMethods() {
        resolver = IAssistantConfig.getInstance().getAppContext().getContentResolver();
        Class<?> contentResolverClass;
        try {
            contentResolverClass = Class.forName("android.content.ContentResolver");
            // All three lookups share one try block, so a failure leaves this and any later handle
            // null; the catch only logs it.
            updateMethod = contentResolverClass.getMethod("update", Uri.class, ContentValues.class, Bundle.class);
            queryMethod = contentResolverClass.getMethod("query", Uri.class, String[].class, String.class, String[].class, String.class);
            deleteMethod = contentResolverClass.getMethod("delete", Uri.class, String.class, String[].class);
        } catch (Exception e) {
            IALog.error(TAG, "reflect error " + e);
        }
        hotWordsUri = Uri.parse("content://com.hihonor.aipluginengine.dialog.service.ids.provider/hotWords");
    }

    @Override
    public void updateData(String type, Bundle extra, BaseDataServiceListener listener) {
        // The same values string is both the payload sent to the provider and the source of the
        // hash that checkNeedUpload compares.
        String dataValue = BaseUtils.getStringFromBundle(extra, VALUES_KEY);
        if (TextUtils.isEmpty(dataValue)) {
            return;
        }
        if (!checkNeedUpload(extra)) {
            IALog.info(TAG, "not need to update ");
            return;
        }
        // Parses the caller's JSON and then adds the routing fields beside whatever fields it
        // already has.
        JsonObject body = GsonUtils.toBean(dataValue, JsonObject.class);
        // The request id comes from DeviceUtil, while uid comes from the reflective getUdid below.
        String requestId = DeviceUtil.getUdid();
        String callingUid = IAssistantConfig.getInstance().getAppContext().getPackageName();
        String uid = getUdid();
        body.addProperty("requestId", requestId);
        body.addProperty("callingUid", callingUid);
        body.addProperty("uid", uid);
        body.addProperty("dataType", "entities_hot_words");
        body.addProperty("ownerId", UDID_VAL);
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("content", body.toString());
            // The Bundle argument is passed as null, and the boxed result is unboxed to int; only
            // 0 is later treated as success.
            int updateResult = (int) updateMethod.invoke(resolver, hotWordsUri, contentValues, null);
            IALog.info(TAG, "update ans: " + updateResult);
            // 记录upload结果
            updateIdsResultSp(updateResult, extra);
        } catch (Exception e) {
            IALog.error(TAG, "update wrong " + e);
        }
    }

    /**
     * Reads values again from extra rather than taking it as a parameter; an empty value or a
     * missing SharedPreferences file means nothing is recorded.
     */
    public final void updateIdsResultSp(int updateResult, Bundle extra) {
        IALog.info(TAG, "updateIdsResultSp");
        if (extra == null) {
            IALog.warn(TAG, "bundle null");
            return;
        }
        String dataVal = BaseUtils.getStringFromBundle(extra, VALUES_KEY);
        if (TextUtils.isEmpty(dataVal)) {
            IALog.warn(TAG, "dataType or dataValue is empty");
            return;
        }
        Optional<SharedPreferences> sharePreferencesOptional =
                SharedPreferencesUtil.getSharedPreferences(IAssistantConfig.getInstance().getAppContext(), UPLOAD_RESULT_SP_FILE);
        sharePreferencesOptional.ifPresent(sharedPreferences -> updateSpData(updateResult, dataVal, sharedPreferences));
    }

    /**
     * On result 0, stores the result, the hash and the current time; on any other result, only the
     * result is overwritten with -1. The old hash and time stay, but the -1 alone makes the next
     * checkNeedUpload return true.
     */
    public static void updateSpData(int updateResult, String dataVal, SharedPreferences sharedPreferences) {
        IALog.info(TAG, "update sp data");
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (updateResult == 0) {
            editor.putInt(SP_ITEM_LAST_UPDATE_RESULT, updateResult);
            editor.putInt(SP_ITEM_LAST_HASHCODE_RESULT, dataVal.hashCode());
            editor.putLong(SP_ITEM_LAST_UPDATE_TIME_RESULT, System.currentTimeMillis());
        } else {
            editor.putInt(SP_ITEM_LAST_UPDATE_RESULT, -1);
        }
        // apply queues the write asynchronously, so a read straight afterwards still sees the new
        // values in memory.
        editor.apply();
    }

    /**
     * 判断是否需要上传
     * 条件：1 两次上传数据hashCode不同; 2 上次上传结果不为0;
     * 3 上次上传成功时间距离本次上传时间大于30天;
     * 以上条件有一项满足，##返回true##
     *
     * @param extra bundle
     * @return 是否满足条件
     */
    public boolean checkNeedUpload(Bundle extra) {
        // Worked cases: with no stored record the defaults are result -1, hash 0 and time 0, so it
        // uploads. With result 0, the same hash and a success 10 days ago, all three tests fail
        // and the update is skipped. After 31 days it uploads again.
        IALog.info(TAG, "checkNeedUpload");
        String dataVal = BaseUtils.getStringFromBundle(extra, VALUES_KEY);
        boolean isChanged = false;
        int lastUpdateResult = -1;
        int lastHashCode = 0;
        long lastUpdateTime = 0;
        Optional<SharedPreferences> sharePreferencesOptional =
                SharedPreferencesUtil.getSharedPreferences(IAssistantConfig.getInstance().getAppContext(), UPLOAD_RESULT_SP_FILE);
        if (sharePreferencesOptional.isPresent()) {
            lastUpdateResult = sharePreferencesOptional.get().getInt(SP_ITEM_LAST_UPDATE_RESULT, -1);
            lastHashCode = sharePreferencesOptional.get().getInt(SP_ITEM_LAST_HASHCODE_RESULT, 0);
            lastUpdateTime = sharePreferencesOptional.get().getLong(SP_ITEM_LAST_UPDATE_TIME_RESULT, 0);
            IALog.info(TAG, "lastUpdateResult : " + lastUpdateResult + " lastHashCode: " + lastHashCode + " lastUpdateTime : " + lastUpdateTime);
        }
        long curTime = System.currentTimeMillis();
        // A time of 0 also makes the difference far larger than UPDATE_INTERVAL, so a record with
        // no stored time always counts as due.
        if (lastUpdateResult != 0 || lastHashCode != dataVal.hashCode() || curTime - lastUpdateTime >= UPDATE_INTERVAL) {
            isChanged = true;
        }
        return isChanged;
    }

    @Override
    public void deleteData(String type, Bundle extra, BaseDataServiceListener listener) {
        IALog.info(TAG, "deleteData: ");
        String requestId = "requestId";
        String callingUid = IAssistantConfig.getInstance().getAppContext().getPackageName();
        String uid = getUdid();
        JsonObject deleteBody = new JsonObject();
        deleteBody.addProperty("requestId", requestId);
        deleteBody.addProperty("callingUid", callingUid);
        deleteBody.addProperty("uid", uid);
        deleteBody.addProperty("ownerId", UDID_VAL);
        try {
            // The JSON body travels as the where string of delete, with no selection args. Only a
            // result of 0 clears the stored upload record.
            int deleteResult = (int) deleteMethod.invoke(resolver, hotWordsUri, deleteBody.toString(), null);
            deleteIdsResultSp(deleteResult);
        } catch (Exception e) {
            IALog.error(TAG, "delete wrong " + e);
        }
    }

    @Override
    public Optional<Bundle> queryData(String type, Bundle extra) {
        // Sends two queries whose bodies differ only in the keys array: first ["installedApps"],
        // then ["contacts"]. The JSON goes in as the single selection argument.
        String requestId = "requestId";
        String callingUid = IAssistantConfig.getInstance().getAppContext().getPackageName();
        String uid = getUdid();
        JsonObject deleteBody = new JsonObject();
        deleteBody.addProperty("requestId", requestId);
        deleteBody.addProperty("callingUid", callingUid);
        deleteBody.addProperty("uid", uid);
        deleteBody.addProperty("ownerId", UDID_VAL);
        deleteBody.addProperty("dataType", "entities_hot_words");
        JsonArray installedApps = new JsonArray();
        installedApps.add("installedApps");
        deleteBody.add("keys", installedApps);
        try {
            // A null cursor returns extra as it is and skips the contacts query entirely.
            Cursor cursor = (Cursor) queryMethod.invoke(resolver, hotWordsUri, null, null, new String[]{deleteBody.toString()}, null);
            if (cursor == null) {
                return Optional.ofNullable(extra);
            }
            // Column 0 of each row is written under the same key, so with several rows the last
            // one wins.
            while (cursor.moveToNext()) {
                String value = cursor.getString(0);
                extra.putString("installedApps", value);
                IALog.info(TAG, "get result from cursor : " + value);
            }
            cursor.close();

            IALog.info(TAG, "query again ====== ");
            // 请求联系人
            JsonArray contacts = new JsonArray();
            contacts.add("contacts");
            // JsonObject.add with an existing name replaces the earlier keys array, so the second
            // body asks only for contacts.
            deleteBody.add("keys", contacts);
            Cursor contactsCursor = (Cursor) queryMethod.invoke(resolver, hotWordsUri, null, null, new String[]{deleteBody.toString()}, null);
            if (contactsCursor == null) {
                return Optional.ofNullable(extra);
            }
            while (contactsCursor.moveToNext()) {
                String value = contactsCursor.getString(0);
                extra.putString("contact", value);
                IALog.info(TAG, "get result from cursor : " + value);
            }
            contactsCursor.close();

            return Optional.ofNullable(extra);
        } catch (IllegalAccessException | InvocationTargetException e) {
            IALog.error(TAG, "query wrong " + e);
            // A reflective failure yields an empty Optional instead of the partly filled extra.
            return Optional.empty();
        }
    }

    @Override
    public void destroy() {
    }

    /**
     * Removes every key and commits synchronously, which leaves the upload record empty so the
     * next update is always due.
     */
    public static void clearSpData(SharedPreferences sharePreferences) {
        IALog.info(TAG, "remove sp data");
        Map<String, ?> resultMap = sharePreferences.getAll();
        if (resultMap != null) {
            SharedPreferences.Editor editor = sharePreferences.edit();
            for (Map.Entry<String, ?> entry : resultMap.entrySet()) {
                editor.remove(entry.getKey());
            }
            editor.commit();
        }
    }

    public void deleteIdsResultSp(int deleteResult) {
        IALog.info(TAG, "deleteIdsResultSp");
        // A non-zero delete result keeps the stored record, so an unchanged upload within 30 days
        // would still be skipped.
        if (deleteResult != 0) {
            IALog.warn(TAG, "delete fail");
            return;
        }
        Optional<SharedPreferences> shareOptional =
                SharedPreferencesUtil.getSharedPreferences(IAssistantConfig.getInstance().getAppContext(), UPLOAD_RESULT_SP_FILE);
        shareOptional.ifPresent(IdsLocalDataAbilityProxy::clearSpData);
    }

    /**
     * Caches the first String result. If the lookup fails or returns something else, udid stays
     * empty and every call retries the reflection.
     */
    public final String getUdid() {
        if (!udid.equals("")) {
            return udid;
        }
        try {
            Class<?> buildClass = Class.forName("com.hihonor.android.os.Build");
            Method udidMothed = buildClass.getDeclaredMethod("getUDID");
            // The method is invoked as a static method, so the receiver argument is ignored.
            Object result = udidMothed.invoke(buildClass);
            if (result instanceof String) {
                udid = (String) result;
            }
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException
                | InvocationTargetException | SecurityException e) {
            IALog.error(TAG, "get uid failed ");
        }
        return udid;
    }
}
