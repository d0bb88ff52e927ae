package address.dao;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One app in the app configuration table, keyed by package name. New entries are enabled.
 */
@Entity(tableName = "app_config_table")
public class AppConfigEntity {
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "package_name", defaultValue = "")
    private String packageName = "";

    @ColumnInfo(name = "is_enabled", defaultValue = "1")
    private boolean isEnabled = true;

    @ColumnInfo(name = "config_type")
    private int configType;

    public AppConfigEntity() {
    }

    @NonNull
    public String getPackageName() {
        return packageName;
    }

    /**
     * A null name is stored as "", because the column is NOT NULL.
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName == null ? "" : packageName;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }

    public int getConfigType() {
        return configType;
    }

    public void setConfigType(int configType) {
        this.configType = configType;
    }
}
