/*
 * Holds one app_display_entity row. Room maps each field to the column named in its annotation,
 * and AppDisplayDaoImpl binds and reads them in the order id, deviceId, package, appDpi,
 * isUserSelected, extras.
 */
package address.dao;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The display density chosen for one app on one car, keyed by id (device id plus package name).
 */
@Entity(tableName = "app_display_entity")
public class AppDisplayEntity {
    /**
     * The primary key is NOT NULL: the field starts as "" and setId keeps it non-null, so an
     * entity never has a null key.
     */
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "id")
    private String id = "";

    /**
     * Unlike id, this and the other text columns may hold NULL and come back as null.
     */
    @ColumnInfo(name = "deviceId")
    private String deviceId;

    @ColumnInfo(name = "package")
    private String packageName;

    @ColumnInfo(name = "appDpi")
    private String appDpi;

    /**
     * Stored as 1 or 0; a row inserted without a value gets 0, which reads back as false.
     */
    @ColumnInfo(name = "isUserSelected", defaultValue = "0")
    private boolean isUserSelected;

    @ColumnInfo(name = "extras")
    private String extras;

    public AppDisplayEntity() {
    }

    @NonNull
    public String getId() {
        return id;
    }

    /**
     * A null id is stored as "", because the key column is NOT NULL.
     */
    public void setId(String id) {
        this.id = id == null ? "" : id;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppDpi() {
        return appDpi;
    }

    public void setAppDpi(String appDpi) {
        this.appDpi = appDpi;
    }

    public boolean isUserSelected() {
        return isUserSelected;
    }

    public void setUserSelected(boolean userSelected) {
        isUserSelected = userSelected;
    }

    public String getExtras() {
        return extras;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }
}
