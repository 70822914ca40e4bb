/*
 * A mutable pair of doubles filled through setters after the no-argument constructor; both stay 0
 * until they are set.
 */
package com.dorlara.pabepa.Datamodel;

/**
 * The location of one place from the search web API.
 */
public class NeshanModel {
    private double lat;
    private double lng;

    public NeshanModel() {
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
