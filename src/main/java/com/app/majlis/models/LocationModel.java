package com.app.majlis.models;

/**
 * A place on the map: coordinates and, when known, its address.
 */
public class LocationModel {
    public double latitude;
    public double longitude;
    public String address;

    public LocationModel() {
    }

    public LocationModel(double latitude, double longitude, String address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
    }
}
