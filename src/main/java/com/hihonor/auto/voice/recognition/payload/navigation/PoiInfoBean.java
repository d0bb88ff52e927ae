/*
 * Describes one navigation place. It holds the name, detailed address and description, target
 * coordinates kept as strings, current coordinates kept as doubles, distance, duration, rating, an
 * id, a coordinate system label, an integer type and type code, and a last-selected flag. The
 * nested AddressBuilder fills a single instance through chained calls, and build returns that same
 * instance. toString prints only the distance and replaces the name, description and coordinates
 * with asterisks.
 */
package com.hihonor.auto.voice.recognition.payload.navigation;

/**
 * 导航地址POI信息
 *
 */
public class PoiInfoBean {
    private double currentLatitude;
    private double currentLongitude;
    private String desc;
    private String detailAddress;
    private String distance;
    private String duration;
    private String id;
    private String latitude;
    private String locationSystem;
    private String longitude;
    private String name;
    private String rating;
    private int type = 0;
    private boolean isLastSelect = false;
    private String typeCode;

    /**
     * Wraps one PoiInfoBean that is created up front; each setter writes through to it and returns
     * the builder for chaining. There are no builder setters for desc, id, locationSystem or the
     * last-selected flag, so those must be set on the built object.
     */
    public static class AddressBuilder {
        PoiInfoBean address = new PoiInfoBean();

        /**
         * Returns the wrapped instance itself, not a copy. Two build calls therefore give the same
         * object, and a builder setter called afterwards still changes the object already
         * returned.
         */
        public PoiInfoBean build() {
            return this.address;
        }

        public AddressBuilder setCurrentLatitude(double currentLatitude) {
            this.address.setCurrentLatitude(currentLatitude);
            return this;
        }

        public AddressBuilder setCurrentLongitude(double currentLongitude) {
            this.address.setCurrentLongitude(currentLongitude);
            return this;
        }

        public AddressBuilder setDistance(String distance) {
            this.address.setDistance(distance);
            return this;
        }

        public AddressBuilder setDuration(String duration) {
            this.address.setDuration(duration);
            return this;
        }

        /**
         * Takes the latitude as a string and stores it in latitude, not in the double
         * currentLatitude that setCurrentLatitude writes.
         */
        public AddressBuilder setLat(String latitude) {
            this.address.setLatitude(latitude);
            return this;
        }

        public AddressBuilder setLon(String longitude) {
            this.address.setLongitude(longitude);
            return this;
        }

        /**
         * Stores the text in detailAddress and leaves the desc field untouched.
         */
        public AddressBuilder setPlaceDescription(String description) {
            this.address.setDetailAddress(description);
            return this;
        }

        public AddressBuilder setPlaceName(String placeName) {
            this.address.setName(placeName);
            return this;
        }

        public AddressBuilder setRating(String rating) {
            this.address.setRating(rating);
            return this;
        }

        public AddressBuilder setType(int type) {
            this.address.setType(type);
            return this;
        }

        public AddressBuilder setTypeCode(String typeCode) {
            this.address.setTypeCode(typeCode);
            return this;
        }
    }

    public static AddressBuilder builder() {
        return new AddressBuilder();
    }

    public double getCurrentLatitude() {
        return this.currentLatitude;
    }

    public double getCurrentLongitude() {
        return this.currentLongitude;
    }

    public String getDesc() {
        return this.desc;
    }

    public String getDetailAddress() {
        return this.detailAddress;
    }

    public String getDistance() {
        return this.distance;
    }

    public String getDuration() {
        return this.duration;
    }

    public String getId() {
        return this.id;
    }

    public String getLatitude() {
        return this.latitude;
    }

    public String getLocationSystem() {
        return this.locationSystem;
    }

    public String getLongitude() {
        return this.longitude;
    }

    public String getName() {
        return this.name;
    }

    public String getRating() {
        return this.rating;
    }

    public int getType() {
        return this.type;
    }

    public String getTypeCode() {
        return this.typeCode;
    }

    public boolean isLastSelect() {
        return this.isLastSelect;
    }

    public void setCurrentLatitude(double currentLatitude) {
        this.currentLatitude = currentLatitude;
    }

    public void setCurrentLongitude(double currentLongitude) {
        this.currentLongitude = currentLongitude;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLastSelect(boolean isLastSelect) {
        this.isLastSelect = isLastSelect;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLocationSystem(String locationSystem) {
        this.locationSystem = locationSystem;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    /**
     * Only distance is printed. Name, desc, latitude and longitude appear as fixed asterisks and
     * the other fields are left out. For example, an instance with distance "3.2km" prints
     * NavigationAddress{name=*, distance=3.2km, desc=*, latitude=*, longitude=*}.
     */
    @Override
    public String toString() {
        return "NavigationAddress{name=*, distance=" + this.distance + ", desc=*, latitude=*, longitude=*}";
    }
}
