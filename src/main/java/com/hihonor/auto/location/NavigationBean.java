/*
 * Mutable holder for one navigation prompt: a distance and its unit kept as separate strings, an
 * operation text, the destination and a turn Bitmap. The setters store values as given, without
 * checks.
 */
package com.hihonor.auto.location;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

public class NavigationBean {
    public String distance;
    public String distanceUnit;
    /**
     * Has a setter but no getter; within this class only toString reads it.
     */
    public String operation;
    public String destination;
    public Bitmap turnImage;

    public String getDestination() {
        return destination;
    }

    public String getDistance() {
        return distance;
    }

    public String getDistanceUnit() {
        return distanceUnit;
    }

    public Bitmap getTurnImage() {
        return turnImage;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setDistanceUnit(String distanceUnit) {
        this.distanceUnit = distanceUnit;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public void setTurnImage(Bitmap bitmap) {
        this.turnImage = bitmap;
    }

    @NonNull
    @Override
    public String toString() {
        // Null fields print as "null", and the Bitmap appears through its own toString.
        return "NavigationBean{distance=" + distance + ", distanceUnit=" + distanceUnit + ", operation=" + operation + ", destination=" + destination + ", turnImage=" + turnImage + '}';
    }
}
