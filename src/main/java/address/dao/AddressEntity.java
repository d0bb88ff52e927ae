/*
 * Defines the Room entity stored in table address_list, with one public field per column.
 * address_id is the String primary key, modify_time is a long, four columns are ints, and the
 * coordinate, name, coordinate-type and POI columns are nullable strings.
 */
package address.dao;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Column names given here must match the literal names in the DAO queries, including
 * bussiness_type and end_longtitude.
 */
@Entity(
        tableName = "address_list"
)
public class AddressEntity {

    @ColumnInfo(name = "address_id")
    @PrimaryKey
    @NonNull
    public String addressId;

    @ColumnInfo(name = "modify_time")
    @NonNull
    public long modifyTime;

    @ColumnInfo(name = "bussiness_type")
    @NonNull
    public int businessType;

    @ColumnInfo(name = "is_used")
    @NonNull
    public int isUsed;

    @ColumnInfo(name = "address_type")
    @NonNull
    public int addressType;

    @ColumnInfo(name = "start_name")
    @NonNull
    public int startName;

    @ColumnInfo(name = "start_latitude")
    public String startLatitude;

    @ColumnInfo(name = "start_longitude")
    public String startLongitude;

    @ColumnInfo(name = "end_name")
    public String endName;

    @ColumnInfo(name = "end_latitude")
    public String endLatitude;

    @ColumnInfo(name = "end_longtitude")
    public String endLongitude;

    @ColumnInfo(name = "coord_type")
    public String coordType;

    @ColumnInfo(name = "poi_name")
    public String poiName;

    @ColumnInfo(name = "poi_type")
    public String poiType;
}
