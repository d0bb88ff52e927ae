package com.dorbebex.hiassistant.platform.base.northinterface.idsdata;

import android.os.Bundle;

import java.util.Optional;

/**
 * The interface Data service interface.
 */
public interface DataServiceInterface {
    /**
     * Last updated contact's hashcode.
     */
    String ROW_UPDATE_CONTACT_HASHCODE = "RowUpdateContactHashcode";

    /**
     * Cloud uploded hotwords's Preference.
     */
    String SP_ROW_HOTWORD_UPLOAD = "SpRowContactUpload";

    /**
     * Whether the contact information has been uploaded based on the cloud IDS.
     */
    String HAS_CONTACT_IN_IDS = "HAS_CONTACT_IN_IDS";

    /**
     * Upload time of cloud contacts.
     */
    String CLOUD_CONTACT_UPLOAD_TIME = "CloudContactUploadTime";

    /**
     * Unproccessed contact's hashcode.
     */
    String CLOUD_ROW_UPDATE_CONTACT_HASHCODE = "CloudRowUpdateContactHashcode";
    /**
     * Last updated apps's hashcode.
     */
    String ROW_UPDATE_APPS_HASHCODE = "RowUpdateAppsHashcode";
    /**
     * Unproccessed apps's hashcode.
     */
    String CLOUD_ROW_UPDATE_APPS_HASHCODE = "CloudRowUpdateAppsHashcode";
    /**
     * UPLOAD_CONTACTS_CURRENT_PART.
     */
    String UPLOAD_CONTACTS_CURRENT_PART = "UPLOAD_CONTACTS_CURRENT_PART";
    /**
     * UPLOAD_CONTACTS_CURRENT_ALL_PART.
     */
    String UPLOAD_CONTACTS_CURRENT_ALL_PART = "UPLOAD_CONTACTS_CURRENT_ALL_PART";
    /**
     * UPLOAD_CONTACTS_CONTENT_HASHCODE.
     */
    String UPLOAD_CONTACTS_CONTENT_HASHCODE = "UPLOAD_CONTACTS_CONTENT_HASHCODE";
    /**
     * Operation type: Cache.
     */
    String OPERATE_METHOD_CACHE = "cache";

    /**
     * Operation type: Cloud.
     */
    String OPERATE_METHOD_CLOUD = "cloud";

    /**
     * Operation type: local.
     */
    String OPERATE_METHOD_LOCAL = "local";

    /**
     * Upload to IDS flag: Locale (Multi-lingual)
     */
    String LANGUAGE = "language";

    /**
     * Upload to IDS flag: User id.
     */
    String OWNER_ID = "ownerId";

    /**
     * Upload to IDS flag: Upload type.
     */
    String UPLOAD_METHOD = "uploadMethod";

    /**
     * Upload to IDS flag: whether the user is a black box user.
     */
    String EXKEY1 = "exKey1";

    /**
     * Upload to IDS flag: Country code.
     */
    String EXKEY2 = "exKey2";

    /**
     * Upload to IDS flag: dispatchFlag
     */
    String EXKEY3 = "exKey3";

    /**
     * Upload to IDS server: target IDS type.
     */
    String IDS_TYPE = "toIdsType";

    /**
     * Upload to IDS server: databus data method.
     */
    String DATA_METHOD_DATABUS = "databus";

    /**
     * Upload to IDS server file type. (corresponds to KEY_DATA_TYPE)
     */
    String DATA_TYPE = "dataType";

    /**
     * Upload to IDS server file type. (corresponds to VALUE_DATA_METHOD_ENTITES)
     */
    String DATA_METHOD = "dataMethod";

    /**
     * Value of the upload data type: entities.
     */
    String DATA_METHOD_ENTITES = "entities";

    /**
     * Upload interfaces to IDS server for key types.
     */
    String ENTITIES_COMMON_KEYTYPE = "keyType";

    /**
     * The version of the data entities.
     */
    String DATA_VERSION = "dataVersion";

    /**
     * Upload to IDS Server: Udid
     */
    String UDID = "udid";

    /**
     * Main key.
     */
    String MAIN_KEY = "mainKey";

    /**
     * No Encryption.
     */
    int NO_ENCRYPT = 0;

    /**
     * AES256 Encryption.
     */
    int AES256_ENCRYPT = 1;

    /**
     * Encryption mode.
     */
    String ENCRYPT_MODE = "encryptMode";

    /**
     * Data value (data set).
     */
    String DATA_VALUES = "values";

    /**
     * Data field information.
     */
    String DATA_MAP = "dataMap";

    /**
     * delete type.
     */
    String DELETE_TYPE = "deleteType";

    /**
     * Query data.
     *
     * @param params the input parameters
     * @return the bundle result
     */
    Optional<Bundle> queryData(Bundle params);

    /**
     * Update data.
     *
     * @param params   the parameters for update
     * @param listener the listener after uploading data
     */
    void updateData(Bundle params, BaseDataServiceListener listener);

    /**
     * Delete data.
     *
     * @param params   the parameters for delete
     * @param listener the listener after deleting data
     */
    void deleteData(Bundle params, BaseDataServiceListener listener);
}
