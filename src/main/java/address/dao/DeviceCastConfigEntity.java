package address.dao;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "device_cast_config")
public class DeviceCastConfigEntity {
    /**
     * Keep this at 0 for a new row; the insert turns 0 into NULL so SQLite picks the key.
     */
    @ColumnInfo(name = "id")
    @PrimaryKey(autoGenerate = true)
    public long id;

    @NonNull
    @ColumnInfo(name = "device_id")
    public String deviceId;

    @ColumnInfo(name = "cast_config")
    public String castConfig;

    @NonNull
    @Override
    public String toString() {
        return "DeviceCastConfigEntity{" +
                "id=" + id +
                ", mDeviceId='" + deviceId + '\'' +
                ", mExtraInfo='" + castConfig + '\'' +
                '}';
    }
}
