/*
 * Holds one app record as it is stored in app_info_entity and as Gson reads it from JSON. Fields
 * marked ColumnInfo become table columns, with id as the non-null primary key, while fields marked
 * Ignore exist only on the object or in JSON. AppInfoDaoImpl fills and reads these records only
 * through the getters and setters below.
 */
package address.dao;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

/**
 * Represents an entity of app info at database.
 */
@Entity(tableName = "app_info_entity")
public class AppInfoEntity {

    /**
     * Every write in the DAO depends on this value: insert replaces the row with the same id and
     * update finds its row by it, so it must be set before either call.
     */
    @PrimaryKey
    @ColumnInfo(name = "id")
    @NonNull
    public String id;

    @ColumnInfo(name = "deviceId")
    public String deviceId;

    @SerializedName("packageName")
    @ColumnInfo(name = "packageName")
    private String packageName;

    @SerializedName("appName")
    @ColumnInfo(name = "appName")
    private String appName;

    @ColumnInfo(name = "iconCode")
    public String iconCode;

    /**
     * This field is not a table column, so every entity read back from the database has it null.
     */
    @Ignore
    public byte[] iconBytes;

    @SerializedName("supportWindowMode")
    @ColumnInfo(name = "supportWindowMode")
    private int supportWindowMode;

    /**
     * The default of 1 matches the column default that migration12To13 creates. Inserts through
     * the DAO still write this field's own value, which is 0 unless it was set.
     */
    @SerializedName("applicationType")
    @ColumnInfo(name = "applicationType", defaultValue = "1")
    private int applicationType;

    @ColumnInfo(name = "versionCode")
    public String versionCode;

    /**
     * Gson fills this from JSON by setting the private field directly, but it is never written to
     * or read from the table.
     */
    @SerializedName("isParkingApp")
    @Ignore
    private boolean isParkingApp;

    @SerializedName("isAdaptedForCar")
    @Ignore
    private boolean isAdaptedForCar;

    public byte[] getIconBytes() {
        return iconBytes;
    }

    public String getAppName() {
        return appName;
    }

    public int getApplicationType() {
        return applicationType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getIconCode() {
        return iconCode;
    }

    public String getId() {
        return id;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getSupportWindowMode() {
        return supportWindowMode;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public boolean isAdaptedForCar() {
        return isAdaptedForCar;
    }

    public boolean isParkingApp() {
        return isParkingApp;
    }

    public void setIconBytes(byte[] iconBytes) {
        this.iconBytes = iconBytes;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setApplicationType(int applicationType) {
        this.applicationType = applicationType;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setIconCode(String iconCode) {
        this.iconCode = iconCode;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setSupportWindowMode(int supportWindowMode) {
        this.supportWindowMode = supportWindowMode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }
}
