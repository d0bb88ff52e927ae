/*
 * A serializable bean that holds one address record and has no logic: start and end coordinates as
 * strings, the end name, the POI name and type, the coordinate type, the address type, an id and a
 * timestamp, each reached through a plain getter and setter.
 */
package app.zenvolio;

import java.io.Serializable;

/**
 * 地址迁移数据bean
 */
public class AddressInfo implements Serializable {
    private String mPOIName;

    private String mPOIType;

    private String mCoordType;

    /**
     * Coordinates are kept as text, and nothing here parses or range-checks them.
     */
    private String mEndLatitude;

    /**
     * Read and written through getTimestamp and setTimestamp; ZenvoLioManager copies it to and
     * from the database entity's modifyTime.
     */
    private long mTmestamp;

    private String mStartLongitude;

    /**
     * ZenvoLioManager fills this from SystemUtils.generateUniqueId for new addresses, and
     * removeAddress matches rows by this value.
     */
    private String mAddressId;

    private String mEndLongitude;

    private String mStartLatitude;

    /**
     * The only field besides the address type that sendAddresses puts into the JSON sent to the
     * car, and the key that insertAddressToDb uses to detect duplicates.
     */
    private String mEndName;

    private boolean mIsTransFered;

    private int mAddressType;

    /**
     * Held as an int, and copied unchanged to and from the entity's startName field.
     */
    private int mStartName;

    public String getAddressId() {
        return mAddressId;
    }

    public int getAddressType() {
        return mAddressType;
    }

    public String getCoordType() {
        return mCoordType;
    }

    public String getEndLatitude() {
        return mEndLatitude;
    }

    public String getEndLongitude() {
        return mEndLongitude;
    }

    public String getEndName() {
        return mEndName;
    }

    public String getPOIName() {
        return mPOIName;
    }

    public String getPOIType() {
        return mPOIType;
    }

    public String getStartLatitude() {
        return mStartLatitude;
    }

    public String getStartLongitude() {
        return mStartLongitude;
    }

    public int getStartName() {
        return mStartName;
    }

    public long getTimestamp() {
        return mTmestamp;
    }

    public void setAddressId(String addressId) {
        this.mAddressId = addressId;
    }

    public void setAddressType(int addressType) {
        this.mAddressType = addressType;
    }

    public void setCoordType(String coordType) {
        this.mCoordType = coordType;
    }

    public void setEndLatitude(String endLatitude) {
        this.mEndLatitude = endLatitude;
    }

    public void setEndLongitude(String endLongitude) {
        this.mEndLongitude = endLongitude;
    }

    public void setEndName(String endName) {
        this.mEndName = endName;
    }

    public void setPOIName(String pOIName) {
        this.mPOIName = pOIName;
    }

    public void setPOIType(String pOIType) {
        this.mPOIType = pOIType;
    }

    public void setStartLatitude(String startLatitude) {
        this.mStartLatitude = startLatitude;
    }

    public void setStartLongitude(String startLongitude) {
        this.mStartLongitude = startLongitude;
    }

    public void setStartName(int startName) {
        this.mStartName = startName;
    }

    public void setTimestamp(long timestamp) {
        this.mTmestamp = timestamp;
    }
}
