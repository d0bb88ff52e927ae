package app.navigation;

import androidx.annotation.NonNull;

/**
 * Plain holder for one candidate place. Every field, coordinates and distance included, is kept as
 * a string with no parsing or range check.
 */
public class NavigationPlace {
    public String addressInfo;
    public String addressName;
    public String distance;
    public String latitude;
    public String longitude;
    public String placeId;
    public String coordinateType;

    public String getAddressInfo() {
        return this.addressInfo;
    }

    public String getAddressName() {
        return this.addressName;
    }

    public String getPlaceId() {
        return this.placeId;
    }

    public String getDistance() {
        return this.distance;
    }

    public String getLatitude() {
        return this.latitude;
    }

    public String getLongitude() {
        return this.longitude;
    }

    public void setAddressInfo(String str) {
        this.addressInfo = str;
    }

    public void setAddressName(String str) {
        this.addressName = str;
    }

    public void setPlaceId(String str) {
        this.placeId = str;
    }

    public void setDistance(String str) {
        this.distance = str;
    }

    public void setLatitude(String str) {
        this.latitude = str;
    }

    public void setLongitude(String str) {
        this.longitude = str;
    }

    public void setCoordinateType(String str) {
        this.coordinateType = str;
    }

    /**
     * placeId is left out of the text form. The output lists addressName, addressInfo, distance,
     * longitude and latitude, in that order.
     */
    @Override
    @NonNull
    public String toString() {
        return "NavigationPlace{addressName='" + this.addressName + "', addressInfo='" + this.addressInfo + "', distance='" + this.distance + "', longitude='" + this.longitude + "', latitude='" + this.latitude + "'}";
    }
}
