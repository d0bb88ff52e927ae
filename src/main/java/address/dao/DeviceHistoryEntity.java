/*
 * Describes one row of devices_history, keyed by the device id itself rather than a generated
 * number, so at most one row exists per device id. It holds name, model and manufacturer text, int
 * codes for type, protocol, connection, states, desktop mode and user choices, two boolean flags,
 * a long time stamp and a free-text extras column. toString builds a single line of text from most
 * of these fields.
 */
package address.dao;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "devices_history")
public class DeviceHistoryEntity {
    @NonNull
    @ColumnInfo(name = "device_id")
    @PrimaryKey
    public String deviceId;

    @ColumnInfo(name = "product_id")
    public String productId;

    @ColumnInfo(name = "device_name")
    public String deviceName;

    @ColumnInfo(name = "wifi_direct_name")
    public String wifiDirectName;

    @ColumnInfo(name = "device_type")
    public int deviceType;

    @ColumnInfo(name = "device_model")
    public String deviceModel;

    @ColumnInfo(name = "device_manufacture")
    public String deviceManufacture;

    @ColumnInfo(name = "protocol_type")
    public int protocolType;

    @ColumnInfo(name = "connect_type")
    public int connectType;

    /**
     * Room stores boolean fields as INTEGER 0 or 1; the same holds for firstAuthUsed below.
     */
    @ColumnInfo(name = "is_automatic_connect")
    public boolean automaticConnect;

    @ColumnInfo(name = "bt_mac")
    public String btMac;

    @ColumnInfo(name = "device_capability_set")
    public int deviceCapabilitySet;

    @ColumnInfo(name = "time_stamp")
    public long timeStamp;

    @ColumnInfo(name = "state_register")
    public int stateRegister;

    @ColumnInfo(name = "state_accessmode")
    public int stateAccessMode;

    @ColumnInfo(name = "is_first_auth_used_honor")
    public boolean firstAuthUsed;

    @ColumnInfo(name = "desktop_mode")
    public int desktopMode;
    @ColumnInfo(name = "user_remember")
    public int userRemember;
    @ColumnInfo(name = "user_choice")
    public int userChoice;
    /**
     * Starts as an empty string, so a newly built entity has non-null extras until something
     * assigns null.
     */
    @ColumnInfo(name = "extras")
    public String extras = "";

    @NonNull
    @Override
    public String toString() {
        // userRemember, userChoice and extras are not part of this text.
        return "DeviceEntity{"
                + "mDeviceId='" + deviceId
                + '\''
                + ", mProductId='" + productId
                + '\''
                + ", mDevName='" + deviceName
                + '\''
                + ", mWifiDirectName='" + wifiDirectName
                + '\''
                + ", mDevType='" + deviceType
                + '\''
                + ", mDevModel='" + deviceModel
                + '\''
                + ", mManufacture='" + deviceManufacture
                + '\''
                + ", mProtocolType='" + protocolType
                + '\''
                + ", mConnectType='" + connectType
                + '\''
                + ", mIsAutomaticConn=" + automaticConnect
                + "', mBtMac='" + btMac
                + '\''
                + ", mDeviceCapabilitySet='" + deviceCapabilitySet + '\''
                + ", mStateRegister='" + stateRegister + '\''
                + ", mTimeStamp=" + timeStamp
                + ", mAccessMode=" + stateAccessMode
                + ", mIsAuthFirstUsedIcce=" + firstAuthUsed
                + "mDesktopMode " + desktopMode
                + '}';
    }
}
