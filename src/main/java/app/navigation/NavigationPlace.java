/*
 * Mutable value object for one place result, holding a name, address text, distance, coordinates,
 * id and coordinate type, all as strings filled through setters.
 */
package app.navigation;

import androidx.annotation.NonNull;

public class NavigationPlace {
    public String addressInfo;
    public String addressName;
    public String distance;
    public String latitude;
    public String longitude;
    public String placeId;
    /**
     * Set only through setCoordinateType or the public field; it has no getter and is not part of
     * toString.
     */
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

    public void setAddressInfo(String addressInfo) {
        this.addressInfo = addressInfo;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setCoordinateType(String coordinateType) {
        this.coordinateType = coordinateType;
    }

    @Override
    @NonNull
    public String toString() {
        // Prints name, address, distance, longitude and latitude, leaving out placeId and
        // coordinateType; unset fields appear as null because string concatenation renders null
        // references that way.
        return "NavigationPlace{addressName='" + this.addressName + "', addressInfo='" + this.addressInfo + "', distance='" + this.distance + "', longitude='" + this.longitude + "', latitude='" + this.latitude + "'}";
    }
}
