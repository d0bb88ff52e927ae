package address.dao;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "drive_mode_device_list")
public class DriveModeDeviceEntity {
    /**
     * Leave this at 0 on a new entity so the insert lets SQLite assign the key.
     */
    @ColumnInfo(name = "id")
    @PrimaryKey(autoGenerate = true)
    public int id;

    @NonNull
    @ColumnInfo(name = "device_id")
    public String deviceId;

    @NonNull
    @ColumnInfo(name = "device_name")
    public String deviceName;

    @NonNull
    @ColumnInfo(name = "add_time")
    public long addTime;

    @NonNull
    @ColumnInfo(name = "modify_time")
    public long modifyTime;
}
