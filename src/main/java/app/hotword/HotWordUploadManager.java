/*
 * Collects the device's installed apps and contacts, turns them into JSON, and hands them to the
 * data service. Callers post upload requests through requestAppInfoUpload and
 * requestContactInfoUpload; these send message 2 or 1 to a handler on a background thread that
 * initHandler creates, and handleMessage then runs uploadAppList or uploadContacts on that thread.
 * Contacts are gathered in three passes (ids, names, numbers) into one map keyed by contact id,
 * split into chunks of 1500, and sent one chunk at a time, each waiting up to six seconds for the
 * service callback. Hash codes stored in shared preferences decide whether anything is sent, and
 * the fields needCloudUpdate and rowContactHashcode carry the contact decision from uploadContacts
 * into uploadContactBatches. After destroy, requests are dropped until initHandler runs again.
 */
package app.hotword;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.dorbebex.hiassistant.platform.R;
import com.dorbebex.hiassistant.platform.base.bean.VoiceContact;
import com.dorbebex.hiassistant.platform.base.module.ModuleInstanceFactory;
import com.dorbebex.hiassistant.platform.base.northinterface.idsdata.BaseDataServiceListener;
import com.dorbebex.hiassistant.platform.base.util.CountryDetectorUtils;
import com.dorbebex.hiassistant.platform.base.util.DeviceUtil;
import com.dorbebex.hiassistant.platform.base.util.IALog;
import com.dorbebex.hiassistant.platform.base.util.IAssistantConfig;
import com.dorbebex.hiassistant.platform.base.util.NetworkUtil;
import com.dorbebex.hiassistant.platform.base.util.PermissionUtils;
import com.dorbebex.hiassistant.platform.base.util.SharedPreferencesUtil;
import com.dorbebex.hiassistant.platform.base.util.UuidUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Uploads contacts and installed apps to the ids data service for the voice assistant.
 */
public class HotWordUploadManager implements Handler.Callback {

    /**
     * Guards contactHandler and handlerThread so that posting requests, creating the thread and
     * tearing it down cannot interleave.
     */
    public final Object lock = new Object();

    /**
     * Bound to handlerThread's looper, with this object as its callback. It is null before
     * initHandler and again after destroy; while it is null, the request methods log an error and
     * drop the request.
     */
    public Handler contactHandler;

    /**
     * Thread named "contactThread" that runs all the work started from handleMessage. This keeps
     * content-provider queries and the blocking batch waits off the caller's thread.
     */
    public HandlerThread handlerThread;

    /**
     * Captured once, when the instance is constructed, and used for the permission and network
     * checks. Several other methods fetch the context from IAssistantConfig again instead of using
     * this field.
     */
    public Context appContext = IAssistantConfig.getInstance().getAppContext();

    /**
     * The constructor is public, so instances other than the singleton can be made; each would
     * need its own initHandler call to get a thread.
     */
    public HotWordUploadManager() {
    }

    /**
     * HotWordUploadManager Singleton
     */
    public static HotWordUploadManager getInstance() {
        // The instance lives in a static field of the holder class. Java initializes that class on
        // first access and does so thread-safely, so the single instance is built lazily on the
        // first call here.
        return SingletonHolder.getInstance();
    }

    public void requestAppInfoUpload() {
        synchronized (lock) {
            if (contactHandler != null) {
                IALog.info("HotWordUploadManager", "uploadAppInfo");
                // Removing any pending message 2 before sending a new one collapses repeated
                // requests into one queued app upload. A run that is already executing is not
                // affected.
                contactHandler.removeMessages(2);
                contactHandler.sendEmptyMessage(2);
            } else {
                IALog.error("HotWordUploadManager", "uploadAppInfo contactHandler is null");
            }
        }
    }

    public void requestContactInfoUpload() {
        synchronized (lock) {
            if (contactHandler != null) {
                IALog.info("HotWordUploadManager", "uploadContactInfo");
                // Same coalescing as for apps: however many contact requests arrive while one is
                // pending, only one contact upload stays queued.
                contactHandler.removeMessages(1);
                contactHandler.sendEmptyMessage(1);
            } else {
                IALog.error("HotWordUploadManager", "uploadContactInfo contactHandler is null");
            }
        }
    }

    public void deleteAppInfo() {
        IALog.info("HotWordUploadManager", "deleteAppInfo");
    }

    public void deleteContactInfo() {
        IALog.info("HotWordUploadManager", "deleteContactInfo");
        // Runs on the shared thread pool rather than the contact handler, so the delete does not
        // wait behind queued uploads. It also works before initHandler and after destroy.
        ModuleInstanceFactory.Tools.THREAD_POOL.execute(this::deleteUploadedData);
    }

    /**
     * Called on handlerThread, so both uploads run one after the other and never overlap with each
     * other.
     */
    @Override
    public boolean handleMessage(Message msg) {
        // 1: upload contacts, 2: upload app list
        switch (msg.what) {
            case 1:
                uploadContacts();
                break;
            case 2:
                uploadAppList();
                break;
            default:
                break;
        }
        // Returning true marks the message as handled, including unknown codes that fall through
        // to default.
        return true;
    }

    public void destroy() {
        IALog.info("HotWordUploadManager", "destroy");
        synchronized (lock) {
            if (contactHandler != null) {
                // Looper.quitSafely still delivers messages that are already due, so pending
                // uploads are removed first; an upload already running finishes on its own.
                contactHandler.removeMessages(1);
                contactHandler.removeMessages(2);
                contactHandler = null;
            }
            if (handlerThread != null) {
                handlerThread.quitSafely();
                handlerThread = null;
            }
            // If a contact batch loop is still running on the thread, the chunks it has not yet
            // reached see false and are not sent to the cloud.
            needCloudUpdate = false;
        }
    }

    public void initHandler() {
        IALog.info("HotWordUploadManager", "init");
        synchronized (lock) {
            // Each of the thread and handler is created only when missing, so a second initHandler
            // call reuses both, and a call after destroy rebuilds both.
            if (handlerThread == null) {
                handlerThread = new HandlerThread("contactThread");
                handlerThread.start();
            }
            if (contactHandler == null) {
                contactHandler = new Handler(handlerThread.getLooper(), this);
            }
        }
    }

    public final void deleteUploadedData() {
        // One Bundle serves both requests. The local delete is issued first; then uploadMethod is
        // overwritten and ownerId added, so the cloud delete carries dataMap, dataType and ownerId
        // together.
        Bundle bundle = new Bundle();
        bundle.putString("uploadMethod", "local");
        bundle.putString("dataType", "entities_contacts");
        HashMap<String, String> dataMap = new HashMap<>();
        dataMap.put("ownerid", "PHONE");
        bundle.putSerializable("dataMap", dataMap);
        ModuleInstanceFactory.Ability.dataService().deleteData("ids_entities_delete", bundle, null);
        // The network is checked once, at this moment. When it is down, only the local copy is
        // deleted and nothing retries the cloud delete.
        if (NetworkUtil.isNetworkAvailable(appContext)) {
            bundle.putString("uploadMethod", "cloud");
            bundle.putString("ownerId", "PHONE");
            ModuleInstanceFactory.Ability.dataService().deleteData("ids_entities_delete", bundle, null);
        }
    }

    /**
     * add an app entry that is not in the installed app list yet
     *
     * @param appStr app query result
     * @param appName name
     * @param appListJson appListJson
     */
    public final void addAppEntry(List<String> appStr, String appName, JsonArray appListJson) {
        // appStr holds the labels already listed, so a fixed entry is added only when no installed
        // app has exactly that label. Adding its name to appStr also stops two resource strings
        // with the same text from producing two entries. Added entries have empty package and
        // version fields and are marked as system apps with "1".
        if (!appStr.contains(appName)) {
            JsonObject appJson = new JsonObject();

            appJson.addProperty("appName", appName);
            appJson.addProperty("packageName", "");
            appJson.addProperty("dataVersion", "");
            appJson.addProperty("systemFlag", "1");
            appListJson.add(appJson);

            appStr.add(appName);
        }
    }

    /**
     * build the installed apps json
     */
    public String buildInstalledAppsJson() {
        // appListJson collects the entries, and appStr keeps their labels in parallel so that
        // addAppEntry can check for duplicates.
        JsonArray appListJson = new JsonArray();
        List<String> appStr = new ArrayList<>();

        Context context = IAssistantConfig.getInstance().getAppContext();

        PackageManager pm = context.getPackageManager();
        // With flags 0, only basic package data is returned. If versionName is null, Gson's
        // addProperty stores a JSON null for dataVersion.
        List<PackageInfo> installedApps = pm.getInstalledPackages(0);
        for (PackageInfo installedApp : installedApps) {
            // A package without application info has no label to load, so it is skipped.
            if (installedApp.applicationInfo == null) {
                continue;
            }
            JsonObject appJson = new JsonObject();
            String appName = installedApp.applicationInfo.loadLabel(pm).toString();
            // A label that is empty or contains a separator symbol drops the whole app: it is
            // neither listed nor recorded in appStr. Two installed packages with the same valid
            // label are both listed.
            if (isInvalidAppName(appName)) {
                continue;
            }
            String packageName = installedApp.packageName;
            String dataVersion = installedApp.versionName;

            appJson.addProperty("appName", appName);
            appJson.addProperty("packageName", packageName);
            appJson.addProperty("dataVersion", dataVersion);
            // The FLAG_SYSTEM bit of the application flags selects "1"; any other app gets "0".
            if ((installedApp.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                appJson.addProperty("systemFlag", "1");
            } else {
                appJson.addProperty("systemFlag", "0");
            }
            appListJson.add(appJson);
            appStr.add(appName);
        }

        // These names come from string resources, so they follow the current locale. Each is added
        // only when no installed app already uses that label.
        addAppEntry(appStr, context.getString(R.string.phoneservice), appListJson);
        addAppEntry(appStr, context.getString(R.string.lifeservice), appListJson);
        addAppEntry(appStr, context.getString(R.string.notepad1), appListJson);
        addAppEntry(appStr, context.getString(R.string.notepad2), appListJson);
        addAppEntry(appStr, context.getString(R.string.app_market), appListJson);
        addAppEntry(appStr, context.getString(R.string.flashlight), appListJson);
        addAppEntry(appStr, context.getString(R.string.game_center), appListJson);
        addAppEntry(appStr, context.getString(R.string.dial), appListJson);
        addAppEntry(appStr, context.getString(R.string.dial_panel), appListJson);
        addAppEntry(appStr, context.getString(R.string.dial_contact1), appListJson);
        addAppEntry(appStr, context.getString(R.string.dial_contact2), appListJson);
        addAppEntry(appStr, context.getString(R.string.dial_contact3), appListJson);
        addAppEntry(appStr, context.getString(R.string.dial_contact4), appListJson);
        addAppEntry(appStr, context.getString(R.string.contact), appListJson);
        addAppEntry(appStr, context.getString(R.string.sms), appListJson);
        addAppEntry(appStr, context.getString(R.string.alarm_clock), appListJson);
        addAppEntry(appStr, context.getString(R.string.scanner), appListJson);
        addAppEntry(appStr, context.getString(R.string.alarm_timer), appListJson);
        addAppEntry(appStr, context.getString(R.string.camera), appListJson);
        addAppEntry(appStr, context.getString(R.string.camera_help), appListJson);
        addAppEntry(appStr, context.getString(R.string.vassistant), appListJson);

        JsonObject installedAppsJson = new JsonObject();
        // The array is stored as a string value, not as nested JSON, so the result looks like
        // {"installedApps":"[{...}]"}. Readers must parse twice, as uploadAppList does.
        installedAppsJson.addProperty("installedApps", appListJson.toString());

        // The logged size counts both installed apps and the fixed entries added above.
        IALog.info("HotWordUploadManager", "app list size: " + appStr.size());
        return installedAppsJson.toString();
    }

    public final boolean isInvalidAppName(String targetAppName) {
        if (TextUtils.isEmpty(targetAppName)) {
            return true;
        }
        // A label is rejected if any one of these appears anywhere in it. For example, "Notes
        // (Lite)" fails because of "(". The platform line separator is included, so multi-line
        // labels are rejected too.
        String[] invalidSymbols = new String[] {
            ",", "(", ")", ":", ";", "[", "]", "{", "}", "!", "<", ">", "|", "=", "/", "\\", "*", "$", "#", "\t",
                System.lineSeparator()};
        // judging whether appName contains invalid symbols
        for (String invalidSymbol : invalidSymbols) {
            if (targetAppName.contains(invalidSymbol)) {
                return true;
            }
        }
        return false;
    }

    public final void uploadAppList() {
        IALog.info("HotWordUploadManager", "upLoadAppList");
        String appListStr = buildInstalledAppsJson();

        if (TextUtils.isEmpty(appListStr)) {
            IALog.error("HotWordUploadManager", "app list empty, skip");
            return;
        }

        // This local variable hides the field of the same name, so the app decision never changes
        // the flag that contact batches read.
        boolean needCloudUpdate = false;

        Optional<SharedPreferences> optional = SharedPreferencesUtil.getSharedPreferences(
            IAssistantConfig.getInstance().getAppContext(), "SpRowContactUpload");
        if (optional.isPresent()) {
            SharedPreferences sp = optional.get();
            // The String hash of the whole JSON text is compared with the value stored under a key
            // that ends with the privacy UUID, so each UUID has its own record. A missing record
            // reads as 0. Any change in a label, version, flag or order changes the text.
            int appListHash = appListStr.hashCode();
            int remoteAppListHash = sp.getInt("CloudRowUpdateAppsHashcode" + UuidUtils.getPrivacyUuid(), 0);
            if (remoteAppListHash != appListHash) {
                IALog.info("HotWordUploadManager", "need to update cloud apps ids");
                needCloudUpdate = true;
            }
        } else {
            // Without the preferences there is nothing to compare against, so the list is treated
            // as changed.
            needCloudUpdate = true;
        }

        // When the hash matches, both the local and the cloud update are skipped, not just the
        // cloud one.
        if (!needCloudUpdate) {
            IALog.info("HotWordUploadManager", "no need to upload cloud apps");
            return;
        }

        Gson gson = new Gson();
        // The text just built is parsed back and checked step by step: installedApps must be a
        // string primitive that holds a non-empty JSON array before anything is sent.
        JsonObject data = gson.fromJson(appListStr, JsonObject.class);
        JsonElement installedAppsJsonElement = null;
        if (data != null) {
            installedAppsJsonElement = data.get("installedApps");
        }
        if (installedAppsJsonElement == null) {
            IALog.error("HotWordUploadManager", "installedAppsJsonElement is null");
            return;
        }

        if (!(installedAppsJsonElement instanceof JsonPrimitive)) {
            IALog.error("HotWordUploadManager", "installedAppsJsonElement type error");
            return;
        }

        JsonPrimitive installedAppsJsonPrimitive = (JsonPrimitive) installedAppsJsonElement;

        if (!installedAppsJsonPrimitive.isString()) {
            IALog.error("HotWordUploadManager", "installedAppsJsonElement type error, not string");
            return;
        }

        String installedAppStr = installedAppsJsonElement.getAsString();
        if (TextUtils.isEmpty(installedAppStr)) {
            IALog.error("HotWordUploadManager", "installedAppStr is empty, skip");
            return;
        }

        JsonArray installedAppJsonArray = gson.fromJson(installedAppStr, JsonArray.class);
        if (installedAppJsonArray == null || installedAppJsonArray.size() == 0) {
            IALog.error("HotWordUploadManager", "installedApps is empty, skip");
            return;
        }

        Bundle bundle = new Bundle();

        // values carries the whole doubly encoded object, not only the inner array.
        // RowUpdateAppsHashcode carries the same hash that was compared above.
        bundle.putString("values", appListStr);
        bundle.putString("dataType", "entities_apps");
        bundle.putInt("toIdsType", 1001);
        bundle.putInt("RowUpdateAppsHashcode", appListStr.hashCode());
        bundle.putString("ownerId", "PHONE");
        bundle.putString("uploadMethod", "local");
        ModuleInstanceFactory.Ability.dataService().updateData("", bundle, null);

        if (NetworkUtil.isNetworkAvailable(appContext)) {
            // A deep copy leaves the local bundle unchanged, so the cloud request differs from it
            // only in uploadMethod.
            Bundle cloudBundle = bundle.deepCopy();
            cloudBundle.putString("uploadMethod", "cloud");
            ModuleInstanceFactory.Ability.dataService().updateData("", cloudBundle, null);
        }
    }

    /**
     * upload contact
     */
    public final void uploadContacts() {
        // Contacts are not read without permission. getUploadContactsInfo checks the same
        // permission again through PermissionUtils and returns an empty list when it is denied.
        if (appContext.checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            IALog.error("HotWordUploadManager", "uploadContacts has no permission android.permission.READ_CONTACTS");
            return;
        }
        // try to upload contacts
        Bundle contactsBundle = new Bundle();

        contactsBundle.putString("dataType", "entities_contacts");
        contactsBundle.putInt("toIdsType", 1001);
        contactsBundle.putString("ownerId", "PHONE");

        List<VoiceContact> voiceContacts = getUploadContactsInfo();
        // The method returns here before needCloudUpdate is reset, so an empty contact list leaves
        // the flag at its previous value.
        if (voiceContacts.isEmpty()) {
            IALog.error("HotWordUploadManager", "contacts empty, skip");
            return;
        }

        Context context = IAssistantConfig.getInstance().getAppContext();
        Optional<SharedPreferences> optional = SharedPreferencesUtil.getSharedPreferences(context, "SpRowContactUpload");
        needCloudUpdate = false;
        if (optional.isPresent()) {
            SharedPreferences sp = optional.get();
            // The hash covers voiceContacts.toString(), so it changes only when that string
            // changes, in whatever form VoiceContact renders itself.
            int contactHashCode = voiceContacts.toString().hashCode();
            int remoteContactHashCode = sp.getInt("CloudRowUpdateContactHashcode" + UuidUtils.getPrivacyUuid(), 0);
            // Either a changed hash or a cloud upload older than 30 days forces an upload. For
            // example, an unchanged list whose last recorded upload was 31 days ago is still sent.
            if (remoteContactHashCode != contactHashCode || isCloudUploadExpired(sp)) {
                IALog.info("HotWordUploadManager", "need to update cloud contact ids");
                // This field is reset to false at the start of each check and by destroy(), and
                // uploadContactBatches reads it for every chunk.
                needCloudUpdate = true;
                // rowContactHashcode is updated only when an upload is needed; otherwise it keeps
                // the value from an earlier run.
                rowContactHashcode = contactHashCode;
            }
        } else {
            needCloudUpdate = true;
            int contactHashCode = voiceContacts.toString().hashCode();
            rowContactHashcode = contactHashCode;
        }

        if (!needCloudUpdate) {
            IALog.info("HotWordUploadManager", "no need to upload cloud contacts");
            return;
        }

        // Each chunk is tagged with the current voice language under "extension", and the chunks
        // are then sent in order.
        List<String> jsonStrList = buildContactJsonChunks(voiceContacts, IAssistantConfig.getCurrentVoiceLang());
        uploadContactBatches(jsonStrList);
    }

    /**
     * A missing timestamp reads as 0, so diff becomes the whole epoch time in milliseconds, far
     * beyond the limit, and the first check always reports expired. If the clock is set behind the
     * stored time, diff is negative and the upload does not count as expired.
     */
    public final boolean isCloudUploadExpired(SharedPreferences sp) {
        long lastCloudContactUploadTime = sp.getLong("CloudContactUploadTime" + UuidUtils.getPrivacyUuid(), 0L);
        long diff = System.currentTimeMillis() - lastCloudContactUploadTime; // in milliseconds
        // 30 days
        if (diff >= 2592000000L) {
            IALog.info("HotWordUploadManager", "cloudUpdateOverOneMonth need update cloud");
            return true;
        }
        return false;
    }

    /**
     * Hash of the contact list from the latest check that required an upload, written by
     * uploadContacts and read by uploadContactBatches. While it is 0, the chunk bundles leave out
     * RowUpdateContactHashcode.
     */
    public int rowContactHashcode = 0;

    /**
     * Written by uploadContacts and by destroy, and read once per chunk in uploadContactBatches.
     * uploadContacts writes it on the handler thread without taking lock.
     */
    public boolean needCloudUpdate = false;

    public final void uploadContactBatches(List<String> jsonStrList) {
        // Computed once from the list of chunk strings, so every part of one upload carries the
        // same value and can be grouped with the others.
        int hashCode = jsonStrList.hashCode();
        for (int i = 0; i < jsonStrList.size(); i++) {
            // Each chunk gets a new latch, so it waits only for its own callback.
            CountDownLatch countDownUpdateCloud = new CountDownLatch(1);

            Bundle bundle = new Bundle();

            bundle.putString("dataType", "entities_contacts");
            bundle.putInt("toIdsType", 1001);
            bundle.putString("ownerId", "PHONE");
            bundle.putString("values", jsonStrList.get(i));
            // Parts are numbered from 1. For example, 3200 named contacts make chunks of 1500,
            // 1500 and 200, sent as parts 1/3, 2/3 and 3/3.
            bundle.putInt("UPLOAD_CONTACTS_CURRENT_PART", i + 1);
            bundle.putInt("UPLOAD_CONTACTS_CURRENT_ALL_PART", jsonStrList.size());
            bundle.putInt("UPLOAD_CONTACTS_CONTENT_HASHCODE", hashCode);

            bundle.putBoolean("HAS_CONTACT_IN_IDS", false);
            if (rowContactHashcode != 0) {
                bundle.putInt("RowUpdateContactHashcode", rowContactHashcode);
            }

            HashMap<String, String> dataMap = new HashMap<>();
            dataMap.put("ownerid", "PHONE");
            bundle.putSerializable("dataMap", dataMap);

            // Both conditions are checked for each chunk. If the network drops midway, the
            // remaining chunks are skipped, and while offline nothing is sent. No local upload is
            // made here.
            if (NetworkUtil.isNetworkAvailable(appContext) && needCloudUpdate) {
                Bundle cloudBundle = bundle.deepCopy();
                cloudBundle.putString("uploadMethod", "cloud");
                ModuleInstanceFactory.Ability.dataService()
                    .updateData("ids_entities_update", cloudBundle, new BaseDataServiceListener() {
                        @Override
                        public void onResult(int resultCode, String message) {
                            IALog.info("HotWordUploadManager", "update data resultCode: " + resultCode);
                            countDownUpdateCloud.countDown();
                        }
                    });
                try {
                    // The result of await is ignored, so after a 6000 ms timeout the loop moves on
                    // to the next chunk. Three slow chunks can block the handler thread for about
                    // 18 seconds, delaying any queued app upload.
                    countDownUpdateCloud.await(6000L, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    // After an interrupt, the loop goes on to the next chunk.
                    IALog.error("HotWordUploadManager", "batch process contacts error");
                }
            }
        }
    }

    /**
     * Returns the mapped contact or creates and stores a new one, so the name and number passes
     * fill the same object. With a null map, each call returns a new contact that is not stored
     * anywhere.
     */
    public final VoiceContact getOrCreateContact(Map<String, VoiceContact> pContactMap, String pContactId) {
        VoiceContact voiceContact = null;
        if (pContactMap != null) {
            voiceContact = pContactMap.get(pContactId);
        }
        if (voiceContact == null) {
            voiceContact = new VoiceContact();
            if (pContactMap != null) {
                pContactMap.put(pContactId, voiceContact);
            }
        }
        return voiceContact;
    }

    /**
     * Expects a cursor positioned on a row from the projection in loadContactNames, since it looks
     * up the name columns listed there.
     */
    public final VoiceContact.StructureName readStructureName(Cursor cursor) {
        VoiceContact.StructureName structureName = new VoiceContact.StructureName();
        if (cursor == null) {
            IALog.warn("HotWordUploadManager", "getContactNameInfoByCursor contact is null");
            return structureName;
        }
        structureName.setPrefix(
            cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.PREFIX))
        );
        structureName.setFamilyName(
            cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME))
        );
        structureName.setMiddleName(
            cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.MIDDLE_NAME))
        );
        structureName.setGivenName(
            cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME))
        );
        structureName.setSuffix(
            cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.SUFFIX))
        );
        return structureName;
    }

    public final void updateContact(Map<String, VoiceContact> pContactMap, String contactId,
        VoiceContact.StructureName pStructureName, String name) {
        // Each call overwrites the id, name and name parts, so a contact with several
        // structured-name rows ends up with the values of the last row read.
        VoiceContact voiceContact = getOrCreateContact(pContactMap, contactId);
        voiceContact.setContactId(contactId);
        voiceContact.setStructureName(pStructureName);
        voiceContact.setName(name);
    }

    public final void loadContactNames(Context pContext, Map<String, VoiceContact> pNewContactMap,
        List<String> rawContactsIds) {
        if (pContext == null) {
            IALog.warn("HotWordUploadManager", "getAllContactsNameMapInfo context is null");
            return;
        }
        String[] projection = new String[] {
            ContactsContract.Data.CONTACT_ID,
            ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.StructuredName.PREFIX,
            ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME,
            ContactsContract.CommonDataKinds.StructuredName.MIDDLE_NAME,
            ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME,
            ContactsContract.CommonDataKinds.StructuredName.SUFFIX, };
        // Limits the Data rows to structured-name rows. The MIME type is a platform constant
        // placed between quotes.
        String selection = ContactsContract.Data.MIMETYPE + "='" + ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE + "'";
        ContentResolver cr = pContext.getContentResolver();

        try (Cursor cursor = cr.query(ContactsContract.Data.CONTENT_URI, projection, selection, null,
                ContactsContract.Data.SORT_KEY_PRIMARY)) {
            if (cursor == null) {
                IALog.warn("HotWordUploadManager", "getAllContactsNameMapInfo cursor is null!");
                return;
            }
            int contactIdIndex = cursor.getColumnIndex(ContactsContract.Data.CONTACT_ID);
            while (cursor.moveToNext()) {
                String contactId = cursor.getString(contactIdIndex);
                // Only ids returned by queryContactIds pass, which also applies its 5000 cap. With
                // a null list, every row is kept.
                if (rawContactsIds != null && !rawContactsIds.contains(contactId)) {
                    continue;
                }
                String name = cursor.getString(
                    cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME));
                // A row without a display name removes its id from the shared list. Because
                // loadContactNumbers runs next with the same list, it skips that contact as well.
                if (TextUtils.isEmpty(name)) {
                    if (rawContactsIds != null) {
                        rawContactsIds.remove(contactId);
                    }
                    continue;
                }
                VoiceContact.StructureName structureName = readStructureName(cursor);
                updateContact(pNewContactMap, contactId, structureName, name);
            }
        }
    }

    public final void loadContactNumbers(Context pContext, Map<String, VoiceContact> pContactMap,
        List<String> rawContactsIds) {
        if (pContext == null) {
            IALog.warn("HotWordUploadManager", "getAllContactsNumberMapInfo context is null");
            return;
        }
        String[] projection = new String[] { ContactsContract.Data.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.NUMBER, };
        String selection = ContactsContract.Data.MIMETYPE + "='" + ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE + "'";
        ContentResolver cr = pContext.getContentResolver();
        try (Cursor cursor = cr.query(ContactsContract.Data.CONTENT_URI,
            projection, selection, null, ContactsContract.Data.SORT_KEY_PRIMARY)) {
            if (cursor == null) {
                IALog.warn("HotWordUploadManager", "getAllContactsNumberMapInfo cursor is null!");
                return;
            }
            int contactIdIndex = cursor.getColumnIndex(ContactsContract.Data.CONTACT_ID);
            String defaultCountryIso = CountryDetectorUtils.getCountryIso(pContext);
            while (cursor.moveToNext()) {
                String rawContactId = cursor.getString(contactIdIndex);
                // An id in the list that had no name row still gets a contact created here. It has
                // numbers but no name, and buildContactJsonChunks later skips it.
                if (rawContactsIds != null && !rawContactsIds.contains(rawContactId)) {
                    continue;
                }
                VoiceContact voiceContact = getOrCreateContact(pContactMap, rawContactId);
                voiceContact.setRowContactId(rawContactId);
                // Each phone row adds at most one number, so a contact's list grows across its
                // rows.
                List<String> numbers = collectNumbers(defaultCountryIso, voiceContact, cursor);
                voiceContact.setAllNumber(numbers);
            }
        }
    }

    public final List<String> queryContactIds(Context pContext) {
        List<String> rowContactsIdsList = new ArrayList<>();
        if (pContext == null) {
            IALog.warn("HotWordUploadManager", "getRawContactId context is null");
            return rowContactsIdsList;
        }
        String[] iDProjections = new String[] { ContactsContract.Contacts._ID };
        // Only aggregated contacts that have a display name are counted.
        String selection = ContactsContract.Contacts.DISPLAY_NAME + " IS NOT NULL";

        ContentResolver cr = pContext.getContentResolver();
        try (Cursor curContacts = cr.query(ContactsContract.Contacts.CONTENT_URI, iDProjections, selection, null,
            ContactsContract.Data.SORT_KEY_PRIMARY)) {
            if (curContacts == null) {
                IALog.warn("HotWordUploadManager", "getRawContactId curContacts is null!");
                return rowContactsIdsList;
            }
            int addTotalContactCount = 0;
            while (curContacts.moveToNext()) {
                String contactId = curContacts.getString(curContacts.getColumnIndex(ContactsContract.Contacts._ID));
                if (TextUtils.isEmpty(contactId)) {
                    IALog.warn("HotWordUploadManager", "getRawContactId: contactId is empty.");
                    continue;
                }
                // The counter increases before the check, so the 5000th non-empty id triggers the
                // break without being added. At most 4999 ids are returned, while the log then
                // reports 5000.
                addTotalContactCount++;
                if (addTotalContactCount >= 5000) {
                    IALog.warn("HotWordUploadManager", "getRawContactId: reach contacts upload upper limit!");
                    break;
                }
                rowContactsIdsList.add(contactId);
            }
            IALog.info("HotWordUploadManager",
                "getRawContactId: add total contacts: " + addTotalContactCount);
        }
        return rowContactsIdsList;
    }

    public final List<String> collectNumbers(String defaultCountryIso, VoiceContact voiceContact, Cursor cursor) {
        if (voiceContact == null || cursor == null) {
            return Collections.emptyList();
        }
        int numberIndex = cursor.getColumnIndex(ContactsContract.Data.DATA1);
        String origin = cursor.getString(numberIndex);
        // The contact's existing list is reused, so numbers from earlier rows are kept. A number
        // that matches an existing one after formatting is not added again.
        List<String> allNumbers = voiceContact.getAllNumber() == null
                ? new ArrayList<>()
                : voiceContact.getAllNumber();
        String formatted = formatPhoneNumber(origin, defaultCountryIso);
        // Empty or null results from formatting are dropped, so rows with blank numbers add
        // nothing.
        if (!TextUtils.isEmpty(formatted) && !allNumbers.contains(formatted)) {
            allNumbers.add(formatted);
        }
        return allNumbers;
    }

    public final String formatPhoneNumber(String origin, String defaultCountryIso) {
        // Empty input and numbers containing the dial pause "," or wait ";" characters are
        // returned unchanged, without formatting.
        if (TextUtils.isEmpty(origin) || origin.contains(",") || origin.contains(";")) {
            return origin;
        }

        // The E.164 form, if one can be derived, is passed as a hint to formatNumber together with
        // the detected country ISO code.
        final String preppedE164 = PhoneNumberUtils.formatNumberToE164(origin, defaultCountryIso);
        final String newPhoneNumber = PhoneNumberUtils.formatNumber(origin, preppedE164, defaultCountryIso);

        // Remove separator characters in phone numbers on non-overseas devices
        if (!DeviceUtil.isOversea()) {
            String newPhone = stripPhoneSeparators(newPhoneNumber);

            if (!TextUtils.isEmpty(newPhone)) {
                String removeStrPhone = PhoneNumberUtils.formatNumber(newPhone, "CN");
                if (!TextUtils.isEmpty(removeStrPhone)) {
                    return removeStrPhone;
                }
            }
            return origin;
        }
        // Overseas devices get the region-formatted number as is. If it is empty or null,
        // collectNumbers does not add it.
        return newPhoneNumber;
    }

    /**
     * Removes spaces, hyphens, dots and parentheses and keeps everything else, including "+". For
     * example, "(010) 1234-5678" becomes "01012345678".
     */
    public final String stripPhoneSeparators(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return "";
        }
        StringBuilder cleaned = new StringBuilder();
        for (int i = 0; i < phoneNumber.length(); i++) {
            char c = phoneNumber.charAt(i);
            if (c != ' ' && c != '-' && c != '.' && c != ')' && c != '(') {
                cleaned.append(c);
            }
        }
        return cleaned.toString();
    }

    public final List<VoiceContact> getUploadContactsInfo() {
        Context context = IAssistantConfig.getInstance().getAppContext();
        if (!PermissionUtils.checkPermissions(context, Manifest.permission.READ_CONTACTS)) {
            IALog.warn("HotWordUploadManager",
                "getUploadContactsInfo has no permission android.permission.READ_CONTACTS");
            return Collections.emptyList();
        }
        // The LinkedHashMap keeps first-insertion order: contacts appear in sort-key order from
        // the name pass, followed by any contacts first seen in the number pass.
        Map<String, VoiceContact> newContactsMap = new LinkedHashMap<>();
        List<String> rawContactsIds = queryContactIds(context);
        // The order matters: the name pass prunes ids without names from rawContactsIds before the
        // number pass reads that list.
        loadContactNames(context, newContactsMap, rawContactsIds);
        loadContactNumbers(context, newContactsMap, rawContactsIds);
        return new ArrayList<>(newContactsMap.values());
    }

    /**
     * split the contacts into json chunks of at most 1500 contacts each
     */
    public final List<String> buildContactJsonChunks(List<VoiceContact> tempContacts, String lang) {
        List<String> jsonStrList = new ArrayList<>();
        if (tempContacts == null) {
            return jsonStrList;
        }
        JsonArray contacts = new JsonArray();

        for (VoiceContact contact : tempContacts) {
            if (TextUtils.isEmpty(contact.getName())) {
                IALog.debug("HotWordUploadManager", "add contact: skip no name contact" + contact.getRowContactId());
                continue;
            }
            JsonObject mContacts = contactToJson(contact);
            contacts.add(mContacts);
            // A chunk is closed as soon as it reaches 1500 entries. For example, 3001 named
            // contacts give chunks of 1500, 1500 and 1, while exactly 3000 give two chunks,
            // because the final flush below runs only for a non-empty remainder.
            if (contacts.size() == 1500) {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("extension", lang);
                // As with the app list, the array is stored as a string inside the object, so the
                // chunk is doubly encoded JSON.
                jsonObject.addProperty("contacts", contacts.toString());
                jsonStrList.add(jsonObject.toString());
                contacts = new JsonArray();
            }
        }
        if (contacts.size() != 0) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("extension", lang.toString());
            jsonObject.addProperty("contacts", contacts.toString());
            jsonStrList.add(jsonObject.toString());
        }
        return jsonStrList;
    }

    /**
     * Build the upload JSON for a VoiceContact.
     */
    public static JsonObject contactToJson(VoiceContact contact) {
        JsonObject jsonObject = new JsonObject();
        if (contact == null) {
            IALog.warn("HotWordUploadManager", "formatContactToJson contact is null");
            return jsonObject;
        }
        String contactId = contact.getContactId();
        String contactName = contact.getName();
        VoiceContact.StructureName structureName = contact.getStructureName();
        // N receives the semicolon-joined name parts from formatStructureName.
        String phoneNumber = formatStructureName(structureName);
        jsonObject.addProperty("UID", contactId);
        jsonObject.addProperty("FN", contactName);
        jsonObject.addProperty("N", phoneNumber);
        // Only the count of numbers is written, as a string; the numbers themselves are not part
        // of this JSON. A null list gives "0".
        jsonObject.addProperty("X-NumberCount",
            contact.getAllNumber() != null ? String.valueOf(contact.getAllNumber().size()) : "0");
        return jsonObject;
    }

    /**
     * format the structure name of the contacts.
     */
    public static String formatStructureName(VoiceContact.StructureName structureName) {
        if (structureName == null) {
            IALog.warn("HotWordUploadManager", "getFormatNameStringN: structureName is null");
            // Four semicolons is the same shape five empty parts would produce, so readers always
            // see five fields.
            return ";;;;";
        }
        String prefix = structureName.getPrefix();
        String familyName = structureName.getFamilyName();
        String middleName = structureName.getMiddleName();
        String givenName = structureName.getGivenName();
        String suffix = structureName.getSuffix();
        // The parts are joined in the order family, given, middle, prefix, suffix, with no
        // separator after the last one. For example, family " Li " and given "Wei" with the rest
        // null give "Li;Wei;;;".
        return trimWithSeparator(familyName, false)
                + trimWithSeparator(givenName, false)
                + trimWithSeparator(middleName, false)
                + trimWithSeparator(prefix, false)
                + trimWithSeparator(suffix, true);
    }

    /**
     * trim edge Space,
     * such as: " Aaa bbb " -> "Aaa bbb"
     */
    public static String trimWithSeparator(String name, boolean needReturn) {
        // Null, empty and whitespace-only parts all become "", so they still take up one field
        // slot.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(name.trim())) {
            name = "";
        } else {
            name = name.trim();
        }
        // needReturn true leaves off the trailing separator; formatStructureName uses it only for
        // the last part.
        if (needReturn) {
            return name;
        }
        return name + ";";
    }

    /**
     * SingletonHolder
     */
    public static class SingletonHolder {
        /**
         * Created when the holder class is first initialized. The constructor then reads the app
         * context from IAssistantConfig, so appContext holds whatever the config returns at that
         * moment.
         */
        public static final HotWordUploadManager instance = new HotWordUploadManager();

        public static HotWordUploadManager getInstance() {
            return instance;
        }
    }
}
